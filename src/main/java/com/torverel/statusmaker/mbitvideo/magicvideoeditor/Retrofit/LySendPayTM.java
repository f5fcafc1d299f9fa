/*
 * Holds a two-field status reply, with Result and ResponseMsg bound to capitalised JSON keys that
 * must match case exactly.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LySendPayTM implements Serializable {

    /**
     * Result is kept as a String, so success checks compare text rather than a boolean.
     */
    @SerializedName("Result")
    private String Result;


    @SerializedName("ResponseMsg")
    private String ResponseMsg;

    public String getResult() {
        return Result;
    }

    public String getResponseMsg() {
        return ResponseMsg;
    }

    public void setResult(String result) {
        this.Result = result;
    }

    public void setResponseMsg(String responseMsg) {
        this.ResponseMsg = responseMsg;
    }



}
