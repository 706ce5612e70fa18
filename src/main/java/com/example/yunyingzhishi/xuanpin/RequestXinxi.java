/*
 * Loads a paged product list into a RecyclerView, opens a tapped product's coupon link through the
 * Alibc trade library and reports the tap for statistics. requestyongpin fetches the first page,
 * builds the list, adapter, click listener and scroll listener, and resets page to 2; reaching the
 * bottom calls moreyongpin, which appends the next page to the same list and refreshes the same
 * adapter. The list, adapter, page counter and user label are static and shared by both methods,
 * so requestyongpin must succeed before moreyongpin runs, and a later call replaces them for every
 * caller.
 */
package com.example.yunyingzhishi.xuanpin;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.classic.common.MultipleStatusView;
import com.example.yunyingzhishi.App;
import com.example.yunyingzhishi.other.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class RequestXinxi {

    /**
     * Products of all loaded pages; moreyongpin appends to this list in place, so the adapter
     * shows new rows after a refresh.
     */
    private static List<Fruit2> fruitList2;

    private static FruitAdapter2 adapter2;

    private static AlibcShowParams alibcShowParams;

    /**
     * Phone number of a logged-in user, or the fixed label "youke_xuanpin" for a guest, sent with
     * each tap statistic.
     */
    private static String user;//检查是否已登录点击统计需要

    /**
     * Next page number to fetch: 2 after a first load, raised by one for each appended page, and
     * set to 9999 once a short body marks the end.
     */
    private static int page;//用来记录下一次要加载的页码

    public static void requestyongpin(String url, final RecyclerView recyclerView, final MultipleStatusView multipleStatusView, final FragmentActivity acty) {
        multipleStatusView.showLoading();
        // Login state is read from the preferences file "loginyunyingzhishi"; a true isLogin with
        // no stored phone gives an empty user.
        SharedPreferences sp = acty.getSharedPreferences("loginyunyingzhishi", Context.MODE_PRIVATE);
        boolean isLogin = sp.getBoolean("isLogin", false);
        if (isLogin) {//判断是否登录
            user = sp.getString("loginShouji", "");
        } else {
            user = "youke_xuanpin";
        }
        try {
            HttpUtil.sendOkHttpRequest(url, new Callback() {
                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    final String responseText = response.body().string();//返回数据
                    // A body of 10 characters or fewer, or one that is not a JSON array, shows the
                    // empty state instead of a list.
                    if (isGoodJson(responseText) && responseText.length() > 10) {
                        Gson gson = new Gson();
                        fruitList2 = gson.fromJson(responseText, new TypeToken<List<Fruit2>>() {
                        }.getType());
                        // Set before the UI work is posted, so a refresh restarts paging from page
                        // 2 even if the previous load went further.
                        page = 2;//重新开始刷新就说明是第一页，重置一下page
                        acty.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                App app = new App();
                                LinearLayoutManager layoutManager = new LinearLayoutManager(app.getContext());
                                // A new layout manager and a new adapter replace any earlier ones,
                                // so each successful refresh shows only the first page.
                                recyclerView.setLayoutManager(layoutManager);
                                adapter2 = new FruitAdapter2(fruitList2, acty);
                                recyclerView.setAdapter(adapter2);//给recyclerView加上适配器
                                multipleStatusView.showContent();

                                //这里开始为子项设置点击事件
                                adapter2.setOnItemClickListener(new FruitAdapter2.OnRecyclerViewItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, final String ids, String title) {
                                        // The text after the first "$" is the row position, so the
                                        // tag "abc$3" highlights position 3, and the text before
                                        // it, "abc", is the link opened below.
                                        adapter2.setThisPosition(Integer.parseInt(ids.substring(ids.indexOf("$")+1)));//先点影响到的位置
                                        acty.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // notifyDataSetChanged rebinds every row, so the old
                                                // highlight is cleared and the tapped row gets the
                                                // highlight color.
                                                adapter2.notifyDataSetChanged();
                                            }
                                        });
                                        AlibcShowParams showParams = new AlibcShowParams();
                                        // Auto open type with client "taobao"; if the native
                                        // client cannot be opened, the failure mode switches to
                                        // the H5 page.
                                        showParams.setOpenType(OpenType.Auto);
                                        showParams.setClientType("taobao");
                                        showParams.setBackUrl("");
                                        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
                                        AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
                                        Map<String, String> trackParams = new HashMap<>();
                                        // The link is opened before the statistic is sent; the
                                        // trade callback only logs, and it shows the library's
                                        // message in a toast only for code -1.
                                        AlibcTrade.openByUrl(acty, "", ids.substring(0,ids.indexOf("$")), null, new WebViewClient(), new WebChromeClient(), showParams, taokeParams, trackParams,
                                                new AlibcTradeCallback() {
                                                    @Override
                                                    public void onTradeSuccess(AlibcTradeResult tradeResult) {//打开电商成功调用
                                                        AlibcLogger.i("MainActivity", tradeResult.payResult.paySuccessOrders.toString());
                                                    }

                                                    @Override
                                                    public void onFailure(int code, String msg) {//打开电商失败调用
                                                        AlibcLogger.e("MainActivity", "code=" + code + ", msg=" + msg);

                                                        if (code == -1) {
                                                            Toast.makeText(acty, msg, Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }
                                        );
                                        try {
                                            // Sends the tapped title and user as a statistic; the
                                            // result is not used, and the response is closed so
                                            // its connection is released.
                                            HttpUtil.tongjiOkHttpRequest(title, user, new Callback() {
                                                @Override
                                                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                                                }

                                                @Override
                                                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                                                    response.close();
                                                }
                                            });
                                        } catch (Exception e) {
                                            // Any exception while starting the statistic request
                                            // is caught here, so a tap never fails because of it.
                                            acty.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                }
                                            });
                                        }
                                    }
                                });
                                // Called for each scroll step; only a position where no further
                                // downward scroll is possible can trigger a load.
                                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                        super.onScrolled(recyclerView, dx, dy);
                                        // More loading needs the view to be at the bottom.
                                        if (recyclerView.canScrollVertically(1)) {
                                            // 未滑到底部时不加载更多
                                        } else {
                                            // page stays below 999 until moreyongpin sets it to
                                            // 9999 for a short body; after that every scroll to
                                            // the bottom only shows the "没有了哦！" toast.
                                            if (page < 999) {
                                                // Page urls take the form url + "/p/" + page, for
                                                // example ".../jia/cid/43/p/2".
                                                moreyongpin(url + "/p/" + page, acty);

                                            } else {//告知没有数据
                                                acty.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        Toast.makeText(acty, "没有了哦！" , Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            }

                                        }
                                    }
                                });
                            }
                        });

                    } else {
                        acty.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                multipleStatusView.showEmpty();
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
     * Fetches one more page and appends it to fruitList2. Network errors are ignored, and a body
     * that is not a JSON array leaves page unchanged, so that page is asked for again.
     */
    private static void moreyongpin(String url, final FragmentActivity acty) {
            try {
        HttpUtil.sendOkHttpRequest(url, new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                final String responseText = response.body().string();//返回数据
                // A body shorter than 10 characters marks the end by setting page to 9999, above
                // the 999 limit that the scroll listener checks; a body of exactly 10 characters
                // goes on to the array check.
                if (responseText.length() < 10) {
                    page = 9999;
                }else if (isGoodJson(responseText)) {
                    Gson gson = new Gson();
                    List<Fruit2> temp = gson.fromJson(responseText, new TypeToken<List<Fruit2>>() {
                    }.getType());
                    // The new rows go into the list that adapter2 already holds, so a
                    // notifyDataSetChanged is enough to show them and no new adapter is built.
                    fruitList2.addAll(temp);//把列表添加到当前的List
                    // Example: after the first load page is 2; fetching "/p/2" succeeds and page
                    // becomes 3, so the next bottom scroll asks for "/p/3".
                    page = page + 1;
                    acty.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The refresh is posted to the activity's UI thread, where view
                            // updates must happen.
                            adapter2.notifyDataSetChanged();
                        }
                    });
                }
            }
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
            }
        });
    } catch (Exception e) {
    }
    }

    /**
     * True only when Gson parses the text as a JSON array.
     */
    private static boolean isGoodJson(String json) {//判断得到的是否是json数组
        try {
            // Malformed text makes parse throw, which counts as not an array; valid JSON objects
            // or primitives also return false.
            return new JsonParser().parse(json).isJsonArray();
        } catch (JsonParseException e) {
            return false;
        }
    }
}
