/*
 * Holds one item of the get-update reply with every value kept as a String, including must and
 * type, so the caller must parse any flag or number.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LyDialogueModel implements Serializable {



    @SerializedName("what")
    private String what;
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;
    @SerializedName("des")
    private String des;
    @SerializedName("packag")
    private String packag;
    @SerializedName("icon_app")
    private String icon_app;
    @SerializedName("newversionname")
    private String newversionname;
    @SerializedName("type")
    private String type;
    @SerializedName("must")
    private String must;


    /**
     * Lowercase accessor names such as getwhat do not follow bean naming. Gson binds through
     * fields, so parsing is unaffected, but tools that look for getWhat-style accessors will not
     * find these.
     */
    public String getwhat() {
        return what;
    }

    public String getId() {
        return id;
    }

    public String getname() {
        return name;
    }

    public String getdes() {
        return des;
    }

    public String getpackag() {
        return packag;
    }

    public String geticon_app() {
        return icon_app;
    }

    public String getnewversionname() {
        return newversionname;
    }

    public String gettype() {
        return type;
    }

    public String getmust() {
        return must;
    }

    public void setwhat(String what) {
        this.what = what;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setname(String name) {
        this.name = name;
    }

    public void setdes(String des) {
        this.des = des;
    }

    public void setpackag(String packag) {
        this.packag = packag;
    }

    public void seticon_app(String icon_app) {
        this.icon_app = icon_app;
    }

    public void setnewversionname(String newversionname) {
        this.newversionname = newversionname;
    }

    public void settype(String type) {
        this.type = type;
    }

    public void setmust(String must) {
        this.must = must;
    }
}
