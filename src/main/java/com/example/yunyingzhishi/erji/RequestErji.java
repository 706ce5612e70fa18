package com.example.yunyingzhishi.erji;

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

/**
 * Keeps the last parsed list and adapter in static fields, shared across all callers and replaced
 * on every success.
 */
public class RequestErji {
    private static List<ErjiList> fruitList;
    private static ErjiAdapter adapter1;

    /**
     * Sets the status view to loading, then to exactly one of no-network, error or content; all
     * view work runs on the UI thread.
     */
    public static void requestzixun(final String userid, final RecyclerView recyclerView, final MultipleStatusView multipleStatusView, final FragmentActivity acty){
            multipleStatusView.showLoading();
            try {
                HttpUtil.erjiOkHttpRequest(userid, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network callbacks arrive off the main thread, so UI updates are posted
                        // back to it.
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
                        final String responseText = response.body().string();
                        // Any reply longer than 2 characters that parses as JSON is accepted, so
                        // "[]" becomes the error state rather than an empty list.
                        if (isGoodJson(responseText) && responseText.length()>2) {
                            Gson gson = new Gson();
                            // A reply that parses but is not an array of objects throws here on
                            // the background thread.
                            fruitList = gson.fromJson(responseText, new TypeToken<List<ErjiList>>() {
                            }.getType());
                            acty.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    App c=new App();
                                    /**创建布局管理器RecyclerView并赋值*/
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(c.getContext());
                                    // Each success sets a new layout manager and adapter instead
                                    // of refreshing the old one.
                                    recyclerView.setLayoutManager(layoutManager);
                                    /**这是就是将我们的适配器于数据绑定在了一起*/
                                    adapter1 = new ErjiAdapter(fruitList, acty);
                                    /**适配器赋值*/
                                    recyclerView.setAdapter(adapter1);
                                    multipleStatusView.showContent();
                                }
                            });
                        }else{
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
            }catch (Exception e){
                // Only catches errors raised while starting the request; the status view stays on
                // loading.
                acty.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(acty, "网络错误，请稍候重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    /**
     * Accepts any JSON Gson can parse, including scalars such as a bare number.
     */
    private static boolean isGoodJson(String json) {
        try {
            new JsonParser().parse(json);
            return true;
        } catch (JsonParseException e) {
            return false;
        }
    }
    }
