// Replacement server for the outside HTTP servers the app calls (test/run support only, not part of the app).
package stubserver;

import com.google.gson.*;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Computes every reply from the seed plus the request; callers hold ReplacementServer.LOCK. */
final class Routes {
    /**
     * Answers simulated HTTP calls by joining host and path, sending exact matches to fixed
     * handlers and other requests to host or path-prefix checks, with null for anything unmatched.
     * Every handler reads its tables from the static seed object through list and find. Several
     * backend operations write back into seed: they add users and withdrawals and set the zhifubao
     * and referrer fields, so later replies reflect earlier calls. Rebate amounts are summed as
     * whole hundredths in long values and turned back into two-decimal text by money. Replies are
     * Gson trees, plain strings, or the shared png object.
     */
    static JsonObject seed;
    static int versionId;
    static String versionNum;
    private static final Pattern JIA = Pattern.compile("/index\\.php/Home/Service/jia/cid/(\\d+)(?:/p/(\\d+))?/?");
    private static final String TAO = "https://uland.taobao.com/coupon/edetail?itemId=";

    static Object route(String host, String path, Map<String, String> q) {
        switch (host + path) {
            case "content.example/index.php/Home/Server/zhishilist":
                JsonArray a = new JsonArray();
                for (JsonObject x : list("articles")) {
                    JsonObject r = pick(x, "mpic", "title", "title1", "title2", "neirong1", "neirong2");
                    r.addProperty("info", s(x, "id"));
                    a.add(r);
                }
                return a;
            case "www.app-data.example/ceshi.json":
                return seed.get("ads").deepCopy();
            case "api.zhetaoke.com/api/open_gaoyongzhuanlian.ashx":
                return coupon(q);
            case "api.zhetaoke.com/api/api_quanwang.ashx":
                return taoSearch(q);
            case "api.tbk.dingdanxia.com/jd/query_goods":
                return jdSearch(q);
            case "router.jd.com/api":
                return jdLink(q);
            case "gw-api.pinduoduo.com/api/router":
                return pddLink(q);
            default:
        }
        String zhishi = "/index.php/Home/Server/zhishi/id/";
        Matcher m = JIA.matcher(path);
        if (host.equals("img.site.example") || host.equals("media.example") || host.equals("m.app-server.example")) {
            return ReplacementServer.png;
        } else if (host.equals("backend.example") && path.startsWith("/index.php/Home/")) {
            return backend(path.substring(16), q);
        } else if (host.equals("api.shop.example") && m.matches()) {
            return shop(m.group(1), m.group(2));
        } else if (host.equals("www.app-server.example") && path.startsWith(zhishi)) {
            JsonObject x = find("articles", "id", path.substring(zhishi.length()));
            return x == null ? null : pick(x, "title1", "title2", "neirong1", "neirong2");
        }
        return null;
    }

