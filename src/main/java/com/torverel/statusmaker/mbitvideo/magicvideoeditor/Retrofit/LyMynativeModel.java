/*
 * Holds one entry of a Lymynative_Img list as seven String fields bound to the JSON keys id,
 * addes, ads, adsicon, adstype, adsurl and adtitle.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LyMynativeModel implements Serializable {


    /**
     * Gson fills these fields directly, so keys missing from the JSON leave them null; adstype
     * stays a raw string that callers must compare themselves.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("addes")
    private String addes;
    @SerializedName("ads")
    private String ads;
    @SerializedName("adsicon")
    private String adsicon;
    @SerializedName("adstype")
    private String adstype;
    @SerializedName("adsurl")
    private String adsurl;

    @SerializedName("adtitle")
    private String adtitle;



    /**
     * Only getId and setId use camel case; the other accessors repeat the key in lowercase, as in
     * getadsurl.
     */
    public String getId() {
        return id;
    }

    public String getaddes() {
        return addes;
    }

    public String getads() {
        return ads;
    }

    public String getadsicon() {
        return adsicon;
    }

    public String getadstype() {
        return adstype;
    }

    public String getadsurl() {
        return adsurl;
    }

    public String getadtitle() {
        return adtitle;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setaddes(String addes) {
        this.addes = addes;
    }

    public void setads(String ads) {
        this.ads = ads;
    }

    public void setadsicon(String adsicon) {
        this.adsicon = adsicon;
    }

    public void setadstype(String adstype) {
        this.adstype = adstype;
    }

    public void setadsurl(String adsurl) {
        this.adsurl = adsurl;
    }

    public void setadtitle(String adtitle) {
        this.adtitle = adtitle;
    }


}
