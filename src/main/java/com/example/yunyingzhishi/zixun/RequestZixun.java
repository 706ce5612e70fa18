/*
 * Fetches a JSON array from the given url and shows it as a list of Fruit items in the
 * RecyclerView through FruitAdapter1. A MultipleStatusView shows loading, then content, error or
 * no network. HttpUtil delivers the response to an OkHttp callback, where the body is checked by
 * isGoodJson and parsed with Gson. Every view change is posted with runOnUiThread.
 */
package com.example.yunyingzhishi.zixun;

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

public class RequestZixun {
    public static void requestzixun(String url, final RecyclerView recyclerView, final MultipleStatusView multipleStatusView, final FragmentActivity acty){

        // Shown before the request so the loading view covers the whole wait.
        multipleStatusView.showLoading();
        try {

            HttpUtil.sendOkHttpRequest(url, new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Reads the whole body as text; it can be read only once, so the same string
                    // feeds both the check and the parse.
                    final String responseText = response.body().string();
                    // Only a JSON array passes, and the length check turns away short ones such as
                    // "[]" that hold no items, showing the maintenance error instead.
                    if(isGoodJson(responseText)&&responseText.length()>10) {
                        Gson gson = new Gson();
                        // Parsed before switching threads, so only view work runs on the UI
                        // thread; JSON keys must match Fruit's field names to fill them.
                        final List<Fruit> fruitList = gson.fromJson(responseText, new TypeToken<List<Fruit>>() {
                        }.getType());

                        acty.runOnUiThread(new Runnable() {     //拿到返回的json数据后在UI线程显示资讯的RecycleView列表
                            @Override
                            public void run() {
                                App app = new App();
                                LinearLayoutManager layoutManager = new LinearLayoutManager(app.getContext());
                                recyclerView.setLayoutManager(layoutManager);
                                // A new layout manager and adapter are set on each call, replacing
                                // whatever list the view showed before.
                                FruitAdapter1 adapter = new FruitAdapter1(fruitList, acty);
                                recyclerView.setAdapter(adapter);
                                multipleStatusView.showContent();                            }
                        });
                    }else {
                        acty.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                multipleStatusView.showError();
                                Toast.makeText(acty, "数据维护中，请稍候重试",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                @Override
                public void onFailure(Call call, IOException e) {
                    acty.runOnUiThread(new Runnable() {   //在UI线程显示网络错误提示
                        @Override
                        public void run() {
                            multipleStatusView.showNoNetwork();
                            Toast.makeText(acty, "网络错误",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }catch (Exception e){
            // Catches only exceptions thrown while starting the request; failures during the call
            // arrive in onFailure instead.
            acty.runOnUiThread(new Runnable() {   //在UI线程显示网络错误提示
                @Override
                public void run() {
                    Toast.makeText(acty, "网络错误，请稍候重试",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /**
     * True only for a JSON array.
     */
    private static boolean isGoodJson(String json) {
        try {
            // Any body that parses to an object or a primitive, or fails to parse, yields false.
            return new JsonParser().parse(json).isJsonArray();
        } catch (JsonParseException e) {
            return false;
        }
    }
}
