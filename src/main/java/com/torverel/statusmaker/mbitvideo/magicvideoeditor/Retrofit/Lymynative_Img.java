/*
 * Holds a reply whose status text and list sit under "ResponseMsg" and "ReportData", unlike the
 * lowercase "message" and "data" keys of the other list wrappers here.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Lymynative_Img implements Serializable {


    @SerializedName("ResponseMsg")
    public String responseMsg;

    /**
     * Parsed into LyMynativeModel items; null if the key is missing.
     */
    @SerializedName("ReportData")
    public ArrayList<LyMynativeModel> reportData;


    public String getResponseMsg() {
        return responseMsg;
    }

    public ArrayList<LyMynativeModel> getReportData() {
        return reportData;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public void setReportData(ArrayList<LyMynativeModel> reportData) {
        this.reportData = reportData;
    }
}
