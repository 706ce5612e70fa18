package com.example.yunyingzhishi.tixianbao;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class RequestTixian {
    /**
     * Loads the withdrawal list of the phone number shouji and binds it to recyclerView, switching
     * multipleStatusView between loading, content, error and no-network states. All view work is
     * posted to acty's UI thread because the callbacks run off it.
     */
    public static void requestzixun(String shouji, final RecyclerView recyclerView, final MultipleStatusView multipleStatusView, final FragmentActivity acty) {
        multipleStatusView.showLoading();
        try {
            HttpUtil.tixianOkHttpRequest(shouji, new Callback() {
                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    //处理返回的json
                    final String responseText = response.body().string();

                    // A body that is not a JSON array, or one of two characters or fewer (for
                    // example "[]"), counts as no data and shows the error state instead of a list.
                    if (isGoodJson(responseText) && responseText.length() > 2) {
                        Gson gson = new Gson();
                        final List<TixianList> fruitList = gson.fromJson(responseText, new TypeToken<List<TixianList>>() {
                        }.getType());
                        // Views may only be touched on the UI thread; the OkHttp callback runs on
                        // a worker thread.
                        acty.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                App app = new App();
                                LinearLayoutManager layoutManager = new LinearLayoutManager(app.getContext());
                                recyclerView.setLayoutManager(layoutManager);
                                // A new adapter is built on every load rather than refreshing the
                                // old one.
                                TixianAdapter adapter = new TixianAdapter(fruitList, acty);
                                recyclerView.setAdapter(adapter);//给recyclerView加上适配器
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

                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    acty.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            multipleStatusView.showNoNetwork();
                            Toast.makeText(acty, "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        } catch (Exception e) {
            acty.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(acty, "网络错误，请稍候重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * True only when Gson parses the text as a JSON array.
     */
    private static boolean isGoodJson(String json) {
        try {
            return new JsonParser().parse(json).isJsonArray();
        } catch (JsonParseException e) {
            return false;
        }
    }
}
