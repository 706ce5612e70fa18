package com.example.yunyingzhishi.tao3;

/**
 * One goods row of the Taobao goods search; Gson fills the fields by their JSON names.
 */
public class Tao2List {
    /**
     * Names must match the JSON keys exactly; a missing key leaves its field null.
     */
    private String title;
    private String pict_url;
    private String size;
    private String quanhou_jiage;
    private String coupon_info_money;
    private String coupon_click_url;

    String getTitle() { return title; }
    String getPict_url() { return pict_url; }
    String getSize() { return size; }
    String getQuanhou_jiage() { return quanhou_jiage; }
    String getCoupon_info_money() { return coupon_info_money; }
    String getCoupon_click_url() { return coupon_click_url; }
}
