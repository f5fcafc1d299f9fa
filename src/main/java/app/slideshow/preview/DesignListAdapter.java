/*
 * Feeds a RecyclerView grid of slideshow design cards from a list of ThemeItem, where each item's
 * name picks one of three card shapes. getItemViewType maps the name to a type, and
 * onCreateViewHolder hands that type to DesignViewHolder. Its constructor builds the whole card in
 * code around a CardView placed in the inflated item_frame1 layout, and onBindViewHolder then
 * fills in the title, view count, badges, favorite heart and preview bitmap. All sizes are
 * fractions of ListDesignSlideshowActivity.screenWidth, so that static field must be set before
 * the first holder is created. Clicks go to ThemeClickListener, ItemClickListener or
 * FavoriteClickListener, each given this adapter and the bound position.
 */
package app.slideshow.preview;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyApp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;

import app.storage.AppConstants;
import app.storage.FileUtils;
import app.storage.StoragePaths;
import app.media.util.MediaUtils;
import app.common.FileChecker;

import java.util.List;
import java.util.Random;

public class DesignListAdapter extends RecyclerView.Adapter {

    /**
     * This is the caller's list itself, not a copy, so changes made to it must be followed by a
     * RecyclerView notify call for the grid to stay in step.
     */
    public List<ThemeItem> items;
    public ListDesignSlideshowActivity activity;
    /**
     * Placeholder colors for a card's thumbnail until its preview arrives; the holder picks an
     * index with nextInt(6), so the array must keep at least six entries.
     */
    public String[] backgroundColors;

