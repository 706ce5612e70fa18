/*
 * Gson model for one goods entry in the list reply. Each field takes the JSON key named in its
 * annotation, and the image, price and coupon parts are nested objects read by JingAdapter.
 */
package com.example.yunyingzhishi.jingdong;

import com.google.gson.annotations.SerializedName;

public class JingList {

    @SerializedName("skuId")
    private String skuId;

    public String getSkuId() {
        return skuId;
    }

    @SerializedName("skuName")
    private String skuName;

    public String getSkuName() {
        return skuName;
    }

    @SerializedName("imageInfo")
    private JingimageList imageInfo;

    public JingimageList getImageInfo() {
        return imageInfo;
    }

    @SerializedName("priceInfo")
    private JingjiageList priceInfo;

    public JingjiageList getPriceInfo() {
        return priceInfo;
    }

    @SerializedName("couponInfo")
    private JingquanList couponInfo;

    public JingquanList getCouponInfo() {
        return couponInfo;
    }

    @SerializedName("materialUrl")
    private String materialUrl;

    public String getMaterialUrl() {
        return materialUrl;
    }

    /**
     * Gson sets the fields by reflection, so keys absent from the JSON leave them null; this
     * constructor serves only for building entries in code.
     */
    public JingList(String skuId, String skuName, JingimageList imageInfo, JingjiageList priceInfo, JingquanList couponInfo, String materialUrl) {
        this.skuId = skuId;
        this.skuName = skuName;
        this.imageInfo = imageInfo;
        this.priceInfo = priceInfo;
        this.couponInfo = couponInfo;
        this.materialUrl = materialUrl;
    }
}
