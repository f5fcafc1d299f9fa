/*
 * Holds the categories reply: the "data" array parsed into MyLyCategoryModel items, and the
 * "message" string.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LyCategoryImage implements Serializable {

 /**
  * Stays null when the reply has no "data" key, so callers must check it before iterating.
  */
 @SerializedName("data")
 public ArrayList<MyLyCategoryModel> reportData;

 @SerializedName("message")
 public String responseMsg;

 public ArrayList<MyLyCategoryModel> getReportData() {
  return reportData;
 }

 public String getResponseMsg() {
  return responseMsg;
 }

 public void setReportData(ArrayList<MyLyCategoryModel> reportData) {
  this.reportData = reportData;
 }

 public void setResponseMsg(String responseMsg) {
  this.responseMsg = responseMsg;
 }
}