    public DesignListAdapter(ListDesignSlideshowActivity activity, List<ThemeItem> list) {
        this.backgroundColors =  new String[]{"#ffa500", "#019dd8", "#00ffff", "#ffaacc", "#ffaacc", "#fff2df"};
        this.items = list;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int i) {
        ThemeItem designItem = this.items.get(i);
        if (this.items.get(i).name.equals("ad")) {
            return 1;
        }
        if (this.items.get(i).name.equals("color")) {
            return 2;
        }
        if (this.items.get(i).name.equals("my_ad")) {
            return 4;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is passed to the holder so its constructor can build that type's view
        // tree; RecyclerView reuses a holder only for positions of the same type, which lets
        // binding rely on the views that type created.
        return new DesignViewHolder(FileChecker.inflate(viewGroup, R.layout.item_frame1, viewGroup, false), i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        DesignViewHolder designViewHolder = (DesignViewHolder) viewHolder; 
        // Stop here for "color" and "ad": type 1 builds no child views and type 2 builds no badge,
        // heart, preview or reward view, so the steps below would touch null fields.
        if (this.items.get(i).name.equals("color") || this.items.get(i).name.equals("ad")) return;


        // The badge is reset first because holders are recycled. A non-null badge other than "1"
        // or "2" leaves it hidden, while a null badge keeps whatever visibility the reused holder
        // last had; a new holder starts invisible.
        if (this.items.get(i).badge != null) {
            designViewHolder.newHotBadge.setVisibility(View.INVISIBLE);
        }

        if (this.items.get(i).badge != null && this.items.get(i).badge.equals("1")) {
            Glide.with(this.activity).load(Uri.parse("file:///android_asset/icon/icon_new.png")).into(designViewHolder.newHotBadge);
            designViewHolder.newHotBadge.setVisibility(View.VISIBLE);
        }
        if (this.items.get(i).badge != null && this.items.get(i).badge.equals("2")) {
            Glide.with(this.activity).load(Uri.parse("file:///android_asset/icon/icon_hot.png")).into(designViewHolder.newHotBadge);
            designViewHolder.newHotBadge.setVisibility(View.VISIBLE);
        }

        // Promotional item: its picture comes from a remote ad list rather than a theme preview,
        // and clicks go to ItemClickListener instead of ThemeClickListener.
        if (this.items.get(i).name.equals("my_ad")) {
            final String str = AppConstants.version;
            // An empty package name collapses the cell to zero size and skips the load.
            if ("".equals(this.activity.getPackageName())) {
                designViewHolder.itemLayout.getLayoutParams().width = 0;
                designViewHolder.itemLayout.getLayoutParams().height = 0;
                return;
            }
            String adUrl = FileChecker.newBuilder(AvatarifyApp.domain(), "public_html/android_ads/AD_LIST/")
                    .append(AppConstants.baseDir).toString();
            if (i < 0 && i > this.items.size() - 1) {
                Glide.with(this.activity).clear(designViewHolder.previewImage);
            } else {
                // Disk and memory caching are both off, so each bind fetches the ad image anew.
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                requestOptions.skipMemoryCache(true);
                // submit() does not target a view; the bitmap reaches this holder only through
                // ImageLoadListener, which is given the holder.
                Glide.with(this.activity).asBitmap().load(adUrl).apply(requestOptions).listener(new ImageLoadListener(this, designViewHolder)).submit();
                designViewHolder.cardView.setOnClickListener(new ItemClickListener(this, i));
            }
        } else {
   
            designViewHolder.cardView.setOnClickListener(new ThemeClickListener(this, i));
            new RequestOptions().dontAnimate();
            if (this.items.get(i).name.equals("theme46")) {
                Log.d("xxx", "");
            }
            // A null or empty title falls back to "#Funny Video"; otherwise "#" is prefixed to the
            // title.
            if (this.items.get(i).title == null || this.items.get(i).title.equals("")) {
                designViewHolder.titleText.setText("#Funny Video");
            } else {
                String str2 = this.items.get(i).title;
                // Titles of 16 or more characters are handed to FileChecker.truncate with bounds 0
                // and 15 and the suffix "..".
                if (str2.length() > 15) {
                    str2 = FileChecker.truncate(str2, 0, 15, new StringBuilder(), "..");
                }
                designViewHolder.titleText.setText("#" + str2);
            }
            // viewCount must parse as an int, or parseInt throws. The thresholds are checked
            // top-down: at least 1e9 gives B, at least 1e6 gives M, at least 1e5 gives L, under
            // 1000 is shown plain, and the rest get K. For example 1234567 gives "1.2M", 250000
            // gives "2.5L", 12345 gives "12.3K" and 999 gives "999". A missing count leaves the
            // recycled holder's previous text.
            if (this.items.get(i).viewCount != null && !this.items.get(i).viewCount.equals("")) {
                long parseInt = (long) Integer.parseInt(this.items.get(i).viewCount);
                designViewHolder.viewsText.setText(parseInt >= 1000000000 ? String.format("%.1fB", new Object[]{Double.valueOf(((double) parseInt) / 1.0E9d)}) : parseInt >= 1000000 ? String.format("%.1fM", new Object[]{Double.valueOf(((double) parseInt) / 1000000.0d)}) : parseInt >= 100000 ? String.format("%.1fL", new Object[]{Double.valueOf(((double) parseInt) / 100000.0d)}) : parseInt < 1000 ? String.valueOf(parseInt) : String.format("%.1fK", new Object[]{Double.valueOf(((double) parseInt) / 1000.0d)}));
            }
            designViewHolder.viewsText.setTextColor(Color.parseColor("#ffffff"));
            Log.d("xxx", StoragePaths.getPreviewPath(this.items.get(i).name, this.items.get(i).image));
            // Favorite state is a boolean preference keyed by theme name; false or unset shows the
            // empty heart, true shows the pressed one.
            if (!MediaUtils.getPrefBoolean(this.activity, this.items.get(i).name)) {
                Glide.with(this.activity).load(Uri.parse("file:///android_asset/menu_new/love.png")).into(designViewHolder.loveIcon);
            } else {
                Glide.with(this.activity).load(Uri.parse("file:///android_asset/menu_new/love_press.png")).into(designViewHolder.loveIcon);
            }
            // The listener receives the holder so it can act on this row's heart.
            designViewHolder.loveIcon.setOnClickListener(new FavoriteClickListener(this, i, designViewHolder));
            if (i < 0 && i > this.items.size() - 1) {
                Glide.with(this.activity).clear(designViewHolder.previewImage);
                designViewHolder.rewardIcon.setVisibility(View.INVISIBLE);
                return;
            }
            // rewardType must be non-null here. Only "2" shows the reward icon; any other value
            // hides it, so a recycled holder does not keep the icon from an earlier item.
            if (this.items.get(i).rewardType.equals("2")) {
                designViewHolder.rewardIcon.setVisibility(View.VISIBLE);
            } else {
                designViewHolder.rewardIcon.setVisibility(View.INVISIBLE);
            }
            // The old bitmap is cleared and the colored thumbnail shown, so a recycled card does
            // not show the previous theme's preview while the new one loads.
            designViewHolder.previewImage.setImageBitmap(null);
            designViewHolder.thumbnail.setVisibility(View.VISIBLE);
            // The preview path comes from the theme name and image. As with ads, the bitmap is
            // delivered only through ImageLoadListener.
            Glide.with(this.activity).asBitmap().load(StoragePaths.getPreviewPath(this.items.get(i).name, this.items.get(i).image)).apply(new RequestOptions()).listener(new ImageLoadListener(this, designViewHolder)).submit();
        }
 
    }

    /**
     * Which fields get set depends on the view type. Type 1 sets only itemLayout and cardView.
     * Type 2 sets no heart, trend, preview, reward or badge view. Types 0 and 4 set them all.
     */
    public class DesignViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public FrameLayout cardContainer;
        public ImageView thumbnail, loveIcon, previewImage, rewardIcon, newHotBadge, trendIcon;
        public FrameLayout itemLayout;
        public TextView leftLabel;
        public TextView rightLabel;
        public TextView titleText;
        public TextView viewsText;

        public DesignViewHolder(View view, int i) 
        {
            super(view);
            this.itemLayout = view.findViewById(R.id.layout_item);
            this.cardView = new CardView(DesignListAdapter.this.activity, null);
            // -1 is MATCH_PARENT, so the card fills layout_item less a 5 px margin; gravity 49 is
            // TOP|CENTER_HORIZONTAL.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            layoutParams.setMargins(5, 5, 5, 5);
            layoutParams.gravity = 49;
            this.cardView.setLayoutParams(layoutParams);
            this.itemLayout.addView(this.cardView);
            // The corner radius is 2% of screen width; for example, 1080 px gives 21.
            this.cardView.setRadius((int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.02d));
            this.cardView.setElevation(0.0f);
            // Ad type: zero width and wrap-content height, returning before any child views are
            // built.
            if (i == 1) {

                final String str = AppConstants.version;
                this.itemLayout.getLayoutParams().width = 0;
                this.itemLayout.getLayoutParams().height = -2;
                return;
            } else if (i == 2) {
                // Any exception while building the color tile is swallowed, which can leave the
                // holder partly built.
                try {
                    // The cell is a square half the screen width wide and the card is 45% of the
                    // width. For example, 1080 px gives a 540 px cell and a 486 px card centered
                    // with 27 px on each side.
                    this.itemLayout.getLayoutParams().width = ListDesignSlideshowActivity.screenWidth / 2;
                    this.itemLayout.getLayoutParams().height = ListDesignSlideshowActivity.screenWidth / 2;
                    this.cardView.getLayoutParams().width = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d);
                    this.cardView.getLayoutParams().height = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d);
                    this.cardView.removeAllViews();
                    this.cardContainer = new FrameLayout(DesignListAdapter.this.activity);
                    int i2 = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d);
                    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(i2, i2);
                    layoutParams2.gravity = 17;
                    this.cardContainer.setLayoutParams(layoutParams2);
                    this.cardView.addView(this.cardContainer);
                    // The random index from 0 to 5 fixes the tile color once per holder, so the
                    // color does not follow the item the holder is later bound to.
                    int nextInt = new Random().nextInt(6);
                    this.thumbnail = new ImageView(DesignListAdapter.this.activity);
                    int i3 = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d);
                    FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(i3, i3);
                    layoutParams3.gravity = 49;
                    this.thumbnail.setBackgroundColor(Color.parseColor(DesignListAdapter.this.backgroundColors[nextInt]));
                    this.thumbnail.setLayoutParams(layoutParams3);
                    this.cardContainer.addView(this.thumbnail);
                    CardView cardView2 = this.cardView;
                    ListDesignSlideshowActivity hostActivity = DesignListAdapter.this.activity;
                    double d = (double) ListDesignSlideshowActivity.screenWidth;
                    cardView2.addView(FileUtils.createFrameLayout(hostActivity, 0, 0, (int) (0.45d * d), (int) (d * 0.07d)));
                    this.titleText = new TextView(DesignListAdapter.this.activity);
                    FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(-2, -2);
                    layoutParams4.gravity = 19;
                    layoutParams4.leftMargin = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.03d);
                    this.titleText.setLayoutParams(layoutParams4);
                    // Size unit 2 is SP, and typeface style 1 is bold.
                    this.titleText.setTextSize(2, 12.0f);
                    TextView textView = this.titleText;
                    textView.setTypeface(textView.getTypeface(), 1);
                    this.titleText.setTextColor(Color.parseColor("#ffffff"));
                    this.titleText.setText("#Loading...");
                    ListDesignSlideshowActivity hostActivity2 = DesignListAdapter.this.activity;
                    int i4 = ListDesignSlideshowActivity.screenWidth;
                    FrameLayout statsRow = FileUtils.createFrameLayout(hostActivity2, 0, 0, i4, (int) (((double) i4) * 0.3d));
                    this.cardView.addView(statsRow);
                    ListDesignSlideshowActivity hostActivity3 = DesignListAdapter.this.activity;
                    int i5 = ListDesignSlideshowActivity.screenWidth;
                    FrameLayout leftCell = FileUtils.createFrameLayout(hostActivity3, 0, 0, i5 / 3, (int) (((double) i5) * 0.15d));
                    statsRow.addView(leftCell);
                    ListDesignSlideshowActivity hostActivity4 = DesignListAdapter.this.activity;
                    int i6 = ListDesignSlideshowActivity.screenWidth;
                    FrameLayout middleCell = FileUtils.createFrameLayout(hostActivity4, i6 / 3, 0, i6 / 3, (int) (((double) i6) * 0.15d));
 
