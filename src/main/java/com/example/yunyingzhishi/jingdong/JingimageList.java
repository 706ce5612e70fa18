/*
 * Wraps the image list of a goods entry. getImageList returns just the first image's URL, so a
 * null or empty list throws.
 */
package com.example.yunyingzhishi.jingdong;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JingimageList {
    @SerializedName("imageList")
    private List<Jingimage3List> imageList;

    String getImageList() {
        return imageList.get(0).getUrl();
    }

    public JingimageList(List<Jingimage3List> imageList) {
        this.imageList = imageList;
    }
}
