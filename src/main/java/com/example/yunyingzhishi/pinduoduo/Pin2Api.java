/*
 * Returns the GET URL for one goods id. The fixed and per-call parameters go into a TreeMap, so
 * they come out in name order, and each is URL-encoded into the query. The same pairs, unencoded,
 * feed an MD5 signature that is appended as the last parameter.
 */
package com.example.yunyingzhishi.pinduoduo;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the signed URL of the Pinduoduo goods promotion-URL request.
 */
public class Pin2Api {
    private static final String client_id = "YOUR_CLIENT_ID";
    private static final String client_secret = "YOUR_CLIENT_SECRET";
    private static final String p_id = "YOUR_PID";
    private static final String serverUrl = "https://gw-api.pinduoduo.com/api/router";
    private static final String type = "pdd.ddk.goods.promotion.url.generate";

    public static String SendMsg(String goodsId, String customParameters) throws IOException {
        // 参数按名排序
        Map<String, String> params = new TreeMap<>();
        params.put("type", type);
        params.put("client_id", client_id);
        // The timestamp is in whole seconds, not milliseconds.
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("data_type", "JSON");
        params.put("p_id", p_id);
        // Sent as a one-element JSON array of strings, so id 123 becomes ["123"].
        params.put("goods_id_list", "[\"" + goodsId + "\"]");
        // Null or blank values are left out entirely, so they are neither sent nor signed.
        if (customParameters != null && customParameters.trim().length() > 0) {
            params.put("custom_parameters", customParameters);
        }
        // 签名：密钥 + 各参数名和值 + 密钥，MD5 后转大写十六进制
        StringBuilder query = new StringBuilder(client_secret);
        StringBuilder url = new StringBuilder(serverUrl).append("?");
        for (Map.Entry<String, String> param : params.entrySet()) {
            query.append(param.getKey()).append(param.getValue());
            url.append(param.getKey()).append("=").append(URLEncoder.encode(param.getValue(), "UTF-8")).append("&");
        }
        query.append(client_secret);
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(query.toString().getBytes(StandardCharsets.UTF_8));
            url.append("sign=");
            for (byte b : bytes) {
                // Masking with 0xFF stops a negative byte from widening with sign bits, so -1
                // prints as FF rather than FFFFFFFF.
                url.append(String.format("%02X", b & 0xFF));
            }
        } catch (NoSuchAlgorithmException e) {
            // Wrapped so that callers handle only IOException.
            throw new IOException(e.toString());
        }
        return url.toString();
    }
}
