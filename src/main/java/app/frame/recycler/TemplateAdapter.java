/*
 * RecyclerView adapter that shows a list of TemplateItem entries as grid cells whose views are
 * built in code. getItemViewType picks the cell kind from each item's link, onCreateViewHolder
 * inflates a frame and lets ItemViewHolder build the matching view tree, and onBindViewHolder
 * fills in the text, like state and reward badge. onBindViewHolder also starts Glide bitmap loads
 * whose results go to listener objects that are given this adapter and the holder. Every size is a
 * fraction of ListDesignSlideshowActivity.screenWidth or screenHeight, read when a holder is
 * created.
 */
package app.frame.recycler;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyApp;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.PHOTO.templates.ListDesignSlideshowActivity;

import app.common.FileChecker;
import app.media.util.MediaUtils;
import app.media.util2.AppDefaults;
import app.media.util2.FileUtils;
import app.media.util2.WorkDirs;
import app.storage.AppConstants;

import java.util.List;
import java.util.Random;

public class TemplateAdapter extends RecyclerView.Adapter {

    /**
     * Six colours. Each holder picks one at random when it is created, so a cell keeps its colour
     * across rebinds instead of per item. "#ffaacc" appears twice, so it comes up 2 times in 6.
     */
    public String[] colorPalette = new String[]{"#ffa500", "#019dd8", "#00ffff", "#ffaacc", "#ffaacc", "#fff2df"};

    /**
     * Context for every view the holders create, for the Glide requests and for the like
     * preference lookup.
     */
    public ListDesignSlideshowActivity activity;
    /**
     * Read by position on every call. The link values "ad", "color" and "my_ad" mark special
     * cells; any other link is a template.
     */
    public List<TemplateItem> items;

