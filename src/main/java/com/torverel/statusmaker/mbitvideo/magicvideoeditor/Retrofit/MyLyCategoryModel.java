/*
 * Holds one category from the categories reply: id, catname and catimg as Strings, plus a public
 * selection field.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyLyCategoryModel implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("catname")
    private String catname;

    @SerializedName("catimg")
    private String catimg;


    public String selection;

    public String getId() {
        return id;
    }

    public String getCatname() {
        return catname;
    }

    public String getCatimg() {
        return catimg;
    }

    public String getSelection() {
        return selection;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public void setCatimg(String catimg) {
        this.catimg = catimg;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }
}
