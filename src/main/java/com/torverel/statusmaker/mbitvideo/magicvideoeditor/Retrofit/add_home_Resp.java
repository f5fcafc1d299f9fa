/*
 * Holds the ads reply: the "data" array as Swhomeadd_Model items, and the "message" string read
 * through getResponseMsg.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class add_home_Resp implements Serializable {


    @SerializedName("data")
    public ArrayList<Swhomeadd_Model> data;
    public String nextpage;




    @SerializedName("message")
    private String message;

    public ArrayList<Swhomeadd_Model> getData() {
        return data;
    }

    public void setData(ArrayList<Swhomeadd_Model> data) {
        this.data = data;
    }

    public String getResponseMsg() {
        return message;
    }

    public void setResponseMsg(String responseMsg) {
        this.message = responseMsg;
    }
}
