/*
 * Holds the lowest price as a string. JingAdapter parses it with Double.parseDouble, so it must be
 * numeric text.
 */
package com.example.yunyingzhishi.jingdong;

import com.google.gson.annotations.SerializedName;

public class JingjiageList {
    @SerializedName("lowestPrice")
    private String lowestPrice;

    public String getLowestPrice() {
        return lowestPrice;
    }

    public JingjiageList(String lowestPrice) {
        this.lowestPrice = lowestPrice;
    }
}
