/*
 * Holds five strings that describe one video entry, each reachable through a getter and a setter
 * and also directly, since the fields are public.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyAppModel;

public class videoinfo {
    public String getUser() {
        return this.user;
    }

    public String getUserimage() {
        return this.userimage;
    }

    public String getVideourl() {
        return this.videourl;
    }

    public void setUser(String str) {
        this.user = str;
    }

    public void setUserimage(String str) {
        this.userimage = str;
    }

    public void setVideourl(String str) {
        this.videourl = str;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public String getThumbnail_original() {
        return this.thumbnail_original;
    }

    /**
     * Every field starts as an empty string, so a getter returns null only after a setter or a
     * direct assignment has stored null.
     */
    public String videourl = "";
    public String user ="";
    public String userimage ="";
    public String thumbnail = "";
    public String thumbnail_original = "";

    public void setThumbnail(String str) {
        this.thumbnail = str;
    }

    public void setThumbnail_original(String str) {
        this.thumbnail_original = str;
    }
}
