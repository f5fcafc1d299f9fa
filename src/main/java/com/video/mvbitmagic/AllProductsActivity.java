/*
 * Full-screen portrait grid of other apps, filled by an AdsLoadTask. onCreate sizes everything
 * from 90% of the display's short and long sides. It builds a header, a hidden two-column
 * GridView, a spinning loading layer and a footer with Exit, Rate and Back. It then empties the
 * static AdsLoadTask.ads list and starts the task with the grid and the loading layer. Tapping a
 * cell opens the Play Store page for the package id held in the matching entry's link.
 */
package com.video.mvbitmagic;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import androidx.appcompat.app.AppCompatActivity;

import app.storage.FileUtils;
import app.ads.loader.AdsLoadTask;

import java.util.ArrayList;
import java.util.HashMap;

public class AllProductsActivity extends AppCompatActivity {
    public FrameLayout rootLayout;
    public GridView gridView;
    public FrameLayout loadingLayout;
    /**
     * Static, so the last created instance's sizes are visible to other code that reads them.
     */
    public static int contentWidth = 0;
    public static int contentHeight = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is FEATURE_NO_TITLE and flag 1024 is FLAG_FULLSCREEN; the feature must be
        // requested before setContentView.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView((int) R.layout.all_products);
        // Portrait is forced on every API level except 26.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(1);
        }
        Display display = getWindowManager().getDefaultDisplay();
        // Example: a 1080x1920 display gives 972 by 1728. A 1920x1080 display first gives 1728 by
        // 972, then the swap makes it 972 by 1728, so the layout is always portrait-shaped.
        contentWidth = (int) (((double) display.getWidth()) * 0.9d);
        contentHeight = (int) (((double) display.getHeight()) * 0.9d);
        if (contentWidth > contentHeight) {
            contentHeight = contentWidth;
            contentWidth = (int) (((double) display.getHeight()) * 0.9d);
        }
        this.rootLayout = (FrameLayout) findViewById(R.id.frameRoot);
        this.rootLayout.setBackgroundColor(-1);
        // The grid starts 10% down and takes 80% of the height. With 1728 that is top 172 and
        // height 1382.
        FrameLayout frame_grid = FileUtils.createFrameLayout(this, 0, (int) (((double) contentHeight) * 0.1d), contentWidth, (int) (((double) contentHeight) - (((double) contentHeight) * 0.2d)));
        frame_grid.setBackgroundColor(-1);
        this.rootLayout.addView(frame_grid);
        this.gridView = new GridView(this);
        FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(-1, -1);
        // Gravity 17 is CENTER. Later, 48 is TOP, 80 is BOTTOM, 16 is CENTER_VERTICAL and 21 is
        // RIGHT plus CENTER_VERTICAL.
        params4.gravity = 17;
        this.gridView.setNumColumns(2);
        this.gridView.setLayoutParams(params4);
        frame_grid.addView(this.gridView);
        FrameLayout frame_header = new FrameLayout(this);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(contentWidth, (int) (((double) contentHeight) * 0.1d));
        params1.gravity = 48;
        frame_header.setLayoutParams(params1);
        frame_header.setBackgroundResource(R.drawable.item_title_ad);
        this.rootLayout.addView(frame_header);
        FrameLayout.LayoutParams params5 = new FrameLayout.LayoutParams(-2, -2);
        params5.gravity = 17;
        TextView tv = new TextView(this);
        tv.setLayoutParams(params5);
        tv.setText("PHOTO APP STUDIO");
        tv.setTextColor(Color.parseColor("#7a7979"));
        frame_header.addView(tv);
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Clicks do nothing until ads has entries. position indexes ads directly, so
                // grid order must match list order. The "link" value is used as the Play package
                // id.
                if (AdsLoadTask.ads != null && AdsLoadTask.ads.size() != 0) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + ((String) ((HashMap) AdsLoadTask.ads.get(position)).get("link"))));
                        AllProductsActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(AllProductsActivity.this, "Can't open Google Play", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Starts hidden; both the grid and the loading layer are handed to AdsLoadTask at the end
        // of onCreate.
        this.gridView.setVisibility(View.INVISIBLE);
        this.loadingLayout = new FrameLayout(this);
        this.loadingLayout.setLayoutParams(new FrameLayout.LayoutParams(contentWidth, contentHeight));
        this.rootLayout.addView(this.loadingLayout);
        ImageView loadingImage = new ImageView(this);
        this.loadingLayout.addView(loadingImage);
        loadingImage.getLayoutParams().width = (int) (((double) contentWidth) * 0.3d);
        loadingImage.getLayoutParams().height = (int) (((double) contentWidth) * 0.3d);
        // Two full turns about the image's own center every 4 seconds; a repeat count of -1
        // repeats without end.
        RotateAnimation rotate = new RotateAnimation(0.0f, 720.0f, 1, 0.5f, 1, 0.5f);
        rotate.setDuration(4000);
        rotate.setRepeatCount(-1);
        loadingImage.setAnimation(rotate);
        FrameLayout frame_bottom = new FrameLayout(this);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(contentWidth, (int) (((double) contentHeight) * 0.1d));
        // The footer sits 88% down, for example 1520 px of a 1728 px content height.
        params2.topMargin = (int) (((double) contentHeight) * 0.88d);
        params2.leftMargin = 0;
        params2.gravity = 80;
        frame_bottom.setLayoutParams(params2);
        frame_bottom.setBackgroundColor(Color.parseColor("#ebebeb"));
        this.rootLayout.addView(frame_bottom);
        TextView exit = new TextView(this);
        FrameLayout.LayoutParams params6 = new FrameLayout.LayoutParams(-2, -2);
        params6.gravity = 16;
        params6.leftMargin = (int) (((double) contentWidth) * 0.1d);
        exit.setText("Exit");
        exit.setLayoutParams(params6);
        exit.setTextColor(Color.parseColor("#494949"));
        frame_bottom.addView(exit);
        TextView rate = new TextView(this);
        FrameLayout.LayoutParams params7 = new FrameLayout.LayoutParams(-2, -2);
        params7.gravity = 17;
        rate.setText("RATE");
        rate.setLayoutParams(params7);
        rate.setTextColor(Color.parseColor("#494949"));
        frame_bottom.addView(rate);
        TextView back = new TextView(this);
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(-2, -2);
        params3.gravity = 21;
        params3.rightMargin = (int) (((double) contentWidth) * 0.1d);
        back.setText("Back");
        back.setLayoutParams(params3);
        back.setTextColor(Color.parseColor("#494949"));
        frame_bottom.addView(back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllProductsActivity.this.finish();
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and the activities below it in the task that
                // share its affinity.
                AllProductsActivity.this.finishAffinity();
            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent("android.intent.action.VIEW");
                // Opens this app's own store page, built from the runtime package name.
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + AllProductsActivity.this.getPackageName()));
                AllProductsActivity.this.startActivity(i);
            }
        });
        // ads is static and is replaced before the task starts, so clicks made while loading
        // find an empty list and do nothing.
        AdsLoadTask.ads = new ArrayList();
        // A new task starts on every onCreate, and each start follows the clearing of the shared
        // ads list above.
        new AdsLoadTask(this, this.gridView, this.loadingLayout, true, null).execute(new String[0]);
    }
}
