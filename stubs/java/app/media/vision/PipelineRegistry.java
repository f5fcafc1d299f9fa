package app.media.vision;

import h.m.c.e.image.DetectOptions;
import h.m.c.e.image.FrameDetector;
import sdk.kit.vision.client.common.Key;
import sdk.kit.vision.client.common.ViewHelper;

/**
 * Stand-in for the segmentation SDK's analyzer factory (HMS ML MLAnalyzerFactory), part of the plain
 * segmenter (see README): hands out one FrameDetector per options.
 */
public class PipelineRegistry {

    private static final PipelineRegistry INSTANCE = new PipelineRegistry();

    public static PipelineRegistry getInstance() {
        return INSTANCE;
    }

    public FrameDetector getDetector(DetectOptions options) {
        ViewHelper app = ViewHelper.getInstance();
        Key<DetectOptions> key = new Key<>(app.getName(), options);
        synchronized (FrameDetector.cache) {
            FrameDetector detector = FrameDetector.cache.get(key);
            if (detector == null) {
                detector = new FrameDetector(app, options);
                FrameDetector.cache.put(key, detector);
            }
            return detector;
        }
    }
}
