package com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyAppModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One banner of the dashboard's "bannerAds" list.
 */
public class BannerAd implements Serializable {

    @SerializedName("image")
    private String image;

    /**
     * The advertised app's package name on the store.
     */
    @SerializedName("link")
    private String link;

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