                    statsRow.addView(middleCell);
                 
                    int i7 = ListDesignSlideshowActivity.screenWidth;
                    FrameLayout bottomRightCell = new FrameLayout(DesignListAdapter.this.activity);
                    FrameLayout.LayoutParams bottomRightParams = new FrameLayout.LayoutParams(i7 / 3, (int) (((double) i7) * 0.15d));
                    bottomRightParams.rightMargin = 0;
                    bottomRightParams.bottomMargin = 0;
                    // Gravity 85 is BOTTOM|RIGHT, 51 is TOP|LEFT and 53 is TOP|RIGHT; each cell is
                    // a third of the screen width wide and 15% of it tall.
                    bottomRightParams.gravity = 85;
                    bottomRightCell.setLayoutParams(bottomRightParams);
                    statsRow.addView(bottomRightCell);

                    int i8 = ListDesignSlideshowActivity.screenWidth;
                    FrameLayout topLeftCell = new FrameLayout(DesignListAdapter.this.activity);
                    FrameLayout.LayoutParams topLeftParams = new FrameLayout.LayoutParams(i8 / 3, (int) (((double) i8) * 0.15d));
                    topLeftParams.leftMargin = 0;
                    topLeftParams.topMargin = 0;
                    topLeftParams.gravity = 51;
                    topLeftCell.setLayoutParams(topLeftParams);
                    statsRow.addView(topLeftCell);

