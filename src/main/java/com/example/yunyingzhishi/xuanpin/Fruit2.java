/*
 * Holds one product record parsed by Gson; with no SerializedName annotations, JSON keys must
 * match the field names exactly, such as num_iid or coupon_price.
 */
package com.example.yunyingzhishi.xuanpin;

public class Fruit2 {

    private String num_iid;
    private String pic_url;
    private String title;
    private String quanurl;
    private String price;
    private String coupon_price;
    private String quan;
    private String shop_type;
    private String volume;

    /**
     * The parameter order differs from the field order: quanurl comes second, before pic_url, so
     * positional calls must follow this signature.
     */
    public Fruit2(String num_iid, String quanurl, String pic_url, String title, String price, String coupon_price, String quan, String shop_type, String volume) {
        this.num_iid = num_iid;
        this.quanurl = quanurl;
        this.pic_url = pic_url;
        this.title = title;
        this.price = price;
        this.coupon_price = coupon_price;
        this.quan = quan;
        this.shop_type = shop_type;
        this.volume = volume;
    }

    String getNum_iid() {
        return num_iid;
    }

    /**
     * The coupon link later opened in the shop.
     */
    String getQuanurl() {
        return quanurl;
    }

    /**
     * Returns pic_url, which may be a full address or a bare path that the adapter prefixes with a
     * host.
     */
    String getMpic() {
        return pic_url;
    }

    String gettitle() {
        return title;
    }

    String getPrice() {
        return price;
    }

    String getCoupon_price() {
        return coupon_price;
    }

    String getQuan() {
        return quan;
    }

    String getShop_type() {
        return shop_type;
    }

    String getVolume() {
        return volume;
    }
}
