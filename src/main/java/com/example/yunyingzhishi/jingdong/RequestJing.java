/*
 * Loads one page of goods into a RecyclerView while driving a MultipleStatusView from loading to
 * content, no-network or error. requestzixun builds the query URL with JingApi, fetches it through
 * HttpUtil, pulls out the data field with tiqu, checks it with isGoodJson, and turns it into
 * JingList items with Gson. The ceng, acty and webView arguments are handed on to the JingAdapter
 * that handles taps.
 */
package com.example.yunyingzhishi.jingdong;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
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
import okhttp3.Response;

import org.json.JSONObject;

public class RequestJing {
    public static void requestzixun(final String pageIndex, final String pageSize, String keyword, final RecyclerView recyclerView, final MultipleStatusView multipleStatusView, final ProgressBar ceng, final FragmentActivity acty, final WebView webView) {
        // The loading state is shown before the request so that every later branch replaces it.
        multipleStatusView.showLoading();
        try {
            String url = JingApi.SendMsg(pageIndex,pageSize,keyword);
            HttpUtil.tao2OkHttpRequest(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    acty.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            multipleStatusView.showNoNetwork();
                            Toast.makeText(acty, "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String responseText = response.body() != null ? response.body().string() : null;
                    //处理json数据（提取我们需要的相关参数）
                    String data = tiqu(responseText);
                    // The reply must be a JSON array longer than 10 characters. An empty "[]"
                    // (length 2) and the "1" sentinel both go to the error state.
                    if (isGoodJson(data) && data.length() > 10) {
                        final List<JingList> fruitList = new Gson().fromJson(data, new TypeToken<List<JingList>>() {
                        }.getType());
                        // The list is parsed and the adapter built on the callback thread; only
                        // attaching them is posted to the main thread.
                        final JingAdapter adapter = new JingAdapter(fruitList, acty, webView, ceng);
                        acty.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                App app = new App();
                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(app.getContext());
                                // A new layout manager and adapter are set on each call, so a
                                // later page replaces the rows shown rather than adding to them.
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setAdapter(adapter);
                                multipleStatusView.showContent();
                            }
                        });
                    } else {
                        acty.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                multipleStatusView.showError();
                                Toast.makeText(acty, "数据维护中，请稍候重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // Reached when building or sending the request throws, for example on an unsupported
            // encoding, and shown like a network failure.
            acty.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    multipleStatusView.showNoNetwork();
                    Toast.makeText(acty, "网络错误，请稍候重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    //解析json，提取data字段
    private static String tiqu(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString returns the array as JSON text, which Gson parses again. A null or
            // non-JSON reply, or a missing data key, yields "1".
            String data = jsonObject.getString("data");
            return data;
        } catch (Exception e) {
            return "1";
        }
    }

    //判断是否是json数组
    private static boolean isGoodJson(String json) {
        try {
            // Malformed text throws a JsonParseException subtype and counts as not an array. "1"
            // parses as a number and also gives false.
            return new JsonParser().parse(json).isJsonArray();
        } catch (JsonParseException e) {
            return false;
        }
    }
}
