/*
 * Runs the Taobao goods search for a screen. It shows the loading states, sends the query through
 * HttpUtil and pulls the content field out of the reply; when that field is a JSON array, it
 * becomes Tao2List rows in a new Tao2Adapter. Every outcome hides the progress bar and leaves the
 * status view on content, empty or no network. All view changes after the request go through
 * acty.runOnUiThread.
 */
package com.example.yunyingzhishi.tao3;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.classic.common.MultipleStatusView;
import com.example.yunyingzhishi.App;
import com.example.yunyingzhishi.other.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Taobao goods search of the affiliate API (the host pushtaoActivity asks for coupons).
 */
public class RequestTao2 {
    //主网址
    private static final String serverUrl = "https://api.zhetaoke.com:10001/api/api_quanwang.ashx?appkey=YOUR_APP_KEY&sid=YOUR_SID&pid=YOUR_PID";

    /**
     * q keyword, youquan only goods with a coupon, tmall only Tmall shops, page and pageSize the
     * page, sort the order, cat comma-separated category ids, endPrice the highest price after
     * coupon; empty values don't filter.
     */
    public static void requestzixun(String q, String youquan, String tmall, String page, String sort, String pageSize, String cat, String endPrice, final RecyclerView recyclerView, final MultipleStatusView multipleStatusView, final ProgressBar ceng, final FragmentActivity acty) {
        multipleStatusView.showLoading();
        ceng.setVisibility(View.VISIBLE);
        try {
            // addQueryParameter appends to the query already in serverUrl and encodes each value;
            // an empty value is still sent, for example as cat=.
            String url = HttpUrl.parse(serverUrl).newBuilder()
                    .addQueryParameter("q", q)
                    .addQueryParameter("youquan", youquan)
                    .addQueryParameter("tmall", tmall)
                    .addQueryParameter("page", page)
                    .addQueryParameter("sort", sort)
                    .addQueryParameter("page_size", pageSize)
                    .addQueryParameter("cat", cat)
                    .addQueryParameter("end_price", endPrice)
                    .build().toString();
            HttpUtil.tao2OkHttpRequest(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    acty.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ceng.setVisibility(View.GONE);
                            multipleStatusView.showNoNetwork();
                            Toast.makeText(acty, "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A missing body gives null, which tiqu turns into its fallback value.
                    final String responseText = response.body() != null ? response.body().string() : null;
                    //提取商品列表
                    String content = tiqu(responseText);
                    // Needs a JSON array longer than 10 characters. The fallback "1", a JSON
                    // object and the empty array "[]" (2 characters) all take the empty branch.
                    if (isGoodJson(content) && content.length() > 10) {
                        // Parsing and building the adapter happen on the callback's thread; only
                        // the view changes are posted.
                        final List<Tao2List> fruitList = new Gson().fromJson(content, new TypeToken<List<Tao2List>>() {
                        }.getType());
                        final Tao2Adapter adapter = new Tao2Adapter(fruitList, acty);
                        acty.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ceng.setVisibility(View.GONE);
                                // A new App instance still returns the context that the real
                                // application's onCreate stored in the static field.
                                App app = new App();
                                recyclerView.setLayoutManager(new LinearLayoutManager(app.getContext()));
                                recyclerView.setAdapter(adapter);
                                multipleStatusView.showContent();
                            }
                        });
                    } else {
                        acty.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ceng.setVisibility(View.GONE);
                                multipleStatusView.showEmpty();
                                Toast.makeText(acty, "数据维护中，请稍候重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // Reached when building the URL or queuing the request throws; this runs on the
            // calling thread, so views are changed directly.
            ceng.setVisibility(View.GONE);
            multipleStatusView.showNoNetwork();
            Toast.makeText(acty, "网络错误，请稍候重试", Toast.LENGTH_SHORT).show();
        }
    }

    //解析json，提取content字段
    private static String tiqu(String response) {
        try {
            return new JSONObject(response).getString("content");
        } catch (Exception e) {
            // Any failure yields "1". That covers a null or non-JSON reply and a missing content
            // field, and isGoodJson rejects "1" because it parses as a number, not an array.
            return "1";
        }
    }

    //判断是否是json数组
    private static boolean isGoodJson(String json) {
        try {
            return new JsonParser().parse(json).isJsonArray();
        } catch (JsonParseException e) {
            return false;
        }
    }
}