    private static Object backend(String op, Map<String, String> q) {
        String me = p(q, "shouji");
        JsonObject u = find("users", op.startsWith("Order/") ? "nick" : "shouji", op.startsWith("Order/") ? p(q, "username") : me);
        JsonArray a = new JsonArray();
        switch (op) {
            case "Order/yy_order": // username = Taobao nick, order = the app's id string
                JsonObject byId = find("users", "shouji", p(q, "order"));
                if (u != null && u == byId) return "yibangding";
                if (u != null || byId != null) return "shibai2";
                String nick = p(q, "username");
                seed.getAsJsonArray("users").add(obj("nick", nick, "shouji", p(q, "order"), "referrer", "", "zhifubao", "",
                        "name", nick, "zong", 0, "old", 0));
                return "chenggong";
            case "Tongji/index":
                return "ok"; // the click is kept in the request log
            case "Jifen/findtwo":
                List<String> two = downline(Collections.singletonList(me)), three = downline(two);
                return obj("jifen_yiji", str(settled(me, null, null)), "user_erji", str(two.size()), "jifen_erji", str(settled(two)),
                        "user_sanji", str(three.size()), "jifen_sanji", str(settled(three)));
            case "Order/ifzhifubao":
                return u == null ? "" : s(u, "zhifubao");
            case "Order/zhifubao":
                if (u == null) return "shibai";
                u.addProperty("zhifubao", p(q, "zhifubao"));
                return "chenggong";
            case "Jifen/jifennew":
                String t = p(q, "time_jiesuan");
                return obj("jifen_erji", str(withdrawable(me, t)), "jifen_benyue", str(settled(me, t, null)));
            case "Tixian/tixianshenqing":
                long amount = withdrawable(me, p(q, "time_jiesuan"));
                if (amount <= 0) return "no";
                if (u == null || s(u, "zhifubao").trim().isEmpty()) return "weibangding";
                seed.getAsJsonArray("withdrawals").add(obj("shouji", me, "time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                        "zhifubao", s(u, "zhifubao"), "zhuangtai", "tijiao", "jine", money(amount / 100.0)));
                return "success";
            case "Tixian/tixianchaxun":
                for (JsonObject w : list("withdrawals")) if (s(w, "shouji").equals(me)) a.add(pick(w, "time", "zhifubao", "zhuangtai", "jine"));
                return a;
            case "Tixian/erjichaxun":
                List<JsonObject> users = list("users");
                for (int i = 0; i < users.size(); i++) {
                    JsonObject x = users.get(i);
                    if (s(x, "referrer").isEmpty() && !s(x, "shouji").equals(me)) a.add(obj("id", str(i + 1), "name", s(x, "name"), "shouji", s(x, "shouji")));
                }
                return a;
            case "Tixian/xuanerji":
                return obj("zong", str(u == null ? 0 : n(u, "zong")), "old", str(u == null ? 0 : n(u, "old")));
            case "Tixian/saveerji": // picking a member costs 100 of the budget
                JsonObject member = find("users", "shouji", p(q, "xuanshouji"));
                if (member == null || member == u) return "该会员不存在";
                if (!s(member, "referrer").isEmpty()) return "该会员已有上级";
                if (u == null || n(u, "zong") - n(u, "old") < 100) return "额度不足";
                member.addProperty("referrer", me);
                u.addProperty("old", n(u, "old") + 100);
                return "选择成功";
            case "Order/jifenorder":
                String tail = p(q, "order");
                for (JsonObject r : list("orders")) {
                    if (!tail.isEmpty() && s(r, "buyer").endsWith(tail) && s(r, "status").equals(p(q, "order_zhuangtai"))) {
                        JsonObject x = pick(r, "id", "time_fukuan", "tupian", "biaoti");
                        x.addProperty("jifen_no", s(r, "jifen"));
                        a.add(x);
                    }
                }
                return a;
            case "Admin/gengxin":
                return obj("versionId", str(versionId), "versionNum", versionNum, "status", "1",
                        "downloadUrl", "https://www.app-data.example/apk/yunyingzhishi-" + versionNum + ".apk",
                        "content", "版本" + versionNum + "：问题修复与体验优化");
            default:
                return null;
        }
    }

    /** Ids of the users whose referrer is one of the given ids. */
    private static List<String> downline(List<String> uppers) {
        List<String> out = new ArrayList<>();
        for (JsonObject u : list("users")) if (!s(u, "referrer").isEmpty() && uppers.contains(s(u, "referrer"))) out.add(s(u, "shouji"));
        return out;
    }

    private static long settled(List<String> ids) {
        long sum = 0;
        for (String id : ids) sum += settled(id, null, null);
        return sum;
    }

    /** Settled rebate of an id (orders whose buyer ends with its last six chars), time_jiesuan in [from, to). */
    private static long settled(String shouji, String from, String to) {
        String tail = shouji.substring(Math.max(0, shouji.length() - 6));
        long sum = 0;
        for (JsonObject r : list("orders")) {
            String t = s(r, "time_jiesuan");
            if (!tail.isEmpty() && s(r, "buyer").endsWith(tail) && s(r, "status").equals("jiesuan")
                    && (from == null || t.compareTo(from) >= 0) && (to == null || t.compareTo(to) < 0)) sum += n(r, "jifen");
        }
        return sum;
    }

    /** Settled before the given time minus everything already withdrawn. */
    private static long withdrawable(String shouji, String before) {
        long out = 0;
        for (JsonObject w : list("withdrawals")) if (s(w, "shouji").equals(shouji)) out += Math.round(dec(s(w, "jine")) * 100);
        return Math.max(0, settled(shouji, null, before) - out);
    }

    private static JsonArray shop(String cid, String page) {
        JsonArray all = seed.getAsJsonObject("shop").getAsJsonArray(cid), out = new JsonArray();
        int from = (num(page == null ? "1" : page, 1) - 1) * 10;
        for (int i = Math.max(0, from); all != null && i < all.size() && i < from + 10; i++) {
            JsonObject g = all.get(i).getAsJsonObject();
            String id = s(g, "id");
            out.add(obj("num_iid", id, "quanurl", TAO + id, "pic_url", "http://" + (i % 2 == 0 ? "media.example" : "img.site.example") + "/goods/" + id + ".png",
                    "title", s(g, "title"), "price", s(g, "price"), "coupon_price", money(dec(s(g, "price")) - dec(s(g, "quan"))),
                    "quan", s(g, "quan"), "shop_type", s(g, "type"), "volume", s(g, "volume")));
        }
        return out;
    }

    private static JsonObject coupon(Map<String, String> q) {
        JsonObject c = find("coupons", "num_iid", p(q, "num_iid"));
        if (c == null) return obj("error_response", obj("msg", "该商品不存在或已下架"));
        String id = s(c, "num_iid");
        return obj("tbk_privilege_get_response", obj("result", obj("data", obj("coupon_info", "满" + s(c, "man") + "元减" + s(c, "jian") + "元",
                "pict_url", "http://img.site.example/coupon/" + id + ".png", "title", s(c, "title"), "coupon_end_time", s(c, "end"),
                "coupon_click_url", TAO + id + "&pid=" + p(q, "pid")))));
    }

    private static JsonObject taoSearch(Map<String, String> q) {
        String kw = p(q, "q").trim().toLowerCase(Locale.ROOT), cat = "," + p(q, "cat").replace(" ", "") + ",";
        double max = p(q, "end_price").trim().isEmpty() ? Double.MAX_VALUE : dec(p(q, "end_price"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject g : list("tao")) { // the category label comes from seed.cats by cat id
            String label = seed.getAsJsonObject("cats").has(s(g, "cid")) ? s(seed.getAsJsonObject("cats"), s(g, "cid")) : "";
            if ((kw.isEmpty() || (s(g, "title") + "\n" + label).toLowerCase(Locale.ROOT).contains(kw))
                    && (!"true".equals(p(q, "youquan")) || dec(s(g, "quan")) > 0)
                    && (!"true".equals(p(q, "tmall")) || s(g, "type").equals("B"))
                    && (cat.equals(",,") || cat.contains("," + s(g, "cid") + ",")) && after(g) <= max) hits.add(g);
        }
        String sort = p(q, "sort");
        if (sort.equals("total_sales_des")) hits.sort(Comparator.comparingDouble(g -> -dec(s(g, "volume"))));
        if (sort.equals("tk_rate_des")) hits.sort(Comparator.comparingDouble(g -> -dec(s(g, "tkrates"))));
        if (sort.equals("price_asc")) hits.sort(Comparator.comparingDouble(Routes::after));
        JsonArray content = new JsonArray();
        for (JsonObject g : page(hits, num(p(q, "page"), 1), num(p(q, "page_size"), 20))) {
            String id = s(g, "id");
            content.add(obj("tao_id", id, "title", s(g, "title"), "pict_url", "http://img.site.example/tao/" + id + ".png", "size", s(g, "price"),
                    "quanhou_jiage", money(after(g)), "coupon_info_money", s(g, "quan"), "tkrates", s(g, "tkrates"),
                    "coupon_click_url", TAO + id + "&pid=" + p(q, "pid"), "volume", s(g, "volume"), "shop_type", s(g, "type")));
        }
        return obj("status", 200, "content", content);
    }

    private static double after(JsonObject g) {
        return dec(s(g, "price")) - dec(s(g, "quan"));
    }

    private static JsonObject jdSearch(Map<String, String> q) {
        String kw = p(q, "keyword").trim();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject g : list("jd")) if ((s(g, "name") + "\n" + s(g, "cat")).contains(kw)) hits.add(g);
        hits.sort(Comparator.comparingLong(g -> -n(g, "comm")));
        JsonArray data = new JsonArray();
        for (JsonObject g : page(hits, num(p(q, "pageIndex"), 1), num(p(q, "pageSize"), 20))) {
            String sku = s(g, "sku");
            data.add(obj("skuId", sku, "skuName", s(g, "name"),
                    "imageInfo", obj("imageList", arr(obj("url", "http://img.site.example/jd/" + sku + ".png"))),
                    "priceInfo", obj("lowestPrice", s(g, "price")),
                    "couponInfo", obj("couponList", arr(obj("discount", s(g, "discount"), "link", "https://coupon.m.jd.com/coupons/show.action?key=k" + sku))),
                    "materialUrl", "item.jd.com/" + sku + ".html", "inOrderComm30Days", n(g, "comm")));
        }
        return obj("code", 200, "msg", "ok", "data", data);
    }

    private static JsonObject jdLink(Map<String, String> q) {
        // Only the sign is compared here, and app_key, method and timestamp are never checked, so
        // any method name gets this promotion reply. The JD router also rejects an unknown app_key
        // or method.
        if (!sign("YOUR_APP_SECRET", q).equals(p(q, "sign"))) return obj("error_response", obj("code", "19", "zh_desc", "sign不正确"));
        String material = "";
        try { // param_json uses single quotes; the parser is lenient
            material = s(JsonParser.parseString(p(q, "param_json")).getAsJsonObject().getAsJsonObject("promotionCodeReq"), "materialId");
        } catch (RuntimeException ignored) {
            // no material id
        }
        String result = ReplacementServer.GSON.toJson(obj("code", 200, "data", obj("clickURL", "https://union-click.jd.com/jdc?d=" + material)));
        return obj("jd_union_open_promotion_common_get_response", obj("code", "0", "result", result));
    }

    private static JsonObject pddLink(Map<String, String> q) {
        // Only the sign is checked, and client_id, type and timestamp are ignored, so every signed
        // call gets a promotion-URL reply. The Pinduoduo gateway instead dispatches on type and
        // validates client_id.
        if (!sign("YOUR_CLIENT_SECRET", q).equals(p(q, "sign"))) return obj("error_response", obj("error_code", 10019, "error_msg", "签名错误"));
        String id = p(q, "goods_id_list");
        try {
            id = JsonParser.parseString(id).getAsJsonArray().get(0).getAsString();
        } catch (RuntimeException ignored) {
            // not a JSON list: keep the raw value
        }
        String url = "https://mobile.yangkeduo.com/duo_coupon_landing.html?goods_id=" + id + "&pid=" + p(q, "p_id");
        return obj("goods_promotion_url_generate_response", obj("goods_promotion_url_list", arr(obj("mobile_url", url, "we_app_web_view_url", url + "&launch_wx=1"))));
    }

    /** secret + name+value of the non-blank params (sign excluded) sorted by name + secret, MD5, upper-case hex. */
    static String sign(String secret, Map<String, String> q) {
        StringBuilder sb = new StringBuilder(secret);
        for (Map.Entry<String, String> e : new TreeMap<>(q).entrySet()) {
            if (!e.getKey().equals("sign") && !e.getKey().trim().isEmpty() && !e.getValue().trim().isEmpty()) sb.append(e.getKey()).append(e.getValue());
        }
        StringBuilder hex = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.append(secret).toString().getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", b));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return hex.toString();
    }

    // ---- helpers ----

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * Math.max(0, size));
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + Math.max(0, size)));
    }

    /** Object from key, value pairs; values are JsonElement, Number or text. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static JsonArray arr(JsonElement item) {
        JsonArray a = new JsonArray();
        a.add(item);
        return a;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, s(from, k));
        return o;
    }

    private static JsonObject find(String table, String key, String value) {
        for (JsonObject x : list(table)) if (!value.isEmpty() && s(x, key).equals(value)) return x;
        return null;
    }

    private static List<JsonObject> list(String table) {
        List<JsonObject> out = new ArrayList<>();
        seed.getAsJsonArray(table).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long n(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static String p(Map<String, String> q, String key) {
        return q.containsKey(key) ? q.get(key) : "";
    }

    private static String str(long v) {
        return Long.toString(v);
    }

    private static int num(String s, int def) {
        return s.trim().matches("-?\\d{1,9}") ? Integer.parseInt(s.trim()) : def;
    }

    private static double dec(String s) {
        return s.trim().matches("-?\\d+(\\.\\d+)?") ? Double.parseDouble(s.trim()) : 0;
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
