/*
 * Holds one coupon from the reply. discount is the amount text that JingAdapter subtracts from the
 * price, and link is the coupon URL passed to Jing2Api.SendMsg.
 */
package com.example.yunyingzhishi.jingdong;

import com.google.gson.annotations.SerializedName;

class Jingquan2List {
    @SerializedName("discount")
    private String discount;
    @SerializedName("link")
    private String link;

    public String getDiscount() {
        return discount;
    }

    public String getLink() {
        return link;
    }

    public Jingquan2List(String discount, String link) {
        this.discount = discount;
        this.link = link;
    }
}
