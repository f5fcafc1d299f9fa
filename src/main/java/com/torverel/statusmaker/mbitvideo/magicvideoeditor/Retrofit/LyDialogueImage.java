/*
 * Holds the get-update reply: the "data" array parsed into LyDialogueModel items, and the
 * "message" string.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LyDialogueImage implements Serializable {

 /**
  * Null, not empty, when "data" is absent; an empty JSON array gives an empty list.
  */
 @SerializedName("data")
 public ArrayList<LyDialogueModel> reportData;

 @SerializedName("message")
 public String responseMsg;

 public ArrayList<LyDialogueModel> getReportData() {
  return reportData;
 }

 public String getResponseMsg() {
  return responseMsg;
 }

 public void setReportData(ArrayList<LyDialogueModel> reportData) {
  this.reportData = reportData;
 }

 public void setResponseMsg(String responseMsg) {
  this.responseMsg = responseMsg;
 }
}
