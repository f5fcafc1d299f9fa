/*
 * Binds template items to a RecyclerView, where each cell depends on the item's link. Items whose
 * link is "ad" or "color" get their own view types and load nothing. Any other link is loaded by
 * Glide as a bitmap. Each holder not of type 1 builds a black cell at construction, with a photo
 * view, an overlay and several edge strips sized from the activity's static short screen side.
 * onBindViewHolder submits a rounded-corner bitmap request, and its FrameSizeListener decides from
 * the bitmap's shape which runnable lays it out.
 */
package app.frame.recycler;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.util2.FileUtils;
import app.media.util2.WorkDirs;
import app.telmelix.MyVideoActivity;
import app.common.FileChecker;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class FrameAdapter extends RecyclerView.Adapter {
    public MyVideoActivity activity;
    public List<TemplateItem> items;

    public FrameAdapter(MyVideoActivity activity, List<TemplateItem> items) {
        this.items = items;
        this.activity = activity;
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        TemplateItem item = (TemplateItem) this.items.get(position);
        if (((TemplateItem) this.items.get(position)).link.equals("ad")) {
            return 1;
        }
        if (((TemplateItem) this.items.get(position)).link.equals("color")) {
            return 2;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same layout is inflated for every type; the viewType passed on decides how much the
        // holder adds to it.
        return new FrameViewHolder(FileChecker.inflate(parent, (int) R.layout.item_frame1, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        FrameViewHolder holder = (FrameViewHolder) holder1;
        // Only real template links get a click listener and an image request. Ad and color cells
        // keep what their holder built.
        if (!((TemplateItem) this.items.get(position)).link.equals("color") && !((TemplateItem) this.items.get(position)).link.equals("ad")) {
            holder.itemLayout.setOnClickListener(new OpenSavedImageListener(this, position));
            new RequestOptions().dontAnimate();
            Log.d("xxx", WorkDirs.getAdsUrl(((TemplateItem) this.items.get(position)).link, ((TemplateItem) this.items.get(position)).iconLink));
            int size = MyVideoActivity.screenShort / 2;
            if (position < 0 && position > this.items.size() - 1) {
                Glide.with(this.activity).clear(holder.overlay);
                return;
            }

            RequestOptions op = new RequestOptions();
            int width = (int) (((double) MyVideoActivity.screenShort) * 0.02);
            // The corner radius is 2% of the short side, 21 pixels for 1080.
            RoundedCorners transformation = new RoundedCorners(width);
            op.transform(transformation);

            // A recycled holder may still carry a request for an earlier position. Clearing it
            // first stops that bitmap from reaching this cell.
            if (holder.frameTarget != null) {
                Glide.with(this.activity).clear(holder.frameTarget);
            }
            // Nothing is drawn by the request itself; the listener handles the bitmap. The target
            // is kept so the next bind can clear it.
            holder.frameTarget = Glide.with(this.activity).asBitmap().load(((TemplateItem) this.items.get(position)).link).apply(op).addListener(new FrameSizeListener(this, holder)).submit();
        }
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout itemLayout;
        public FrameLayout innerLayout;
        public ImageView overlay;
        public ImageView photo;
        /**
         * The pending bitmap request for this holder, null until its first bind.
         */
        public FutureTarget<Bitmap> frameTarget;

        public FrameViewHolder(View itemView, int num) {
            super(itemView);
            this.itemLayout = (FrameLayout) itemView.findViewById(R.id.layout_item);
            // View type 1 keeps the bare inflated layout, so innerLayout, photo and overlay stay
            // null for it.
            if (num != 1) {
                // The cell is half the short side wide and 1.4 times that tall. For example, 1080
                // gives 540 by 756.
                itemLayout.getLayoutParams().width = (MyVideoActivity.screenShort / 2);
                itemLayout.getLayoutParams().height = (int) (((double) (MyVideoActivity.screenShort / 2)) * 1.4d);
                this.innerLayout = new FrameLayout(FrameAdapter.this.activity);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(MyVideoActivity.screenShort / 2, (int) (((double) MyVideoActivity.screenShort) * 1.4d));
                lp.gravity = 17;
                this.innerLayout.setLayoutParams(lp);
                this.itemLayout.addView(innerLayout);
                photo = new ImageView(FrameAdapter.this.activity);
                FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(MyVideoActivity.screenShort / 2, ((int) (MyVideoActivity.screenShort)));
                lp2.topMargin = (int) (((double) MyVideoActivity.screenShort) * 0.15d);
                lp2.gravity = 49;
                photo.setLayoutParams(lp2);
                this.innerLayout.addView(photo);

                // These strips are added to itemLayout after innerLayout, so they draw above the
                // photo and overlay inside it.
                itemLayout.addView(FileUtils.createTopLayout(activity, 0, 0, MyVideoActivity.screenShort / 2, (int) (FileChecker.scaleSize(MyVideoActivity.screenShort, 0.15, 600f, 600f))));


                FrameLayout bCenterlayout = FileUtils.createBottomCenterLayout(activity, 0, 0, MyVideoActivity.screenShort / 2, (int) (((double) MyVideoActivity.screenShort) * 0.3));
                itemLayout.addView(bCenterlayout);
                bCenterlayout.addView(FileUtils.createBottomStartLayout(activity, 0, 0, MyVideoActivity.screenShort / 2 / 3, (int) (MyVideoActivity.screenShort * 0.15)));
                bCenterlayout.addView(FileUtils.createBottomStartLayout(activity, MyVideoActivity.screenShort / 2 / 3, 0, MyVideoActivity.screenShort / 2  / 3, (int) (MyVideoActivity.screenShort / 2 * 0.15)));
                bCenterlayout.addView(FileUtils.createBottomEndLayout(activity, 0, 0, MyVideoActivity.screenShort / 2 / 3, (int) (MyVideoActivity.screenShort / 2 * 0.15)));
                bCenterlayout.addView(FileUtils.createTopStartLayout(activity, 0, 0, MyVideoActivity.screenShort / 3 , (int) ((MyVideoActivity.screenShort / 2) * 0.15)));
                bCenterlayout.addView(FileUtils.createTopEndLayout(activity, 0, 0,  MyVideoActivity.screenShort / 3, (int) (MyVideoActivity.screenShort * 0.15)));



                this.overlay = new ImageView(FrameAdapter.this.activity);
                // The overlay is a square half the short side wide, 162 pixels from the top for
                // 1080. This is the same margin as photo, and it is added after photo, so it draws
                // above it.
                FrameLayout.LayoutParams ep = new FrameLayout.LayoutParams(MyVideoActivity.screenShort / 2, MyVideoActivity.screenShort / 2);
                ep.topMargin = (int) (((double) MyVideoActivity.screenShort) * 0.15d);
                ep.gravity = 49;
                this.overlay.setLayoutParams(ep);
                this.innerLayout.addView(this.overlay);
                itemLayout.setBackgroundColor(Color.BLACK);
            }

        }
    }
}