                    int i9 = ListDesignSlideshowActivity.screenWidth;
                    FrameLayout topRightCell = new FrameLayout(DesignListAdapter.this.activity);
                    FrameLayout.LayoutParams topRightParams = new FrameLayout.LayoutParams(i9 / 3, (int) (((double) i9) * 0.15d));
                    topRightParams.leftMargin = 0;
                    topRightParams.topMargin = 0;
                    topRightParams.gravity = 53;
                    topRightCell.setLayoutParams(topRightParams);
                    statsRow.addView(topRightCell);

                    this.leftLabel = new TextView(DesignListAdapter.this.activity);
                    FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(-2, -2);
                    layoutParams5.gravity = 17;
                    this.leftLabel.setLayoutParams(layoutParams5);
                    this.leftLabel.setTextSize(2, 12.0f);
                    leftCell.addView(this.leftLabel);
                    // In the color tile viewsText sits in middleCell, but binding returns early
                    // for "color", so it is never filled.
                    this.viewsText = new TextView(DesignListAdapter.this.activity);
                    FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams(-2, -2);
                    layoutParams6.gravity = 17;
                    this.viewsText.setLayoutParams(layoutParams6);
                    this.viewsText.setTextSize(2, 12.0f);
                    middleCell.addView(this.viewsText);

