/*
 * Builds a template browser screen entirely in code: a header with back button, title and a
 * horizontally scrolling row of category tabs, a two-column staggered grid of TemplateItem
 * entries, a four-icon bottom bar, a hidden white menu panel with privacy and review cards, and a
 * hidden retry overlay. Item loading runs through loader tasks that are handed loadedItems and
 * noInternetOverlay, while refreshGallery copies loadedItems into the static galleryItems list
 * that backs the adapter. On API 23 and later, loading waits for the storage permission result,
 * which then reloads the grid and copies bundled assets in the background. StyleFetchTask adds
 * server-supplied category tabs after the two fixed ones. onActivityResult chains successful
 * results from one editing screen to the next.
 */
package com.video.mvbitmagic.PHOTO.templates;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyApp;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.PHOTO.photospiral.GalleryActivityCutBody;
import com.video.mvbitmagic.PHOTO.photospiral.MainDesignPhotoActivity;
import com.video.mvbitmagic.PHOTO.photospiral.ProcessingCutActivity;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.telmelix.SpiralFilterLoader;
import app.slideshow.AppState;
import app.slideshow.FinishClickListener;
import app.slideshow.HideAndRefreshClickListener;
import app.slideshow.OpenActivityTouchListener;
import app.core.media.photostudio.slideshow.PrivacyClickListener;
import app.core.media.photostudio.slideshow.ReviewClickListener;
import app.slideshow.SlideshowToggleTouchListener;
import app.slideshow.StartActivityTouchListener;
import app.slideshow.ThemeLoadTask;
import app.slideshow.ToggleVisibilityTouchListener;
import app.frame.recycler.JsonHttpLoader;
import app.frame.recycler.TemplateAdapter;
import app.frame.recycler.TemplateItem;
import app.media.util2.AppDefaults;
import app.media.util2.FileUtils;
import app.media.util2.WorkDirs;
import app.storage.AppConstants;

