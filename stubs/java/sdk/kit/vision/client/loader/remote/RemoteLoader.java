package sdk.kit.vision.client.loader.remote;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import sdk.kit.vision.client.loader.BaseLoader;
import sdk.kit.vision.shared.base.parcel.RemoteDetectorService;
import sdk.kit.vision.shared.base.parcel.RemoteFrame;
import sdk.kit.vision.shared.base.parcel.RemoteOptions;
import sdk.kit.vision.shared.base.parcel.RemoteResult;

/**
 * Stand-in for the segmentation SDK's loader of the body-segmentation service, with the plain
 * stand-in segmenter in place of the ML model (see README). It runs in the app's process, so the
 * loader is local.
 */
public class RemoteLoader extends BaseLoader {

    private final Segmenter segmenter = new Segmenter();

    public static final class Holder {
        public static final RemoteLoader INSTANCE = new RemoteLoader();
    }

    @Override
    public boolean isLocal() {
        return true;
    }

    @Override
    public IInterface getRemote() {
        return segmenter;
    }

    /**
     * Plain segmenter: the background is the mean colour of the frame's border; pixels near that
     * colour become background. Gives the body (background made transparent) and a grey mask (white
     * body on black).
     */
    static final class Segmenter implements RemoteDetectorService {

        private static final int THRESHOLD = 60;

        @Override
        public RemoteResult detect(Bundle extras, RemoteFrame frame, RemoteOptions options) {
            Bitmap input = frame.bitmap;
            int w = input.getWidth();
            int h = input.getHeight();
            int[] pixels = new int[w * h];
            input.getPixels(pixels, 0, w, 0, 0, w, h);

            long r = 0, g = 0, b = 0, n = 0;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                        int p = pixels[y * w + x];
                        r += Color.red(p);
                        g += Color.green(p);
                        b += Color.blue(p);
                        n++;
                    }
                }
            }
            int[] body = new int[w * h];
            int[] mask = new int[w * h];
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                double distance = Math.sqrt(Math.pow(Color.red(p) - r / (double) n, 2)
                        + Math.pow(Color.green(p) - g / (double) n, 2) + Math.pow(Color.blue(p) - b / (double) n, 2));
                boolean isBody = distance > THRESHOLD;
                body[i] = isBody ? p : Color.TRANSPARENT;
                mask[i] = isBody ? Color.WHITE : Color.BLACK;
            }
            RemoteResult result = new RemoteResult();
            result.primaryBitmap = Bitmap.createBitmap(body, w, h, Bitmap.Config.ARGB_8888);
            result.tertiaryBitmap = Bitmap.createBitmap(mask, w, h, Bitmap.Config.ARGB_8888);
            return result;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
