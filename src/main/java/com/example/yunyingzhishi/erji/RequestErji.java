/*
 * Loads the erji list for one shouji and shows it in a RecyclerView through ErjiAdapter, driving a
 * MultipleStatusView between loading, content, error and no-network. It shows loading and then
 * passes an OkHttp Callback to HttpUtil.erjiOkHttpRequest. Callback results are posted to the UI
 * thread with acty.runOnUiThread, because OkHttp runs them off the main thread. An accepted array
 * is parsed by Gson into ErjiList objects and bound with a new LinearLayoutManager; any other
 * reply shows the error state and a toast.
 */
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

public class RequestErji {
    /**
     * Call on the UI thread, because showLoading runs directly. Each successful call installs a
     * new layout manager and adapter.
     */
    public static void requestzixun(final String shouji, final RecyclerView recyclerView, final MultipleStatusView multipleStatusView, final FragmentActivity acty){
            multipleStatusView.showLoading();
            try {
                HttpUtil.erjiOkHttpRequest(shouji, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        acty.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Connection errors, timeouts and cancellation all end in the
                                // no-network state with a toast.
                                multipleStatusView.showNoNetwork();
                                Toast.makeText(acty, "网络错误", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body can be read only once, and an IOException thrown here leaves
                        // onResponse.
                        final String responseText = response.body().string();
                        // Any JSON array longer than 2 characters is accepted, so "[]" or an error
                        // object becomes the error state rather than a list.
                        if (isGoodJson(responseText) && responseText.length()>2) {
                            // Example: "[{}]" is 4 characters, which is over the limit of 2, so it
                            // is parsed into one ErjiList whose fields are all null.
                            Gson gson = new Gson();
                            final List<ErjiList> fruitList = gson.fromJson(responseText, new TypeToken<List<ErjiList>>() {
                            }.getType());
                            acty.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    App app = new App();
                                    /**创建布局管理器RecyclerView并赋值*/
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(app.getContext());
                                    // The fresh LinearLayoutManager gives a vertical list and
                                    // replaces any manager set by an earlier call.
                                    recyclerView.setLayoutManager(layoutManager);
                                    /**这是就是将我们的适配器于数据绑定在了一起*/
                                    ErjiAdapter adapter = new ErjiAdapter(fruitList, acty);
                                    /**适配器赋值*/
                                    recyclerView.setAdapter(adapter);
                                    // Content is shown only after the adapter is attached.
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
                // This catches only exceptions thrown while starting the request. It shows a toast
                // but does not change multipleStatusView, which stays in its loading state.
                acty.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(acty, "网络错误，请稍候重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    /**
     * Accepts only a JSON array; objects, scalars and other text are refused.
     */
    private static boolean isGoodJson(String json) {
        try {
            // A JsonSyntaxException for malformed text is a JsonParseException, so it is caught
            // and returns false.
            return new JsonParser().parse(json).isJsonArray();
        } catch (JsonParseException e) {
            return false;
        }
    }
    }
