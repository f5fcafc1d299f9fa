/*
 * Holds the login reply that Gson fills from JSON, with each field bound to the snake_case key in
 * its @SerializedName and exposed through plain accessors. Gson reads and writes the fields
 * directly, so a key missing from the reply leaves its field null.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, so an instance can go through Java serialization as a whole; every field is a
 * String, so nothing else here needs to be serializable.
 */
public class LoginModel implements Serializable {

    @SerializedName("main_base_image")
    private String mainBaseImage;

    @SerializedName("main_base_video")
    private String mainBaseVideo;

    @SerializedName("base_01")
    private String base01;

    @SerializedName("base_02")
    private String base02;

    @SerializedName("base_03")
    private String base03;

    @SerializedName("base_04")
    private String base04;


    /**
     * Bound to "main_base_Ads" with a capital A, unlike the lowercase keys around it; Gson matches
     * keys case-sensitively.
     */
    @SerializedName("main_base_Ads")
    private String mainBaseAds;

    @SerializedName("masking_image_url")
    private String maskingImageUrl;
    @SerializedName("masking_video_url")
    private String maskingVideoUrl;
    @SerializedName("masking_effects_url")
    private String maskingEffectsUrl;

    /**
     * The token values are kept as raw strings, and expires_at is not parsed into a time, so any
     * comparison must convert it first.
     */
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("token_type")
    private String tokenType;
    @SerializedName("expires_at")
    private String expiresAt;

    /**
     * Getters return the stored value as it is, with no null default or URL building, unlike
     * TorveRelModel.
     */
    public String getMainBaseImage() {
        return mainBaseImage;
    }

    public String getMainBaseVideo() {
        return mainBaseVideo;
    }

    public String getBase01() {
        return base01;
    }

    public String getBase02() {
        return base02;
    }

    public String getBase03() {
        return base03;
    }

    public String getBase04() {
        return base04;
    }

    public String getMainBaseAds() {
        return mainBaseAds;
    }

    public String getMaskingImageUrl() {
        return maskingImageUrl;
    }

    public String getMaskingVideoUrl() {
        return maskingVideoUrl;
    }

    public String getMaskingEffectsUrl() {
        return maskingEffectsUrl;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getExpiresAt() {
        return expiresAt;
    }

    /**
     * Setters only overwrite the field, with no validation or trimming.
     */
    public void setMainBaseImage(String mainBaseImage) {
        this.mainBaseImage = mainBaseImage;
    }

    public void setMainBaseVideo(String mainBaseVideo) {
        this.mainBaseVideo = mainBaseVideo;
    }

    public void setBase01(String base01) {
        this.base01 = base01;
    }

    public void setBase02(String base02) {
        this.base02 = base02;
    }

    public void setBase03(String base03) {
        this.base03 = base03;
    }

    public void setBase04(String base04) {
        this.base04 = base04;
    }

    public void setMainBaseAds(String mainBaseAds) {
        this.mainBaseAds = mainBaseAds;
    }

    public void setMaskingImageUrl(String maskingImageUrl) {
        this.maskingImageUrl = maskingImageUrl;
    }

    public void setMaskingVideoUrl(String maskingVideoUrl) {
        this.maskingVideoUrl = maskingVideoUrl;
    }

    public void setMaskingEffectsUrl(String maskingEffectsUrl) {
        this.maskingEffectsUrl = maskingEffectsUrl;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setExpiresAt(String expiresAt) {
        this.expiresAt = expiresAt;
    }
}
