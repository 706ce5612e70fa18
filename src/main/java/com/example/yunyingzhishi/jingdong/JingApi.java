/*
 * Builds the GET URL for one page of coupon goods matching a keyword, sorted by the last 30 days
 * of orders. Only the keyword is URL-encoded, so "phone case" becomes "phone+case", and a null
 * keyword is appended as the text "null".
 */
package com.example.yunyingzhishi.jingdong;

import java.io.IOException;
import java.net.URLEncoder;

class JingApi {
    //APIkey
    private static final String apikey = "YOUR_API_KEY";
    //主网址
    private static final String serverUrl = "http://api.tbk.dingdanxia.com/jd/query_goods?";

    static String SendMsg(String pageIndex, String pageSize, String keyword) throws IOException {

        String pageIndex1 = "&pageIndex=" + pageIndex;
        String pageSize1 = "&pageSize=" + pageSize;
        String keyword1 = "&keyword=" + (keyword == null ? null : URLEncoder.encode(keyword, "UTF-8"));

        return serverUrl +
                "apikey=" + apikey + pageIndex1 + pageSize1 + keyword1 +
                "&sortName=inOrderComm30Days&isCoupon=1";//sortName参数选这个，意思是按"最近30天下单量排序"
    }
}