                    this.rightLabel = new TextView(DesignListAdapter.this.activity);
                    FrameLayout.LayoutParams layoutParams11 = new FrameLayout.LayoutParams(-2, -2);
                    layoutParams11.gravity = 17;
                    this.rightLabel.setLayoutParams(layoutParams11);
                    this.rightLabel.setTextSize(2, 12.0f);
                    bottomRightCell.addView(this.rightLabel);

                    ImageView imageView = new ImageView(DesignListAdapter.this.activity);
                    // Gravity 81 is BOTTOM|CENTER_HORIZONTAL. The icon is 24% of the screen width
                    // wide, and its height comes from FileChecker.scaleSize.
                    FrameLayout.LayoutParams layoutParams7 = new FrameLayout.LayoutParams((int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.24d), (int) FileChecker.scaleSize((double) ListDesignSlideshowActivity.screenWidth, 0.26d, 90.0d, 295.0d));
                    layoutParams7.gravity = 81;
                    imageView.setLayoutParams(layoutParams7);
                    topRightCell.addView(imageView);
                    Glide.with(DesignListAdapter.this.activity).load(Uri.parse("file:///android_asset/menu_new/icon_appy_video.png")).into(imageView);
 
                } catch (Exception ignored) {
                }
            } else {
        
                // Types 0 and 4 use the same cell and card sizes as the color tile.
                this.itemLayout.getLayoutParams().width = ListDesignSlideshowActivity.screenWidth / 2;
                this.itemLayout.getLayoutParams().height = ListDesignSlideshowActivity.screenWidth / 2;
                this.cardView.getLayoutParams().width = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d);
                this.cardView.getLayoutParams().height = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d);
                this.cardContainer = new FrameLayout(DesignListAdapter.this.activity);
                int i10 = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d);
                FrameLayout.LayoutParams layoutParams8 = new FrameLayout.LayoutParams(i10, i10);
                layoutParams8.gravity = 17;
                this.cardContainer.setLayoutParams(layoutParams8);
                this.cardView.addView(this.cardContainer);
                int nextInt2 = new Random().nextInt(6);
                this.thumbnail = new ImageView(DesignListAdapter.this.activity);
                int i11 = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d);
                FrameLayout.LayoutParams layoutParams9 = new FrameLayout.LayoutParams(i11, i11);
                layoutParams9.gravity = 49;
                this.thumbnail.setBackgroundColor(Color.parseColor(DesignListAdapter.this.backgroundColors[nextInt2]));
                this.thumbnail.setLayoutParams(layoutParams9);
                this.cardContainer.addView(this.thumbnail);
                ListDesignSlideshowActivity hostActivity5 = DesignListAdapter.this.activity;
                double d2 = (double) ListDesignSlideshowActivity.screenWidth;
                // The title bar is sized from 45% and 11% of the screen width (486 and 118 for
                // 1080 px). It is added after cardContainer, so FrameLayout draws it over the top
                // of the picture.
                FrameLayout titleBar = FileUtils.createFrameLayout(hostActivity5, 0, 0, (int) (0.45d * d2), (int) (d2 * 0.11d));
                this.cardView.addView(titleBar);
                this.titleText = new TextView(DesignListAdapter.this.activity);
                FrameLayout.LayoutParams layoutParams10 = new FrameLayout.LayoutParams(-2, -2);
                // Gravity 19 is CENTER_VERTICAL|LEFT, with a left margin of 2% of the screen
                // width.
                layoutParams10.gravity = 19;
                layoutParams10.leftMargin = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.02d);
                this.titleText.setLayoutParams(layoutParams10);
                this.titleText.setTextSize(2, 13.0f);
                TextView textView2 = this.titleText;
                textView2.setTypeface(textView2.getTypeface(), 1);
                this.titleText.setTextColor(Color.parseColor("#ffffff"));
                titleBar.addView(this.titleText);
                ListDesignSlideshowActivity hostActivity6 = DesignListAdapter.this.activity;
                int i12 = ListDesignSlideshowActivity.screenWidth;
                // This row is never attached to the card
                FrameLayout statsRow = FileUtils.createFrameLayout(hostActivity6, 0, 0, i12, (int) (((double) i12) * 0.3d));
                ListDesignSlideshowActivity hostActivity7 = DesignListAdapter.this.activity; 
                int i13 = ListDesignSlideshowActivity.screenWidth;
                FrameLayout leftCell = FileUtils.createFrameLayout(hostActivity7, 0, 0, i13 / 3, (int) (((double) i13) * 0.15d));
                statsRow.addView(leftCell);

                ListDesignSlideshowActivity hostActivity8 = DesignListAdapter.this.activity;
                int i14 = ListDesignSlideshowActivity.screenWidth;
                FrameLayout middleCell = FileUtils.createFrameLayout(hostActivity8, i14 / 3, 0, i14 / 3, (int) (((double) i14) * 0.15d));

                statsRow.addView(middleCell);
    
                int i15 = ListDesignSlideshowActivity.screenWidth;
                FrameLayout bottomRightCell = new FrameLayout(DesignListAdapter.this.activity);
                FrameLayout.LayoutParams bottomRightParams = new FrameLayout.LayoutParams(i15 / 3, (int) (((double) i15) * 0.15d));
                bottomRightParams.rightMargin = 0;
                bottomRightParams.bottomMargin = 0;
                bottomRightParams.gravity = 85;
                bottomRightCell.setLayoutParams(bottomRightParams);
                statsRow.addView(bottomRightCell);

                int i16 = ListDesignSlideshowActivity.screenWidth;
                FrameLayout topLeftCell = new FrameLayout(DesignListAdapter.this.activity);
                FrameLayout.LayoutParams topLeftParams = new FrameLayout.LayoutParams(i16 / 3, (int) (((double) i16) * 0.15d));
                topLeftParams.leftMargin = 0;
                topLeftParams.topMargin = 0;
                topLeftParams.gravity = 51;
                topLeftCell.setLayoutParams(topLeftParams);
                statsRow.addView(topLeftCell);

                int i17 = ListDesignSlideshowActivity.screenWidth;
                FrameLayout topRightCell = new FrameLayout(DesignListAdapter.this.activity);
                FrameLayout.LayoutParams topRightParams = new FrameLayout.LayoutParams(i17 / 3, (int) (((double) i17) * 0.15d));
                topRightParams.leftMargin = 0;
                topRightParams.topMargin = 0;
                topRightParams.gravity = 53;
                topRightCell.setLayoutParams(topRightParams);
                statsRow.addView(topRightCell);

                this.leftLabel = new TextView(DesignListAdapter.this.activity);
                FrameLayout.LayoutParams layoutParams12 = new FrameLayout.LayoutParams(-2, -2);
                layoutParams12.gravity = 17;
                this.leftLabel.setLayoutParams(layoutParams12);
                this.leftLabel.setTextSize(2, 12.0f);
                leftCell.addView(this.leftLabel);
                this.viewsText = new TextView(DesignListAdapter.this.activity);
                FrameLayout.LayoutParams layoutParams13 = new FrameLayout.LayoutParams(-2, -2);
                layoutParams13.gravity = 17;
                this.viewsText.setLayoutParams(layoutParams13);
                this.viewsText.setTextSize(2, 12.0f);
                middleCell.addView(this.viewsText);
            
                this.rightLabel = new TextView(DesignListAdapter.this.activity);
                FrameLayout.LayoutParams layoutParams14 = new FrameLayout.LayoutParams(-2, -2);
                layoutParams14.gravity = 17;
                this.rightLabel.setLayoutParams(layoutParams14);
                this.rightLabel.setTextSize(2, 12.0f);
                bottomRightCell.addView(this.rightLabel);
      

                // The heart is a square 6% of the screen width wide, placed right and vertically
                // centered (gravity 21) with a 2% right margin.
                this.loveIcon = new ImageView(DesignListAdapter.this.activity);
                FrameLayout.LayoutParams layoutParams15 = new FrameLayout.LayoutParams((int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.06d), (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.06d));
                layoutParams15.rightMargin = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.02d);
                layoutParams15.gravity = 21;
                this.loveIcon.setLayoutParams(layoutParams15);
                // The trend icon is 4.5% square and 1% from the bar's right edge, so it spans 1%
                // to 5.5% from the right; the views text below uses a 7% right margin to end just
                // left of it.
                this.trendIcon = new ImageView(DesignListAdapter.this.activity);
                FrameLayout.LayoutParams layoutParams16 = new FrameLayout.LayoutParams((int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.045d), (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.045d));
                layoutParams16.rightMargin = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.01d);
                layoutParams16.gravity = 21;
                this.trendIcon.setLayoutParams(layoutParams16);
                titleBar.addView(this.trendIcon);
                Glide.with(DesignListAdapter.this.activity).load(Uri.parse("file:///android_asset/icon_menu/icon_trend.png")).into(this.trendIcon);

                // This replaces the viewsText placed in middleCell above, so the field that
                // binding writes to is this title-bar one.
                this.viewsText = new TextView(DesignListAdapter.this.activity);
                FrameLayout.LayoutParams layoutParams17 = new FrameLayout.LayoutParams(-2, -2);
                layoutParams17.gravity = 21;
                layoutParams17.rightMargin = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.07d);
                this.viewsText.setLayoutParams(layoutParams17);
                this.viewsText.setTextSize(2, 12.0f);
                titleBar.addView(this.viewsText);
      

                // The preview is a square the full screen width wide, anchored top-center in the
                // container. It is added after the thumbnail, so a loaded bitmap covers the
                // placeholder color.
                this.previewImage = new ImageView(DesignListAdapter.this.activity);
                FrameLayout.LayoutParams layoutParams18 = new FrameLayout.LayoutParams(ListDesignSlideshowActivity.screenWidth, ListDesignSlideshowActivity.screenWidth);
                layoutParams18.gravity = 49;
                this.previewImage.setLayoutParams(layoutParams18);
                this.cardContainer.addView(this.previewImage);
                // The heart sits on the right of the picture, above the preview.
                this.cardContainer.addView(this.loveIcon);
          

                // The reward icon is 10% of the width wide, with height kept at a 202:393 ratio;
                // for example, 1080 px gives 108 by 55. It starts hidden until binding sees
                // rewardType "2".
                this.rewardIcon = new ImageView(DesignListAdapter.this.activity);
                double d3 = ((double) ListDesignSlideshowActivity.screenWidth) * 0.1d;
                FrameLayout.LayoutParams layoutParams19 = new FrameLayout.LayoutParams((int) d3, (int) ((d3 * 202.0d) / 393.0d));
                layoutParams19.gravity = 49;
                this.rewardIcon.setLayoutParams(layoutParams19);
                this.cardContainer.addView(this.rewardIcon);
                Glide.with(DesignListAdapter.this.activity).load(Uri.parse("file:///android_asset/icon_menu/icon_reward.png")).into(this.rewardIcon);
                this.rewardIcon.setVisibility(View.INVISIBLE);
 

                // The badge is 11% of the width wide with a 233:424 ratio; for example, 1080 px
                // gives 118 by 65. It sits top-left with a 3% margin and starts hidden until
                // binding sees badge "1" or "2".
                this.newHotBadge = new ImageView(DesignListAdapter.this.activity);
                double d4 = ((double) ListDesignSlideshowActivity.screenWidth) * 0.11d;
                FrameLayout.LayoutParams layoutParams20 = new FrameLayout.LayoutParams((int) d4, (int) ((d4 * 233.0d) / 424.0d));
                layoutParams20.leftMargin = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.03d);
                layoutParams20.gravity = 51;
                this.newHotBadge.setLayoutParams(layoutParams20);
                this.cardContainer.addView(this.newHotBadge);
                this.newHotBadge.setVisibility(View.INVISIBLE);
            }
        
        }
    }
}
