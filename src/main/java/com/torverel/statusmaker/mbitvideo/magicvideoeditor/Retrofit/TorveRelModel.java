/*
 * Holds one video from a category page and turns its stored file names into full URLs when they
 * are read. getPurl, getVurl and getVthumb each join Utils.imageVideoUrl, three values from
 * MediaUtils.getPref, Utils.appId and the file name with slashes, and each returns an empty string
 * when the name is null.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.download.Utils;

import com.google.gson.annotations.SerializedName;
import app.media.util.MediaUtils;

import java.io.Serializable;

public class TorveRelModel implements Serializable {


    @SerializedName("id")
    private String id;
    @SerializedName("vname")
    private String vname;
    @SerializedName("vurl")
    private String vurl;

    @SerializedName("purl")
    private String purl;

    /**
     * An int, so a missing vcount key leaves it at 0.
     */
    @SerializedName("vcount")
    private int vcount;
    @SerializedName("vthumb")
    private String vthumb;
    public String getId() {
        return id;
    }
    public String getPurl() {
        // A null name gives "" rather than a bare prefix, but an empty name still gets the full
        // prefix ending in a slash.
        if(purl == null){
            return "";
        }
        if(!purl.isEmpty()) {
            // Rewrites every "crt" in the stored name to "mp4" and keeps the result, so for
            // "a.crt" the URL ends in "/a.mp4". Calling it again changes nothing more, because
            // "mp4" holds none of those letters.
            purl = purl.replace("crt", "mp4");
        }
        return Utils.imageVideoUrl+ MediaUtils.getPref(Utils.baseFolder)+"/"+MediaUtils.getPref(Utils.uploadImageFolder)+"/"+MediaUtils.getPref(Utils.videoImageFolder)+"/"+Utils.appId+"/"+purl;
    }

    public int getVcount() {
        return vcount;
    }

    public String getVname() {
        return vname;
    }

    public String getVthumb() {
        if(vthumb == null){
            return "";
        }
        return Utils.imageVideoUrl+MediaUtils.getPref(Utils.baseFolder)+"/"+MediaUtils.getPref(Utils.uploadImageFolder)+"/"+MediaUtils.getPref(Utils.videoImageFolder)+"/"+Utils.appId+"/"+vthumb;
    }

    public String getVurl() {
        if(vurl == null){
            return "";
        }
        if(!vurl.isEmpty()) {
            vurl = vurl.replace("crt", "mp4");
        }
        return Utils.imageVideoUrl+MediaUtils.getPref(Utils.baseFolder)+"/"+MediaUtils.getPref(Utils.uploadImageFolder)+"/"+MediaUtils.getPref(Utils.videoImageFolder)+"/"+Utils.appId+"/"+vurl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPurl(String purl) {
        this.purl = purl;
    }

    public void setVcount(int vcount) {
        this.vcount = vcount;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public void setVthumb(String vthumb) {
        this.vthumb = vthumb;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }


}
