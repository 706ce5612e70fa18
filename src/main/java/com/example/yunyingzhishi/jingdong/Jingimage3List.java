/*
 * Holds a single image entry from the reply, of which only the url field is read.
 */
package com.example.yunyingzhishi.jingdong;

import com.google.gson.annotations.SerializedName;

class Jingimage3List {
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }

    public Jingimage3List(String url) {
        this.url = url;
    }
}
