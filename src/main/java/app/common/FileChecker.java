package app.common;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import app.media.util.MediaUtils;
import app.storage.StoragePaths;

/**
 * The app's one helper for the small steps the screens share (the callers named it under many
 * packages and names): command and text builders, theme file paths and sizes, layout sizes, text
 * styling and Glide asset loads.
 */
public class FileChecker {

    /** A StringBuilder starting with a, e.g. "Please select " or a store URL, for the caller to append to. */
    public static StringBuilder newBuilder(String a) {
        return new StringBuilder().append(a);
    }

    public static StringBuilder newBuilder(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    /** sb + a + b as a string, e.g. the server address and a script path. */
    public static String concat(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static void appendUrlPart(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a).append(b).append(c).append(d);
    }

    /** A StringBuilder holding a, b and c, for a command the caller goes on appending to. */
    public static StringBuilder buildCommand(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static StringBuilder buildCommand(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /** sb + s[start, end) + suffix, e.g. a long music name cut to 19 characters and "..". */
    public static String truncate(String s, int start, int end, StringBuilder sb, String suffix) {
        return sb.append(s.substring(start, end)).append(suffix).toString();
    }

    public static String appendIndex(String s, int i) {
        return s + i;
    }

    public static String concatTag(String a, int i, String b, int j) {
        return a + i + b + j;
    }

    public static void logDebug(String a, int i, String b, int j, String tag) {
        Log.e(tag, a + i + b + j);
    }

    /** The path of a file of a theme: its source_effect folder followed by suffix. */
    public static String themePath(String theme, StringBuilder sb, String suffix) {
        return sb.append(StoragePaths.getSourceEffectPath(theme)).append(suffix).toString();
    }

    public static boolean themeFileExists(String theme, StringBuilder sb, String suffix) {
        return app.storage.FileUtils.fileExists(themePath(theme, sb, suffix));
    }

    /** Width of photo slot index as the theme's info file (suffix) gives it. */
    public static int themeImageWidth(String theme, StringBuilder sb, String suffix, int index) {
        return MediaUtils.getImageWidth(index, themePath(theme, sb, suffix));
    }

    /** w * r * x / y: a size taken from a design size x out of y at ratio r of the width w. */
    public static double scaleSize(double w, double r, double x, double y) {
        return w * r * x / y;
    }

    public static double scaleSize(double w, double r, double x, double y, double k) {
        return w * r * x / y * k;
    }

    public static void styleText(TextView textView, ViewGroup.LayoutParams params, int unit, float size, int style) {
        textView.setLayoutParams(params);
        textView.setTextSize(unit, size);
        textView.setTypeface(textView.getTypeface(), style);
    }

    /** Shows sb + n + s, e.g. "Please select 3 photos". */
    public static void setCountText(StringBuilder sb, int n, String s, TextView textView) {
        textView.setText(sb.append(n).append(s).toString());
    }

    public static MediaPlayer setCountTextAndCreatePlayer(StringBuilder sb, int n, String s, TextView textView) {
        setCountText(sb, n, s, textView);
        return new MediaPlayer();
    }

    /** Inflates an item layout for a RecyclerView holder, with the parent's context. */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    public static RequestBuilder<Drawable> assetRequest(String url, RequestManager requestManager, BaseRequestOptions<?> options) {
        return requestManager.load(Uri.parse(url)).apply(options);
    }

    public static void loadAsset(String url, RequestManager requestManager, BaseRequestOptions<?> options, ImageView imageView) {
        assetRequest(url, requestManager, options).into(imageView);
    }

    public static void loadAsset(String url, RequestManager requestManager, ImageView imageView) {
        requestManager.load(Uri.parse(url)).into(imageView);
    }

    public static RequestOptions newRequestOptions() {
        return new RequestOptions();
    }

    public static RequestOptions addViewAndCreateOptions(ViewGroup parent, View child) {
        parent.addView(child);
        return new RequestOptions();
    }
}
