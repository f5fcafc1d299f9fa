/*
 * Wraps the reply of the video endpoint, keeping only its "data" array as LyOption_Model items;
 * Gson skips any other keys in the JSON.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LyOptions_Response implements Serializable {

    @SerializedName("data")
    public ArrayList<LyOption_Model> ReportData;

    public ArrayList<LyOption_Model> getReportData() {
        return ReportData;
    }

    public void setReportData(ArrayList<LyOption_Model> reportData) {
        ReportData = reportData;
    }
}
