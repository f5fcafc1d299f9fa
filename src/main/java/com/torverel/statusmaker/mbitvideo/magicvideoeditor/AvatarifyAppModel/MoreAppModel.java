package com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyAppModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One app of the dashboard's "moreApp" list.
 */
public class MoreAppModel implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("icon")
    private String icon;

    /**
     * The app's package name on the store.
     */
    @SerializedName("link")
    private String link;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }
}
