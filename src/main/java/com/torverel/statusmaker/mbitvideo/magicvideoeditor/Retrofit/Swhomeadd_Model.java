/*
 * Holds one entry of the ads reply carried in add_home_Resp, as eight String fields bound to the
 * keys id, ads, appid, adsurl, adsicon, adstype, adtitle and addes.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The keys match those of LyMynativeModel apart from the extra appid, but the two are separate
 * types and cannot be swapped in the response wrappers.
 */
public class Swhomeadd_Model implements Serializable {



    /**
     * Gson fills each field directly, and a field stays null when its key is missing; no value is
     * parsed or checked.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("ads")
    private String ads;
    @SerializedName("appid")
    private String appid;
    @SerializedName("adsurl")
    private String adsurl;
    @SerializedName("adsicon")
    private String adsicon;
    @SerializedName("adstype")
    private String adstype;
    @SerializedName("adtitle")
    private String adtitle;
    @SerializedName("addes")
    private String addes;

    /**
     * Accessors are camel-cased, unlike those of LyMynativeModel, so getAdsurl here matches
     * getadsurl there.
     */
    public String getId() {
        return id;
    }

    public String getAds() {
        return ads;
    }

    public String getAppid() {
        return appid;
    }

    public String getAdsurl() {
        return adsurl;
    }

    public String getAdsicon() {
        return adsicon;
    }

    public String getAdstype() {
        return adstype;
    }

    public String getAdtitle() {
        return adtitle;
    }

    public String getAddes() {
        return addes;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAds(String ads) {
        this.ads = ads;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAdsurl(String adsurl) {
        this.adsurl = adsurl;
    }

    public void setAdsicon(String adsicon) {
        this.adsicon = adsicon;
    }

    public void setAdstype(String adstype) {
        this.adstype = adstype;
    }

    public void setAdtitle(String adtitle) {
        this.adtitle = adtitle;
    }

    public void setAddes(String addes) {
        this.addes = addes;
    }
}
