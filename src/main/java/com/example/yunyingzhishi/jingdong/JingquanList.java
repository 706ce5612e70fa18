/*
 * Wraps the coupon list of a goods entry. Both getters read element 0, so the shown discount and
 * the signed link come from the same coupon, and an empty list throws.
 */
package com.example.yunyingzhishi.jingdong;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JingquanList {
    @SerializedName("couponList")
    private List<Jingquan2List> couponList;

    public String getCou() {
        return couponList.get(0).getDiscount();
    }

    public String getCouurl() {
        return couponList.get(0).getLink();
    }

    public JingquanList(List<Jingquan2List> couponList) {
        this.couponList = couponList;
    }
}
