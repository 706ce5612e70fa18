/*
 * Loads the jifen list for a shouji and an orderZhuangtai and shows it in a RecyclerView, moving a
 * MultipleStatusView through its loading, content, error and no-network states. It shows loading
 * first and then hands an OkHttp Callback to HttpUtil.jifenOkHttpRequest. That callback runs off
 * the main thread, so every view change is posted through acty.runOnUiThread. An accepted reply is
 * parsed by Gson into JifenList objects and shown through a new JifenAdapter with a fresh
 * LinearLayoutManager. Any other reply shows the error state with a toast.
 */
package com.example.yunyingzhishi.dingdan;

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

public class RequestJifen {
    /**
     * Must be called on the UI thread, because showLoading touches the view directly. Each
     * successful call replaces the RecyclerView's layout manager and adapter rather than updating
     * the ones already set.
     */
    public static void requestzixun(final String shouji, final String orderZhuangtai, final RecyclerView recyclerView, final MultipleStatusView multipleStatusView, final FragmentActivity acty){
            multipleStatusView.showLoading();
            try {
                HttpUtil.jifenOkHttpRequest(shouji, orderZhuangtai, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        acty.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // onFailure covers connection errors, timeouts and cancellation,
                                // and all of them map to the no-network state plus a toast.
                                multipleStatusView.showNoNetwork();
                                Toast.makeText(acty, "网络错误", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Reads the whole body into one string. The body can be read only once,
                        // and an IOException here leaves onResponse.
                        final String responseText = response.body().string();
                        // A reply must parse as a JSON array and be longer than 10 characters, so an
                        // empty array "[]" or an error object counts as an error, not a list.
                        if (isGoodJson(responseText) && responseText.length()>10) {
                            // Example: "[{}]" is a valid JSON array but only 4 characters long, so
                            // it takes the error branch. A reply such as [{"id":"12"}] is 13
                            // characters and is parsed.
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass captures the generic
                            // List<JifenList> type for Gson. Keys missing from an element leave
                            // the matching fields null.
                            final List<JifenList> fruitList = gson.fromJson(responseText, new TypeToken<List<JifenList>>() {
                            }.getType());
                            acty.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    App app = new App();
                                    /**创建布局管理器RecyclerView并赋值*/
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(app.getContext());
                                    recyclerView.setLayoutManager(layoutManager);
                                    /**这是就是将我们的适配器于数据绑定在了一起*/
                                    JifenAdapter adapter = new JifenAdapter(fruitList, acty);
                                    /**适配器赋值*/
                                    recyclerView.setAdapter(adapter);
                                    // Switching to content only after the adapter is set means the
                                    // view never shows an unfilled list.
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
                // This catches only exceptions thrown while the request is being started, not
                // failures reported to the callback. It shows a toast and leaves
                // multipleStatusView in its loading state.
                acty.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(acty, "网络错误，请稍候重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    /**
     * True only for a JSON array; any other JSON value or text is false.
     */
    private static boolean isGoodJson(String json) {
        try {
            // Malformed text throws JsonSyntaxException, a subclass of JsonParseException, so it
            // returns false here instead of escaping.
            return new JsonParser().parse(json).isJsonArray();
        } catch (JsonParseException e) {
            return false;
        }
    }
    }