    public TemplateAdapter(ListDesignSlideshowActivity activity, List<TemplateItem> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Maps "ad" to 1, "color" to 2, "my_ad" to 4 and everything else to 0. ItemViewHolder treats
     * only 1 and 2 specially, so 4 gets the same view tree as a template.
     */
    @Override
    public int getItemViewType(int position) {

        TemplateItem temp = items.get(position);
        if (items.get(position).link.equals("ad")) {
            return 1;
        }

        if (items.get(position).link.equals("color")) {
            return 2;
        }
        if (items.get(position).link.equals("my_ad")) {
            return 4;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only ever returns ItemViewHolder.
        final ItemViewHolder item = (ItemViewHolder) holder;

        // Branches on the link again rather than on the view type; "color" and "ad" cells keep
        // whatever their holder built.
        if (this.items.get(position).link.equals("color")) {
            // Color cells need no binding.
        } else if (this.items.get(position).link.equals("ad")) {
            // Ad cells need no binding.
        } else if (this.items.get(position).link.equals("my_ad")) {
            String version = AppConstants.version;
            // The banner is loaded only when the package name is non-empty; otherwise the cell is
            // collapsed in the else branch.
            if (!"".equals(this.activity.getPackageName())) {

                // The request address is AvatarifyApp.domain(), a fixed folder path and
                // AppConstants.baseDir joined together, so it does not depend on the item.
                final String baseDir = MediaUtils.newStringBuilder(AvatarifyApp.domain()).append("public_html/android_ads/AD_LIST/")
                        .append(AppConstants.baseDir).toString();

                if (position < 0 && position > this.items.size() - 1) {
                    Glide.with(this.activity).clear(item.thumbnail);
                } else {
                    // With no disk cache and the memory cache skipped, the banner is downloaded
                    // again on every bind.
                    RequestOptions options = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true);

                    // submit() loads into a future rather than into a view. The bitmap reaches the
                    // holder only through OffsetImageLoadListener, and nothing ties the request to
                    // the thumbnail view.
                    Glide.with(this.activity)
                            .asBitmap()
                            .load(baseDir)
                            .apply(options)
                            .addListener(new OffsetImageLoadListener(this, item))
                            .submit();
                    // The listener keeps the position from this bind.
                    item.card.setOnClickListener(new PreviewClickListener(this, position));
                }
            } else {
                // A width of 0 with WRAP_CONTENT height leaves the cell with no width.
                item.frame.getLayoutParams().width = 0;
                item.frame.getLayoutParams().height = -2;
            }
        } else {
            // The click listener captures the position of this bind; a later rebind replaces it.
            item.card.setOnClickListener(new SlideItemClickListener(this, position));

            new RequestOptions()
                    .dontAnimate();

            if (this.items.get(position).link.equals("theme46")) {
                Log.d("xxx", "");
            }

            // A null or empty name shows the fixed tag. The else-if repeats the inverse test, so
            // exactly one branch runs.
            if (this.items.get(position).name == null || this.items.get(position).name.equals("")) {
                item.hashtagText.setText("#Funny Video");
            } else if (this.items.get(position).name != null && !this.items.get(position).name.equals("")) {
                String hashtagName = this.items.get(position).name;
                // Names over 15 characters go through FileChecker.truncate with a 15 limit and a
                // ".." suffix; the result always gets a leading "#".
                if (hashtagName.length() > 15) {
                    hashtagName = FileChecker.truncate(hashtagName, 0, 15, new StringBuilder(), "..");
                }
                item.hashtagText.setText("#" + hashtagName);
            }
            // When downloadCount is null or empty, likeCountText keeps whatever text the recycled
            // holder last showed.
            if (this.items.get(position).downloadCount != null && !this.items.get(position).downloadCount.equals("")) {
                // Text that is not a whole number within the long range is shown as 0.
                long tmpCout = 0;
                try {
                    tmpCout = Long.parseLong(this.items.get(position).downloadCount.trim());
                } catch (NumberFormatException e) {
                }
                String countUse = "";
                // Thresholds are checked from largest down, each with one decimal: 2500000 gives
                // "2.5M", 150000 "1.5L", 1500 "1.5K" and 999 "999". Rounding can lift a value:
                // 999950 / 100000 = 9.9995 prints "10.0L". String.format uses the default locale,
                // so the decimal mark may be a comma. Negative counts fall to the last branch and
                // print as they are.
                if (tmpCout >= 1000000000) {
                    countUse = String.format("%.1fB", ((double) tmpCout) / 1000000000);
                } else if (tmpCout >= 1000000) {
                    countUse = String.format("%.1fM", ((double) tmpCout) / 1000000);
                } else if (tmpCout >= 100000) {
                    countUse = String.format("%.1fL", ((double) tmpCout) / 100000);
                } else if (tmpCout >= 1000) {
                    countUse = String.format("%.1fK", ((double) tmpCout) / 1000);
                } else {
                    countUse = tmpCout + "";
                }
                item.likeCountText.setText(countUse);
            }
            if (this.items.get(position).category != null && !this.items.get(position).category.equals("")) {
                String category = this.items.get(position).category;
            }

            Log.d("xxx", WorkDirs.getAdsUrl(this.items.get(position).link, this.items.get(position).iconLink));

            // The like state is a boolean preference keyed by the item's link: false shows
            // love.png and true shows love_press.png.
            if (!MediaUtils.getPrefBoolean(this.activity, this.items.get(position).link)) {
                Glide.with(this.activity).load(Uri.parse("file:///android_asset/menu_new/love.png")).into(item.likeButton);
            } else {
                Glide.with(this.activity).load(Uri.parse("file:///android_asset/menu_new/love_press.png")).into(item.likeButton);
            }

            // LikeClickListener receives the holder as well as the position.
            item.likeButton.setOnClickListener(new LikeClickListener(this, position, item));
            if (position < 0 && position > this.items.size() - 1) {
                Glide.with(this.activity).clear(item.thumbnail);
                item.rewardIcon.setVisibility(View.INVISIBLE);

            } else {


                // The reward badge shows only when previewLink is exactly "2". Its visibility is
                // set on every bind, so a recycled holder does not keep an old badge state.
                if (this.items.get(position).previewLink.equals("2")) {
                    item.rewardIcon.setVisibility(View.VISIBLE);
                } else {
                    item.rewardIcon.setVisibility(View.INVISIBLE);
                }
                // Clearing the bitmap and showing the colour block means the recycled cell shows
                // its random colour, not the previous item's picture, while the new load runs.
                item.thumbnail.setImageBitmap(null);
                item.colorBlock.setVisibility(View.VISIBLE);
                // The icon address comes from WorkDirs.getAdsUrl with the item's link and
                // iconLink. As with the banner, the bitmap is delivered only through
                // ImageLoadListener.
                String baseDir = WorkDirs.getAdsUrl(this.items.get(position).link, this.items.get(position).iconLink);
                Glide.with(this.activity)
                        .asBitmap()
                        .load(baseDir)
                        .apply(new RequestOptions())
                        .addListener(new ImageLoadListener(this, item))
                        .submit();

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same item_frame1 layout; the view type passed on decides
        // which views ItemViewHolder then adds in code.
        return new ItemViewHolder(FileChecker.inflate(parent, R.layout.item_frame1, parent, false), viewType);
    }

    /**
     * Inner class, so it can reach the adapter's activity and palette. Which fields are set
     * depends on the view type. Type 1 sets only frame and card. Type 2 adds overlay, colorBlock
     * and the text and like views, but no thumbnail, trendIcon or rewardIcon. Every other type
     * sets all of them.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout frame;
        public CardView card;
        public FrameLayout overlay;
        public ImageView thumbnail;
        public ImageView colorBlock;
        public ImageView rewardIcon;

        public ImageView trendIcon;
        public TextView hashtagText;
        public TextView countText;
        public TextView likeCountText;
        public TextView durationText;
        public ImageView likeButton;

        public ItemViewHolder(View itemView, int viewtype) {
            super(itemView);

            // The layout_item view must exist in item_frame1; the card is created here and added
            // as its child.
            this.frame = (FrameLayout) itemView.findViewById(R.id.layout_item);
            this.card = new CardView(TemplateAdapter.this.activity, null);
            LayoutParams par1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // The card fills the frame with 5 px margins, centred at the top (gravity 49).
            par1.setMargins(5, 5, 5, 5);
            par1.gravity = 49;
            this.card.setLayoutParams(par1);

            this.frame.addView(this.card);
            // The corner radius is 2% of screen width: 1080 gives 21 px after the int cast.
            this.card.setRadius((int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.02d));
            this.card.setElevation(10.0f);
            if (viewtype == 1) {
                String baseDir = AppDefaults.version;


                // Ad cell: half the screen wide, height from content, on a grey background.
                this.frame.getLayoutParams().width = ListDesignSlideshowActivity.screenWidth / 2;
                this.frame.getLayoutParams().height = -2;
                this.card.getLayoutParams().width = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d);
                this.card.getLayoutParams().height = -2;
                this.frame.setBackgroundColor(Color.parseColor("#c0c0c0"));
                // These params replace the ones edited just above, so the card ends up filling the
                // frame with margins of 0.7% of screen height: 1920 gives 13 px.
                LayoutParams videoParam = new LayoutParams(-1, -1);
                int sp2 = (int) (((double) ListDesignSlideshowActivity.screenHeight) * 0.007d);
                videoParam.setMargins(sp2, sp2, sp2, sp2);
                videoParam.gravity = 49;
                this.card.setLayoutParams(videoParam);

            } else if (viewtype == 2) {
                // Any exception in this block is swallowed. The holder then keeps the fields
                // assigned before the failure, and the rest stay null.
                try {

                    // Colour cell: a half-screen square frame holding a card 45% of screen width
                    // square, which is 486 px at a width of 1080.
                    this.frame.getLayoutParams().width = ListDesignSlideshowActivity.screenWidth / 2;
                    this.frame.getLayoutParams().height = ListDesignSlideshowActivity.screenWidth / 2;
                    this.card.getLayoutParams().width = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d);
                    this.card.getLayoutParams().height = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d);

                    this.card.removeAllViews();
                    this.overlay = new FrameLayout(TemplateAdapter.this.activity);
                    LayoutParams param3 = new LayoutParams((int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d), (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d));
                    param3.gravity = 17;
                    this.overlay.setLayoutParams(param3);
                    this.card.addView(this.overlay);

                    // nextInt(6) returns 0 to 5, matching the palette's six entries.
                    int randColor = new Random().nextInt(6);

                    this.colorBlock = new ImageView(TemplateAdapter.this.activity);
                    LayoutParams colorBlockp = new LayoutParams((int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d), (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d));
                    colorBlockp.gravity = 49;
                    this.colorBlock.setBackgroundColor(Color.parseColor(TemplateAdapter.this.colorPalette[randColor]));

                    this.colorBlock.setLayoutParams(colorBlockp);
                    this.overlay.addView(this.colorBlock);

                    this.card.addView(FileUtils.createTopLayout(TemplateAdapter.this.activity, 0, 0, (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d), (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.07d)));

                    this.hashtagText = new TextView(TemplateAdapter.this.activity);
                    LayoutParams params = new LayoutParams(-2, -2);
                    params.gravity = 19;
                    params.leftMargin = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.03d);
                    this.hashtagText.setLayoutParams(params);
                    this.hashtagText.setTextSize(2, 12.0f);
                    this.hashtagText.setTypeface(this.hashtagText.getTypeface(), 1);
                    this.hashtagText.setTextColor(Color.parseColor("#282828"));
                    this.hashtagText.setText("#Loading...");


                    // The info layout is full screen wide and 30% high. Its five child frames are
                    // each a third of screen width and 15% high, placed by the FileUtils helpers.
                    FrameLayout infoLayout = FileUtils.createTopLayout(TemplateAdapter.this.activity, 0, 0, ListDesignSlideshowActivity.screenWidth, (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.3d));
                    this.card.addView(infoLayout);

                    FrameLayout countFrame = FileUtils.createBottomStartLayout(TemplateAdapter.this.activity, 0, 0, ListDesignSlideshowActivity.screenWidth / 3, (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.15d));
                    infoLayout.addView(countFrame);
                    FrameLayout likeCountFrame = FileUtils.createBottomStartLayout(TemplateAdapter.this.activity, ListDesignSlideshowActivity.screenWidth / 3, 0, ListDesignSlideshowActivity.screenWidth / 3, (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.15d));
                    infoLayout.addView(likeCountFrame);
                    FrameLayout likeDuration = FileUtils.createBottomEndLayout(TemplateAdapter.this.activity, 0, 0, ListDesignSlideshowActivity.screenWidth / 3, (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.15d));
                    infoLayout.addView(likeDuration);
                    FrameLayout btnFrame = FileUtils.createTopStartLayout(TemplateAdapter.this.activity, 0, 0, ListDesignSlideshowActivity.screenWidth / 3, (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.15d));
                    infoLayout.addView(btnFrame);
                    FrameLayout frameLayout = FileUtils.createTopEndLayout(TemplateAdapter.this.activity, 0, 0, ListDesignSlideshowActivity.screenWidth / 3, (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.15d));
                    infoLayout.addView(frameLayout);

                    this.countText = new TextView(TemplateAdapter.this.activity);
                    LayoutParams povar1 = new LayoutParams(-2, -2);
                    povar1.gravity = 17;
                    this.countText.setLayoutParams(povar1);
                    this.countText.setTextSize(2, 12.0f);
                    countFrame.addView(this.countText);

                    this.likeCountText = new TextView(TemplateAdapter.this.activity);
                    LayoutParams pov1ar2 = new LayoutParams(-2, -2);
                    pov1ar2.gravity = 17;
                    this.likeCountText.setLayoutParams(pov1ar2);
                    this.likeCountText.setTextSize(2, 12.0f);
                    likeCountFrame.addView(this.likeCountText);

                    this.durationText = new TextView(TemplateAdapter.this.activity);
                    LayoutParams pov1ar3 = new LayoutParams(-2, -2);
                    pov1ar3.gravity = 17;
                    this.durationText.setLayoutParams(pov1ar3);
                    this.durationText.setTextSize(2, 12.0f);
                    likeDuration.addView(this.durationText);


                    // The like button is 8% of screen width square, at the bottom centre (gravity
                    // 81) of its frame.
                    this.likeButton = new ImageView(TemplateAdapter.this.activity);
                    LayoutParams povar4 = new LayoutParams((int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.08d), (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.08d));
                    povar4.gravity = 81;
                    this.likeButton.setLayoutParams(povar4);
                    btnFrame.addView(this.likeButton);


                    ImageView thumImg = new ImageView(TemplateAdapter.this.activity);
                    // The icon's width is 24% of screen width; its height comes from
                    // FileChecker.scaleSize with these four arguments.
                    LayoutParams param4 = new LayoutParams((int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.24d), (int) (FileChecker.scaleSize(((double) ListDesignSlideshowActivity.screenWidth), 0.26d, 90.0d, 295.0d)));
                    try {
                        param4.gravity = 81;
                        thumImg.setLayoutParams(param4);
                        frameLayout.addView(thumImg);
                        Glide.with(TemplateAdapter.this.activity).load(Uri.parse("file:///android_asset/menu_new/icon_appy_video.png")).into(thumImg);
                    } catch (Exception e) {
                    }
                } catch (Exception ex) {
                }
            } else {

                // Template cell, used for every type other than 1 and 2: a half-screen square
                // frame and a card 45% of screen width square.
                this.frame.getLayoutParams().width = ListDesignSlideshowActivity.screenWidth / 2;
                this.frame.getLayoutParams().height = ListDesignSlideshowActivity.screenWidth / 2;


                this.card.getLayoutParams().width = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d);
                this.card.getLayoutParams().height = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d);
                this.overlay = new FrameLayout(TemplateAdapter.this.activity);
                LayoutParams param3 = new LayoutParams((int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d), (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d));
                param3.gravity = 17;
                this.overlay.setLayoutParams(param3);
                this.card.addView(this.overlay);

                // Same random palette pick as the colour cell, fixed for the life of this holder.
                int randColor = new Random().nextInt(6);

                this.colorBlock = new ImageView(TemplateAdapter.this.activity);
                LayoutParams fadpr = new LayoutParams((int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d), (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d));
                fadpr.gravity = 49;
                this.colorBlock.setBackgroundColor(Color.parseColor(TemplateAdapter.this.colorPalette[randColor]));

                this.colorBlock.setLayoutParams(fadpr);
                this.overlay.addView(this.colorBlock);


                // The top strip spans the card width and is 6% of screen width high. It holds the
                // white bold hashtag on the left and the trend icon and like count on the right.
                FrameLayout topFrame = FileUtils.createTopLayout(TemplateAdapter.this.activity, 0, 0, (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.45d), (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.06d));
                this.card.addView(topFrame);

                this.hashtagText = new TextView(TemplateAdapter.this.activity);
                LayoutParams povar4 = new LayoutParams(-2, -2);
                povar4.gravity = 19;
                povar4.leftMargin = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.02d);
                this.hashtagText.setLayoutParams(povar4);
                this.hashtagText.setTextSize(2, 12.0f);
                this.hashtagText.setTypeface(this.hashtagText.getTypeface(), 1);
                this.hashtagText.setTextColor(Color.parseColor("#ffffff"));
                topFrame.addView(this.hashtagText);


                FrameLayout infoLayout = FileUtils.createTopLayout(TemplateAdapter.this.activity, 0, 0, ListDesignSlideshowActivity.screenWidth, (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.3d));


                FrameLayout countFrame = FileUtils.createBottomStartLayout(TemplateAdapter.this.activity, 0, 0, ListDesignSlideshowActivity.screenWidth / 3, (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.15d));
                infoLayout.addView(countFrame);
                FrameLayout likeCountFrame = FileUtils.createBottomStartLayout(TemplateAdapter.this.activity, ListDesignSlideshowActivity.screenWidth / 3, 0, ListDesignSlideshowActivity.screenWidth / 3, (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.15d));
                infoLayout.addView(likeCountFrame);
                FrameLayout likeDuration = FileUtils.createBottomEndLayout(TemplateAdapter.this.activity, 0, 0, ListDesignSlideshowActivity.screenWidth / 3, (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.15d));
                infoLayout.addView(likeDuration);
                FrameLayout btnFrame = FileUtils.createTopStartLayout(TemplateAdapter.this.activity, 0, 0, ListDesignSlideshowActivity.screenWidth / 3, (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.15d));
                infoLayout.addView(btnFrame);
                FrameLayout rewardFrame = FileUtils.createTopEndLayout(TemplateAdapter.this.activity, 0, 0, ListDesignSlideshowActivity.screenWidth / 3, (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.15d));
                infoLayout.addView(rewardFrame);

                this.countText = new TextView(TemplateAdapter.this.activity);
                LayoutParams povar5 = new LayoutParams(-2, -2);
                povar5.gravity = 17;
                this.countText.setLayoutParams(povar5);
                this.countText.setTextSize(2, 12.0f);
                countFrame.addView(this.countText);


                this.durationText = new TextView(TemplateAdapter.this.activity);
                LayoutParams pov1ar3 = new LayoutParams(-2, -2);
                pov1ar3.gravity = 17;
                this.durationText.setLayoutParams(pov1ar3);
                this.durationText.setTextSize(2, 12.0f);
                likeDuration.addView(this.durationText);


                this.likeButton = new ImageView(TemplateAdapter.this.activity);
                // The like button is 6% of screen width square, right-centred (gravity 21), with a
                // 2% right margin.
                LayoutParams povar4i = new LayoutParams((int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.06d), (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.06d));
                povar4i.rightMargin = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.02d);
                povar4i.gravity = 21;
                this.likeButton.setLayoutParams(povar4i);


                this.trendIcon = new ImageView(TemplateAdapter.this.activity);
                FrameLayout.LayoutParams podpsdr = new FrameLayout.LayoutParams((int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.045d), (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.045d));
                podpsdr.rightMargin = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.01d);
                podpsdr.gravity = 21;
                this.trendIcon.setLayoutParams(podpsdr);
                topFrame.addView(this.trendIcon);
                Glide.with(TemplateAdapter.this.activity).load(Uri.parse("file:///android_asset/icon_menu/icon_trend1.png")).into(this.trendIcon);

                this.likeCountText = new TextView(TemplateAdapter.this.activity);
                LayoutParams pov1r2 = new FrameLayout.LayoutParams(-2, -2);
                pov1r2.gravity = 21;
                // The 7% right margin keeps the count to the left of the trend icon. At a width of
                // 1080 the icon takes a 10 px margin plus 48 px, and the text ends 75 px from the
                // right edge.
                pov1r2.rightMargin = (int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.07d);
                this.likeCountText.setLayoutParams(pov1r2);
                this.likeCountText.setTextSize(2, 12.0f);
                this.likeCountText.setTextColor(Color.parseColor("#d9d9d9"));
                topFrame.addView(this.likeCountText);

                this.thumbnail = new ImageView(TemplateAdapter.this.activity);
                // The thumbnail is a full screen-width square in an overlay only 45% as wide,
                // top-centred, so only its middle part falls inside the overlay.
                FrameLayout.LayoutParams TemplateAdaptervideoParam = new FrameLayout.LayoutParams(ListDesignSlideshowActivity.screenWidth, ListDesignSlideshowActivity.screenWidth);
                TemplateAdaptervideoParam.gravity = 49;
                this.thumbnail.setLayoutParams(TemplateAdaptervideoParam);

                // Children of a FrameLayout draw in the order they are added, so the like button,
                // added after the thumbnail, draws over it.
                this.overlay.addView(this.thumbnail);
                // The like button sits on the right of the picture.
                this.overlay.addView(this.likeButton);


                this.rewardIcon = new ImageView(TemplateAdapter.this.activity);
                // The badge is 10% of screen width wide, with its height scaled by 202/393: 1080
                // gives 108 by 55.
                FrameLayout.LayoutParams pporar6 = new FrameLayout.LayoutParams((int) (((double) ListDesignSlideshowActivity.screenWidth) * 0.1d), (int) ((((double) ListDesignSlideshowActivity.screenWidth) * 0.1d) * 202.0d / 393.0d));
                pporar6.gravity = 49;
                this.rewardIcon.setLayoutParams(pporar6);
                this.overlay.addView(this.rewardIcon);
                Glide.with(TemplateAdapter.this.activity).load(Uri.parse("file:///android_asset/icon_menu/icon_reward.png")).into(this.rewardIcon);

                // Hidden at creation; onBindViewHolder shows it for items whose previewLink is
                // "2".
                this.rewardIcon.setVisibility(View.INVISIBLE);

                infoLayout.setBackgroundColor(Color.RED);
            }
        }
    }
}
