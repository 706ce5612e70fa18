/*
 * Builds the signed request URL for the promotion-link call. SendMsg packs the fixed call settings
 * and a JSON body holding the material and coupon link into a map. signTopRequest turns that map
 * into an uppercase MD5 hex signature, and the URL then carries the same values plus that
 * signature. Signing runs sorted keys, a secret-wrapped concatenation, encryptMD5 and byte2hex,
 * and isNotEmpty decides which pairs take part.
 */
package com.example.yunyingzhishi.jingdong;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

class Jing2Api {
    //appkey
    private static final String app_key = "YOUR_APP_KEY";
    //私钥
    private static final String app_secret = "YOUR_APP_SECRET";
    //请求地址
    private static final String serverUrl = "https://router.jd.com/api?format=json&v=1.0&sign_method=md5";
    //请求方法
    private static final String method = "jd.union.open.promotion.common.get";

    static String SendMsg(String materialId, String couUrl) throws IOException, JSONException {

        // The material id and coupon link are spliced into single-quoted JSON text as given, so
        // the signed value and the sent value are this exact string.
        String param_json = "{\'promotionCodeReq\':{\'siteId\':\'YOUR_SITE_ID\',\'materialId\':\'"+materialId+"\',\'couponUrl\':\'"+couUrl+"\'}}";//请求参数

        Map<String,String> params = new HashMap<String, String>();
        params.put("method",method);
        params.put("app_key", app_key);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //签名和地址必须使用同一个时间戳
        String timestamp = df.format(new Date());
        params.put("timestamp", timestamp);
        params.put("format", "json");
        params.put("v", "1.0");
        params.put("sign_method", "md5");
        params.put("param_json", param_json);

        // All seven map entries are signed. format, v and sign_method are not appended below
        // because serverUrl already carries them, so the query holds every signed pair.
        String sign = signTopRequest(params);
        StringBuilder url = new StringBuilder();
        url.append(serverUrl).append("&sign=").append(sign).append("&method=").append(method)
                .append("&app_key=").append(app_key).append("&timestamp=").append(timestamp)
                .append("&param_json=").append(URLEncoder.encode(param_json,"UTF-8"));//对json要进行encode

        return url.toString();
    }

    /**
     * 签名
     */
    private static String signTopRequest(Map<String, String> params)
            throws IOException {
        // 第一步：参数名排序
        String[] keys = params.keySet().toArray(new String[0]);
        // Arrays.sort uses plain String order, so here the keys run app_key, format, method,
        // param_json, sign_method, timestamp, v.
        Arrays.sort(keys);

        // 第二步：把所有参数名和参数值串在一起
        StringBuilder query = new StringBuilder();
        // The secret goes both before and after the pairs, giving secret + "app_key" + key +
        // "format" + "json" + ... + "v" + "1.0" + secret with no separators.
        query.append(app_secret);
        for (String key : keys) {
            String value = params.get(key);
            // Pairs whose key or value is null, empty or all whitespace are left out of the signed
            // string.
            if (isNotEmpty(key) && isNotEmpty(value)) {
                query.append(key).append(value);
            }
        }

        query.append(app_secret);

        // 第三步：使用MD5加密
        byte[] sign_bytes = encryptMD5(query.toString());

        // 第四步：把二进制转化为大写的十六进制
        return byte2hex(sign_bytes);

    }

    private static String byte2hex(byte[] bytes) {
        StringBuilder sign = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps the signed byte into 0..255, so byte -1 gives "ff" rather
            // than a negative hex form.
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            // Single-digit results are padded, so byte 10 becomes "0A" and the 16-byte MD5 digest
            // always yields 32 characters.
            if (hex.length() == 1) {
                sign.append("0");
            }
            sign.append(hex.toUpperCase());
        }
        return sign.toString();
    }

    private static byte[] encryptMD5(String data) throws IOException {
        // UTF-8 bytes keep the digest stable for non-ASCII text in the JSON body.
        return encryptMD5(data.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] encryptMD5(byte[] data) throws IOException {
        byte[] bytes = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            bytes = md.digest(data);
        } catch (GeneralSecurityException gse) {
            // A missing MD5 provider is rethrown as IOException, so callers deal with one
            // exception type.
            throw new IOException(gse.toString());
        }
        return bytes;
    }

    /**
     * Returns true only when the string holds at least one non-whitespace character; null, "" and
     * "   " all give false.
     */
    private static boolean isNotEmpty(String pString) {
        boolean isNotEmpty = false;
        if (null != pString) {
            int strLen = pString.length();
            if (strLen != 0) {
                for (int i = 0; i < strLen; i++) {
                    if (!Character.isWhitespace(pString.charAt(i))) {
                        isNotEmpty = true;
                        break;
                    }
                }
            }
        }
        return isNotEmpty;
    }
}