import java.util.ArrayList;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListDesignSlideshowActivity extends Activity{

    /**
     * Static list shared by every instance and passed to the adapter in onCreate; the code only
     * clears and refills it in place, then notifies the adapter.
     */
    public static ArrayList<TemplateItem> galleryItems = new ArrayList<>();
    public TemplateAdapter galleryAdapter;
    /**
     * headerCard holds the black header; gridCard is set up in onCreate as a card with zero radius
     * and raised elevation.
     */
    public CardView headerCard, gridCard;
    /**
     * menuPanel and noInternetOverlay both start invisible; offlineContainer comes from the
     * inflated layout and hosts the overlay.
     */
    public FrameLayout menuPanel, headerLayout, gridContainer, mainContent,noInternetOverlay,offlineContainer,bottomBar;
    public LinearLayout contentLayout,categoryContainer;
    /**
     * Set only after the permission callback reports a grant; once true, checkStoragePermission
     * returns at once.
     */
    public boolean permissionGranted;
    /**
     * permissionDenyCount counts storage permission denials and decides when the user is sent to
     * system settings instead of being asked again.
     */
    public int permissionDenyCount = 0, pendingCount=0;
    public RecyclerView recyclerView;
    /**
     * Per-instance list handed to the loader tasks; refreshGallery copies its contents into
     * galleryItems for display.
     */
    public ArrayList<TemplateItem> loadedItems = new ArrayList<>();
    /**
     * Filled in onCreate and used for every percentage-based size on this screen and in
     * addCategoryTab.
     */
    public static int screenWidth, screenHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar colouring is wrapped so a failure is only printed and the rest of the layout
        // still builds.
        try {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The inflated layout supplies the main_content root and the layoutGrid container;
        // everything else is created below.
        setContentView(R.layout.activity_met1);
        final Display display = getWindowManager().getDefaultDisplay();
        int currentApiVersion = Build.VERSION.SDK_INT;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Real metrics include the system bars, so screenWidth is the full physical width.
        display.getRealMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        Point point = new Point();
        display.getSize(point);
        // Height is replaced by the getSize value, so all height percentages below use this size
        // rather than the real-metrics height.
        screenHeight = point.y;
        mainContent = findViewById(R.id.main_content);
        mainContent.setBackgroundColor(Color.BLACK);
        String currentStyle = AppDefaults.version;
        // Vertical column that stacks headerCard (weight 0.8), gridContainer (weight 0.2) and,
        // last, bottomBar at a fixed pixel height.
        contentLayout = new LinearLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(layoutParams);
        headerCard = new CardView(this, null);
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 0.8f);
        headerLayoutParams.gravity = Gravity.TOP;
        headerCard.setLayoutParams(headerLayoutParams);
        contentLayout.addView(headerCard);
        headerCard.setElevation(0);

        // Added to mainContent before contentLayout, so in the FrameLayout the content is drawn on
        // top of the menu panel.
        menuPanel = FileUtils.createBottomLayout(this, 0,(int) (screenHeight*0.06), screenWidth, screenHeight);
        mainContent.addView(menuPanel);
        mainContent.addView(contentLayout);
        gridContainer = new FrameLayout(this);
        LinearLayout.LayoutParams gridLayoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 0.2f);
        gridLayoutParams.gravity = Gravity.TOP;
        gridContainer.setLayoutParams(gridLayoutParams);
        contentLayout.addView(gridContainer);
        gridCard = new CardView(this, null);
        LinearLayout.LayoutParams gridLayoutParamsCard = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.9f);
        gridLayoutParamsCard.gravity = Gravity.BOTTOM;
        gridCard.setLayoutParams(gridLayoutParamsCard);
        gridCard.setRadius(0);
        gridCard.setElevation(dpToPx(10));
        // Made visible so the no-internet overlay added to it later can be shown.
        offlineContainer = findViewById(R.id.layoutGrid);
        offlineContainer.setVisibility(View.VISIBLE);
        menuPanel.setVisibility(View.INVISIBLE);
        recyclerView = new RecyclerView(this, null);
        // Grid spans the full screen width and grows with its content, pinned to the top centre.
        FrameLayout.LayoutParams recyclerViewParams = new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerViewParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        recyclerView.setLayoutParams(recyclerViewParams);
        gridContainer.addView(recyclerView);
        // The adapter is bound to the static galleryItems list, which is why refreshGallery works
        // by refilling that list.
        galleryAdapter = new TemplateAdapter(this, galleryItems);
        // Two columns laid out vertically, so items of different heights pack without row
        // alignment.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(galleryAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setClipToPadding(false);
        recyclerView.setHasFixedSize(true);
        // Up to 20 off-screen item views are kept before being recycled, and nested scrolling is
        // turned off for this grid.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setNestedScrollingEnabled(false);
        headerLayout = FileUtils.createBottomLayout(this, 0, (int) (screenHeight*0.0), screenWidth, FrameLayout.LayoutParams.MATCH_PARENT);
        headerLayout.setBackgroundColor(Color.parseColor("#000000"));
        headerCard.addView(headerLayout);
        int categoryContainerWidth = (int) (screenWidth);
        // The tab strip keeps a 150:720 ratio of 95% of the width; for a 1080 px width that is
        // 1080 × 0.95 × 150 / 720 = 213 px.
        int categoryContainerHeight = (int) (categoryContainerWidth * 0.95 * (150.0 / 720));
        HorizontalScrollView categoryScrollView = new HorizontalScrollView(ListDesignSlideshowActivity.this);
        FrameLayout.LayoutParams layoutParamsTexts = new FrameLayout.LayoutParams(screenWidth, categoryContainerHeight);
        layoutParamsTexts.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        categoryScrollView.setHorizontalScrollBarEnabled(false);
        categoryScrollView.setLayoutParams(layoutParamsTexts);
        headerLayout.addView(categoryScrollView);
        categoryContainer = new LinearLayout(ListDesignSlideshowActivity.this);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        categoryContainer.setLayoutParams(frameLayoutParams);
        categoryScrollView.addView(categoryContainer);
        // The tab list is reset before the two fixed tabs are added, so they always come first;
        // server tabs from StyleFetchTask are appended after them.
        categoryTabs.clear();
        addCategoryTab("All");
        addCategoryTab("Trending");
        // Runs the style request in the background; its tabs are added in onPostExecute on the UI
        // thread, after onCreate has returned.
        StyleFetchTask styleFetchTask = new StyleFetchTask();
        styleFetchTask.execute();
        ImageView imageButton = new ImageView(this);
        // Back icon is a square 3% of the screen height, placed 5% down and 2% in from the left.
        FrameLayout.LayoutParams layoutParamsT = new FrameLayout.LayoutParams((int) (screenHeight*0.03), (int) (screenHeight*0.03));
        layoutParamsT.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParamsT.topMargin = (int) (screenHeight*0.05);
        layoutParamsT.leftMargin = (int) (screenWidth*0.02);
        imageButton.setLayoutParams(layoutParamsT);
        headerLayout.addView(imageButton);
        String url="file:///android_asset/icon/icon_back_light.png";
        Glide.with(this).load(Uri.parse(url)).into(imageButton);
        imageButton.setOnClickListener(new FinishClickListener(this));
        TextView textViews01 = new TextView(this);
        FrameLayout.LayoutParams layoutParamsText = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsText.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParamsText.topMargin = (int) (screenHeight*0.05);
        layoutParamsText.leftMargin = (int) (screenWidth*0.15);
        textViews01.setLayoutParams(layoutParamsText);
        textViews01.setTextSize(TypedValue.COMPLEX_UNIT_SP ,16);
        textViews01.setTextColor(Color.parseColor("#ffffff"));
        headerLayout.addView(textViews01);
        textViews01.setText("MPhoto Editor");
        // The title is also registered in categoryTabs, so every tab click resets its colour along
        // with the tabs.
        categoryTabs.add(textViews01);
        int width0 = (int) (screenWidth);
        int height0 = (int) (screenHeight*0.1);
        // Strip sized from 10% of the screen height and hosted by offlineContainer.
        noInternetOverlay = FileUtils.createTopCenterLayout(this, 0, height0, width0, height0);
        offlineContainer.addView(noInternetOverlay);
        int width1 = (int) (screenWidth);
        int height1 = (int) (screenHeight*0.1);
        FrameLayout frameLayout = FileUtils.createTopCenterLayout(this, 0, 0, width1, height1);
        // Translucent red band at 0.8 alpha that sits behind the retry message.
        frameLayout.setBackgroundColor(Color.RED);
        frameLayout.setAlpha(0.8f);
        noInternetOverlay.addView(frameLayout);
        // Starts hidden; the same view is handed to each loader task, and tapping it runs
        // HideAndRefreshClickListener.
        noInternetOverlay.setVisibility(View.INVISIBLE);
        TextView textView = new TextView(this);
        FrameLayout.LayoutParams layoutParamsPro = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsPro.leftMargin = 0;
        layoutParamsPro.topMargin = 0;
        layoutParamsPro.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParamsPro);
        // The two-argument setTextAppearance is the pre-API 23 form; API 23 and later use the
        // single-argument form.
        if (currentApiVersion < Build.VERSION_CODES.M) {
            textView.setTextAppearance(this, android.R.style.TextAppearance_Small);
        } else {
            textView.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        textView.setTextColor(Color.WHITE);
        textView.setText("No internet! Press to load again");
        noInternetOverlay.addView(textView);
        noInternetOverlay.setOnClickListener(new HideAndRefreshClickListener(this));
        // Four cells of a quarter width each are placed by gravity and margins; for a 1080 px
        // width they start at x = 0, 270, 540 and 810.
        bottomBar = FileUtils.createCenterLayout(this, 0,0 , (int) (screenWidth),FrameLayout.LayoutParams.MATCH_PARENT);
        bottomBar.setBackgroundColor(Color.parseColor("#000000"));
        int cellWidth = (int) (screenWidth / 4);
        int cellHeight = (int) (screenHeight *0.1);
        // The bar takes the last slot of the vertical content layout, under the grid.
        bottomBar.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, cellHeight));
        contentLayout.addView(bottomBar);
        // Left-most cell, holding the home icon.
        FrameLayout cell1 = new FrameLayout(this);
        FrameLayout.LayoutParams cellParams = new FrameLayout.LayoutParams(cellWidth, cellHeight);
        cellParams.leftMargin = 0;
        cellParams.topMargin = 0;
        cellParams.gravity = Gravity.CENTER | Gravity.LEFT;
        cell1.setLayoutParams(cellParams);
        bottomBar.addView(cell1);
        int cellWidth2 = (int) (screenWidth / 4);
        int cellHeight2 = (int) (screenHeight * 0.1);
        // Second cell, offset by one cell width from the left, holding the myphoto icon.
        FrameLayout cell2 = new FrameLayout(this);
        FrameLayout.LayoutParams cellParams2 = new FrameLayout.LayoutParams(cellWidth2, cellHeight2);
        cellParams2.leftMargin = cellWidth2 * 1;
        cellParams2.topMargin = 0;
        cellParams2.gravity = Gravity.CENTER | Gravity.LEFT;
        cell2.setLayoutParams(cellParams2);
        bottomBar.addView(cell2);
        int cellWidth3 = (int) (screenWidth / 4);
        int cellHeight3 = (int) (screenHeight * 0.1);
        // Third cell, right-aligned with one cell width of right margin, holding the rate icon.
        FrameLayout cell3 = new FrameLayout(this);
        FrameLayout.LayoutParams cellParams3 = new FrameLayout.LayoutParams(cellWidth3, cellHeight3);
        cellParams3.rightMargin = cellWidth3*1;
        cellParams3.topMargin = 0;
        cellParams3.gravity = Gravity.CENTER | Gravity.RIGHT;
        cell3.setLayoutParams(cellParams3);
        bottomBar.addView(cell3);
        int cellWidth4 = (int) (screenWidth / 4);
        int cellHeight4 = (int) (screenHeight * 0.1);
        // Right-most cell, flush right, holding the setting icon.
        FrameLayout cell4 = new FrameLayout(this);
        FrameLayout.LayoutParams cellParams4 = new FrameLayout.LayoutParams(cellWidth4, cellHeight4);
        cellParams4.rightMargin = cellWidth4 * 0;
        cellParams4.topMargin = 0;
        cellParams4.gravity = Gravity.CENTER | Gravity.RIGHT;
        cell4.setLayoutParams(cellParams4);
        bottomBar.addView(cell4);
        // One default options object is shared by all four icon loads.
        RequestOptions options = new RequestOptions();
        ImageView imageView = new ImageView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (screenHeight*0.045), (int) (screenHeight*0.045));
        lp.gravity = Gravity.CENTER;
        imageView.setLayoutParams(lp);
        cell1.addView(imageView);
        String url2="file:///android_asset/menu_new/home.png";
        Glide.with(this).load(Uri.parse(url2)).apply(options).into(imageView);

        ImageView imageView2 = new ImageView(this);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams((int) (screenHeight*0.045), (int) (screenHeight*0.045));
        lp2.gravity = Gravity.CENTER;
        imageView2.setLayoutParams(lp2);
        cell4.addView(imageView2);
        String url3="file:///android_asset/menu_new/setting.png";
        Glide.with(this).load(Uri.parse(url3)).apply(options).into(imageView2);


        ImageView imageView3 = new ImageView(this);
        // The myphoto icon is drawn at 4% of the height, slightly smaller than the other three at
        // 4.5%.
        FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams((int) (screenHeight*0.04), (int) (screenHeight*0.04));
        lp3.gravity = Gravity.CENTER;
        imageView3.setLayoutParams(lp3);
        cell2.addView(imageView3);
        String url4="file:///android_asset/menu_new/myphoto.png";
        Glide.with(this).load(Uri.parse(url4)).apply(options).into(imageView3);

        ImageView imageView4 = new ImageView(this);
        FrameLayout.LayoutParams lp4 = new FrameLayout.LayoutParams((int) (screenHeight*0.045), (int) (screenHeight*0.045));
        lp4.gravity = Gravity.CENTER;
        imageView4.setLayoutParams(lp4);
        cell3.addView(imageView4);
        String url5="file:///android_asset/menu_new/rate.png";
        Glide.with(this).load(Uri.parse(url5)).apply(options).into(imageView4);
        imageView.setAlpha(1.0f);
        // Each icon gets its own touch listener built with this activity and the icon view it is
        // attached to.
        imageView.setOnTouchListener(new SlideshowToggleTouchListener(this,imageView ));
        imageView3.setOnTouchListener(new StartActivityTouchListener(this,imageView3 ));
        imageView4.setOnTouchListener(new OpenActivityTouchListener(this,imageView4 ));
        imageView2.setOnTouchListener(new ToggleVisibilityTouchListener(this,imageView2 ));
        // Menu panel content: two rounded cards, 60% of the width and 8% of the height, placed 20%
        // and 30% down the screen.
        menuPanel.setBackgroundColor(Color.WHITE);
        CardView cardView1 = new CardView(this, null);
        FrameLayout.LayoutParams layoutParamsCard03 = new FrameLayout.LayoutParams((int) (screenWidth*0.6), (int) (screenHeight*0.08));
        layoutParamsCard03.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParamsCard03.topMargin = (int) (screenHeight*0.2);
        cardView1.setLayoutParams(layoutParamsCard03);
        menuPanel.addView(cardView1);
        cardView1.setRadius(dpToPx(20));
        cardView1.setElevation(dpToPx(10));
        TextView textView2 = new TextView(this);
        FrameLayout.LayoutParams lp03 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp03.gravity = Gravity.CENTER;
        textView2.setLayoutParams(lp03);
        textView2.setText("PRIVACY POLICY");
        cardView1.addView(textView2);
        CardView cardView2 = new CardView(this, null);
        FrameLayout.LayoutParams layoutParamsCard1 = new FrameLayout.LayoutParams((int) (screenWidth*0.6), (int) (screenHeight*0.08));
        layoutParamsCard1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParamsCard1.topMargin = (int) (screenHeight*0.3);
        cardView2.setLayoutParams(layoutParamsCard1);
        menuPanel.addView(cardView2);
        cardView2.setRadius(dpToPx(20));
        cardView2.setElevation(dpToPx(10));
        TextView textView3 = new TextView(this);
        // Reuses the same centred layout params object that the privacy text uses.
        textView3.setLayoutParams(lp03);
        textView3.setText("Review App");
        cardView2.addView(textView3);
        cardView1.setOnClickListener(new PrivacyClickListener(this));
        cardView2.setOnClickListener(new ReviewClickListener(this));
        // From API 23 loading waits on the storage permission flow; older versions grant it at
        // install time, so loading starts directly.
        if (currentApiVersion >= Build.VERSION_CODES.M) {
            checkStoragePermission();
        } else {
            reloadGallery();
            new AssetCopyTask().execute();
        }

    }

    /**
     * Every tab text plus the header title; tab clicks walk this list to reset colours.
     */
    public ArrayList<TextView> categoryTabs = new ArrayList<>();
    /**
     * Cleared on each resume.
     */
    public boolean suspended=false;

    /**
     * Fetches extra category names from the server by POST and turns each non-empty one into a tab
     * when done.
     */
    public class StyleFetchTask extends AsyncTask<String, String, String> {

        public JsonHttpLoader apiClient = new JsonHttpLoader();
        public FrameLayout placeholder;
        public ArrayList<String> styleNames = new ArrayList<>();
        public boolean ready;
        public JSONArray styleTable = null;
        /**
         * Endpoint built from AvatarifyApp.domain() plus a fixed script path.
         */
        public String styleUrl = AvatarifyApp.domain() + "public_html/android_ads/get_all_sprial_type_art.php";
        public ListDesignSlideshowActivity activity;

        public StyleFetchTask() {
            String baseDir = WorkDirs.baseDir;
            String version = AppConstants.version;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Sends the current AppDefaults.version as the "style" parameter. A null response returns
         * with no names; otherwise names are read only when "success" is 1, from the "type_art"
         * field of each "table_spiral" row. A JSONException is printed, and names read before it
         * are kept.
         */
        @Override
        public String doInBackground(String... strings) {
            String result = "";
            try {
                ArrayList<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("style", "" + AppDefaults.version));
                JSONObject json = apiClient.request(styleUrl, "POST", params);
                if (json == null) {
                    return result;
                }
                int success = json.getInt("success");
                if (success == 1) {
                    styleTable = json.getJSONArray("table_spiral");
                    for (int i = 0; i < styleTable.length(); i++) {
                        JSONObject obj = styleTable.getJSONObject(i);
                        styleNames.add(obj.getString("type_art"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            try {

                // Empty names are skipped, but duplicates are not; a server name equal to
                // "Trending" would produce a second tab with the same behaviour.
                for (int i = 0; i < styleNames.size(); i++) {

                    if (!styleNames.get(i).equals("")) {

                        addCategoryTab(styleNames.get(i));
                    }

                }


            } catch (Exception e) {
            }
        }
    }
    /**
     * Builds one pill-shaped tab inside categoryContainer and wires its click handler. The tab
     * height is (width × 0.32) / 3, so a 1080 px width gives 115 px, and the corner radius is 5%
     * of the width (54 px), close to half that height, which rounds the ends.
     */
    public void addCategoryTab(final String category) {
        FrameLayout cellLayout = new FrameLayout(this);
        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cellParams.gravity = Gravity.CENTER;
        cellParams.setMargins(10, 0, 0, 10);
        cellLayout.setLayoutParams(cellParams);
        categoryContainer.addView(cellLayout);

        CardView cardView = new CardView(this, null);
        FrameLayout.LayoutParams layoutParamsCard = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (((screenWidth * 0.32) / 3)));
        layoutParamsCard.setMargins(5, 5, 5, 5);
        layoutParamsCard.gravity = Gravity.CENTER;
        cardView.setLayoutParams(layoutParamsCard);
        cellLayout.addView(cardView);
        cardView.setRadius((int) (screenWidth * 0.05));
        cardView.setCardBackgroundColor(Color.parseColor("#140c46"));
        cardView.setElevation(0);
        final TextView categoryTab = new TextView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        categoryTab.setLayoutParams(layoutParams);
        categoryTab.setTextSize(TypedValue.COMPLEX_UNIT_SP ,13);
        categoryTab.setTextColor(Color.parseColor("#ffffff"));
        cardView.addView(categoryTab);
        // Seven spaces on each side widen the wrap-content card around the label.
        categoryTab.setText("       " + category+"       " );
        categoryTabs.add(categoryTab);
        // "All" is the starting category, so it is drawn highlighted when created.
        if(category.equals("All"))
        {
            categoryTab.setTextColor(Color.parseColor("#fa384f"));
        }
        // Tab click: reset every registered text to white, then highlight this tab, clear the grid
        // and start the matching load.
        cellLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < categoryTabs.size(); i++) {
                    final int ij=i;
                    // A click already runs on the UI thread, where runOnUiThread executes the
                    // runnable immediately, so all resets finish before the highlight below is
                    // applied.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            categoryTabs.get(ij).setTextColor(Color.parseColor("#ffffff"));
                        }
                    });
                }
                // "All" and "Trending" take identical steps: empty loadedItems, push the empty
                // list to the grid, then reloadGallery starts ThemeLoadTask.
                if(category.equals("All"))
                {
                    categoryTab.setTextColor(Color.parseColor("#fa384f"));
                    loadedItems.clear();
                    refreshGallery();
                    galleryAdapter.notifyDataSetChanged();
                    String currentStyle = AppDefaults.version;
                    reloadGallery();
                }else if(category.equals("Trending"))
                {
                    categoryTab.setTextColor(Color.parseColor("#fa384f"));
                    loadedItems.clear();
                    refreshGallery();
                    galleryAdapter.notifyDataSetChanged();
                    String currentStyle = AppDefaults.version;
                    reloadGallery();

                }else
                {
                    // Any server-supplied category clears the grid the same way before loading.
                    categoryTab.setTextColor(Color.parseColor("#fa384f"));
                    loadedItems.clear();
                    refreshGallery();
                    galleryAdapter.notifyDataSetChanged();
                    // Stores the chosen category in AppDefaults.version, the value StyleFetchTask
                    // sends as its "style" parameter, before clearing both lists.
                    AppDefaults.version=category;                if (loadedItems!=null){
                        loadedItems.clear();
                    }
                    galleryItems.clear();
                    for (int i = 0; i <= 4; i++) {
                    }
                    // Server categories load through SpiralFilterLoader instead of ThemeLoadTask,
                    // with the same list, overlay and flag.
                    new SpiralFilterLoader(ListDesignSlideshowActivity.this,loadedItems,noInternetOverlay,true).execute();
                    refreshGallery();
                }
            }
        });
    }

    /**
     * Rounds half up to whole pixels; 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE with request code 289, which onRequestPermissionsResult
     * matches. If the permission is already held, it loads the grid and copies assets directly,
     * without setting permissionGranted.
     */
    public void checkStoragePermission() {
        if (permissionGranted) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE.toString()}, 289);
            } else {
                reloadGallery();
                new AssetCopyTask().execute();
            }
        }
        return;
    }

    /**
     * Starts a fresh theme load. Both lists are emptied first, so the grid does not show items
     * from the previous category.
     */
    public final void reloadGallery() {
        if (loadedItems != null) {
            loadedItems.clear();
        }
        galleryItems.clear();
        new ThemeLoadTask(ListDesignSlideshowActivity.this,loadedItems,noInternetOverlay,true).execute();
        // execute returns without waiting for the background work, so this refresh shows whatever
        // loadedItems holds at this moment.
        refreshGallery();
    }


    /**
     * Mirrors loadedItems into the adapter's list on the UI thread, so loader tasks can call it
     * from any thread; exceptions inside are dropped.
     */
    public void refreshGallery() {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    galleryItems.clear();
                    galleryItems.addAll(loadedItems);
                    galleryAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 17) {
                AppState.width = 1;
                Intent mainIntent = new Intent(this, GalleryActivityCutBody.class);
                mainIntent.putExtra("limit_number", AppState.width);
                startActivityForResult(mainIntent, 21);
            }
            if (requestCode == 21) {
                Intent photoIntent = new Intent(this, ProcessingCutActivity.class);
                photoIntent.putExtra("limit_number", AppState.width);
                startActivityForResult(photoIntent, 22);
            }
            if (requestCode == 22) {
                Intent mainIntent = new Intent(this, MainDesignPhotoActivity.class);
                mainIntent.putExtra("limit_number", AppState.width);
                startActivityForResult(mainIntent, 22);
            }
        }
    }

    /**
     * Copies bundled example files into the work folders off the UI thread.
     */
    public class AssetCopyTask extends AsyncTask<Void, Void, Void> {


        @Override
        public Void doInBackground(Void... voids) {
            // Each copy runs only when its marker is missing (the video template path, or
            // image_ex/d1.jpg), so later runs skip it once the files exist. Exceptions and
            // NoSuchMethodError are dropped.
            try {
                WorkDirs.createWorkFolders();
                String videoDir = WorkDirs.baseDir+"/video_ex";
                String videoTemplatePath = WorkDirs.getVideoTemplatePath();
                if (!FileUtils.fileExists(videoTemplatePath)) {
                    // makes sure the app's external files directory exists
                    getExternalFilesDir(null);
                    FileUtils.copyAssets(ListDesignSlideshowActivity.this, getAssets(), "video_ex", videoDir);
                }
                String imageDir = WorkDirs.baseDir + "/image_ex";
                if (!FileUtils.fileExists((imageDir + "/d1.jpg"))) {
                    getExternalFilesDir(null);
                    FileUtils.copyAssets(ListDesignSlideshowActivity.this, getAssets(), "image_ex", imageDir);
                }
            } catch (Exception | NoSuchMethodError e) {
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void voids) {
            super.onPostExecute(voids);
        }
    }


    @Override
    public void onDestroy() {
        // Detaches the adapter before dropping the view reference, so the recycler releases its
        // item views; refreshGallery touches only the adapter, not recyclerView.
        recyclerView.setAdapter(null);
        recyclerView = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as when the request is interrupted, is ignored.
        if (grantResults.length <= 0) {
            return;
        }
        switch (requestCode) {
            case 289:
                // On a grant the flag is set first, so the checkStoragePermission call below
                // returns at once, and loading and asset copying start here.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = true;
                    WorkDirs.createWorkFolders();
                    checkStoragePermission();
                    reloadGallery();
                    new AssetCopyTask().execute();
                    return;
                }
                // after repeated denials, send the user to the app's system settings
                if (permissionDenyCount > 10) {
                    Toast.makeText(this, "Please grant Permission to use app", Toast.LENGTH_SHORT).show();
                    Uri packageURI = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                    Intent settingsIntent = new Intent();
                    settingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    settingsIntent.setData(packageURI);
                    settingsIntent.addFlags(268435456);
                    getApplicationContext().startActivity(settingsIntent);
                } else {
                    Toast.makeText(this, "Storege Permission Denied", Toast.LENGTH_SHORT).show();
                    // Asks again immediately, so the permission dialog repeats after each denial
                    // until the count threshold is passed.
                    checkStoragePermission();
                }
                permissionDenyCount++;
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    public void onResume() {
        // Refreshing on resume copies any items that arrived in loadedItems while the screen was
        // paused into the grid.
        super.onResume();
        this.suspended = false;
        try {
            refreshGallery();
        } catch (Exception e) {
        }
    }
}
