/*
 * Holds one page of a videos-by-category reply: a status message, the list of TorveRelModel
 * videos, an ids string and the next-page value.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LyCatagoryVideoResponse implements Serializable {

 @SerializedName("message")
 private String ResponseMsg;



 @SerializedName("data")
    public ArrayList<TorveRelModel> data;
    @SerializedName("ids")
    public String ids;

    /**
     * getNext_page and setNext_page read and write this field, which is bound to "next_page"; the
     * separate nextpage field below has no annotation, so default Gson naming binds it to a
     * "nextpage" key instead.
     */
    @SerializedName("next_page")
    public String nextPageToken;
    public String nextpage;

 public String getResponseMsg() {
  return ResponseMsg;
 }

 public void setResponseMsg(String responseMsg) {
  ResponseMsg = responseMsg;
 }

    public ArrayList<TorveRelModel> getData() {
        return data;
    }

    public void setData(ArrayList<TorveRelModel> data) {
        this.data = data;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getNext_page() {
        return nextPageToken;
    }

    public void setNext_page(String next_page) {
        this.nextPageToken = next_page;
    }
}
