package com.torrevio.btv.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a web page attached to a quiz item. It is not parcelled with the item.
 */
public class Webpage {

    @SerializedName("url")
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }
}
