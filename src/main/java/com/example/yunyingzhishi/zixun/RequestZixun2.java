/*
 * Does the same fetch, check and parse as RequestZixun, but for Fruit2 items shown through
 * FruitAdapter2 and with no status view. Each outcome shows only as a populated list or as a
 * toast. HttpUtil delivers the response to an OkHttp callback, and list setup and toasts are
 * posted to the activity's UI thread.
 */
package com.example.yunyingzhishi.zixun;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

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

public class RequestZixun2 {
    public static void requestzixun2(String url, final RecyclerView recyclerView, final FragmentActivity acty){
        try {

            HttpUtil.sendOkHttpRequest(url, new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body can be read only once, so this string serves both the check and the
                    // parse.
                    final String responseText = response.body().string();
                    // Bodies of 10 chars or fewer, such as "[]", count as no data even when they
                    // parse, and so does any JSON that is not an array.
                    if(isGoodJson(responseText)&&responseText.length()>10) {
                        Gson gson = new Gson();
                        // Gson fills title1, title2, neirong1 and neirong2 from JSON keys of the
                        // same names.
                        final List<Fruit2> fruitList = gson.fromJson(responseText, new TypeToken<List<Fruit2>>() {
                        }.getType());

                        acty.runOnUiThread(new Runnable() {     //拿到返回的json数据后在UI线程显示资讯的RecycleView列表
                            @Override
                            public void run() {
                                App app = new App();
                                LinearLayoutManager layoutManager = new LinearLayoutManager(app.getContext());
                                recyclerView.setLayoutManager(layoutManager);
                                // Each call installs a fresh layout manager and adapter, dropping
                                // any earlier list.
                                FruitAdapter2 adapter = new FruitAdapter2(fruitList);
                                recyclerView.setAdapter(adapter);
                            }
                        });
                    }else {
                        acty.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The same toast appears for non-array JSON and for short bodies,
                                // so the user cannot tell the two apart.
                                Toast.makeText(acty, "数据维护中，请稍候重试",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // Unlike RequestZixun, nothing on screen changes state here beyond the toast.
                    acty.runOnUiThread(new Runnable() {   //在UI线程显示网络错误提示
                        @Override
                        public void run() {
                            Toast.makeText(acty, "网络错误",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }catch (Exception e){
            // Reached only if starting the request throws; errors during the call go to onFailure.
            acty.runOnUiThread(new Runnable() {   //在UI线程显示网络错误提示
                @Override
                public void run() {
                    Toast.makeText(acty, "网络错误，请稍候重试",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /**
     * True only when the JSON is a list.
     */
    private static boolean isGoodJson(String json) {
        try {
            // Objects, primitives and unparseable text all give false, since a JsonParseException
            // is turned into false.
            return new JsonParser().parse(json).isJsonArray();
        } catch (JsonParseException e) {
            return false;
        }
    }
}
