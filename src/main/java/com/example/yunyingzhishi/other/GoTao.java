/*
 * Logs in through the Alibc trade SDK, binds the logged-in account to the app's backend, and opens
 * a page through the SDK. loginTao and loginTao2 both show the SDK login. On success they post the
 * session nick and a reordered user id from CharAtreverse with HttpUtil.orderOkHttpRequest, and on
 * an accepted reply they store the login with saveLoginStatus. loginTao then calls gouTao, which
 * opens the given URL and separately posts a statistics record. OkHttp replies arrive off the main
 * thread, so every toast in those callbacks is posted with runOnUiThread.
 */
package com.example.yunyingzhishi.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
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
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class GoTao {
    /**
     * Opens the URL in tao through the SDK, then sends order and username to the statistics
     * endpoint without waiting for the page. The two steps are independent: a failed page open
     * doesn't stop the statistics request, and the request's outcome is never shown. loginTao
     * calls this from inside an OkHttp callback.
     */
    public static void gouTao(FragmentActivity Fragact, String tao, String order, String username){
        AlibcShowParams showParams = new AlibcShowParams(); //设置页面打开方式
        showParams.setOpenType(OpenType.Auto);
        showParams.setClientType("taobao");
        showParams.setBackUrl("");
        // When the native open fails, this fail mode tells the SDK to go to the H5 page instead.
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);

        /**
         * 淘客参数
         */
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");

        /**
         * 设置自定义参数
         */
        HashMap<String, String> exParams = new HashMap<>();

        // openByUrl returns at once, and the result arrives later through the AlibcTradeCallback.
        // exParams is passed with no entries, so no custom parameters reach the SDK.
        AlibcTrade.openByUrl(Fragact, "", tao, null,
                new WebViewClient(),
                new WebChromeClient(), showParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
                    // Only logs the paid orders and changes no app state. The log line
                    // dereferences tradeResult.payResult and its paySuccessOrders, so both are
                    // expected to be set.
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        //打开详情页或店铺页成功回调
                        AlibcLogger.i("MainActivity", tradeResult.payResult.paySuccessOrders.toString());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        //打开详情页或店铺页失败回调
                        AlibcLogger.e("MainActivity", "code=" + code + ", msg=" + msg);
                        // Every failure is logged with its code, but only code -1 shows msg to the
                        // user. Other codes leave nothing but the log line.
                        if (code == -1) {
                            Toast.makeText(Fragact, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        try {
            // The form sends order under the field title and username under the field user. Only
            // exceptions thrown while building or enqueuing reach the catch below; network errors
            // go to onFailure, which ignores them.
            HttpUtil.tongjiOkHttpRequest(order, username, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Closing releases the connection. The body is never read, so the server's
                    // reply has no effect.
                    response.close();
                }
            });
        } catch (Exception e){
            Fragact.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }


    /**
     * Shows the SDK login, binds the account on the backend, then passes tao, order and username
     * unchanged to gouTao. The page opens only on the replies "chenggong" or "yibangding". Any
     * other reply, a login failure or a network error ends with at most a toast.
     */
    public static void loginTao(FragmentActivity Fragact, String tao, String order, String username) {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        // The callback's openId and userNick are not used. The nick, user id and avatar are read
        // again from the SDK session each time they are needed.
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String userNick) {
                //授权成功回调。若在非UI线程操作，请上传到UI线程处理
                try {
                    // The nick goes out as username and the reordered user id as order. If the
                    // session user id is shorter than nine characters, CharAtreverse throws while
                    // the arguments are built, and the catch below turns that into a toast.
                    HttpUtil.orderOkHttpRequest(AlibcLogin.getInstance().getSession().nick, CharAtreverse(AlibcLogin.getInstance().getSession().userid), new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // string() reads the whole body and closes the response, so no
                            // separate close is needed.
                            final String responseText = response.body().string();
                            // Replies are compared exactly, including case and surrounding
                            // whitespace. "chenggong" and "yibangding" both save the login and
                            // open the page, and differ only in their toast.
                            if (responseText.equals("chenggong")){
                                // The login is saved before the page is opened, so it stays stored
                                // even if opening the page fails.
                                saveLoginStatus(true, AlibcLogin.getInstance().getSession().nick, CharAtreverse(AlibcLogin.getInstance().getSession().userid), AlibcLogin.getInstance().getSession().avatarUrl, Fragact);
                                //授权成功,去淘宝
                                gouTao(Fragact, tao, order, username);
                                Fragact.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(Fragact, "绑定成功", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else if (responseText.equals("yibangding")) {
                                saveLoginStatus(true, AlibcLogin.getInstance().getSession().nick, CharAtreverse(AlibcLogin.getInstance().getSession().userid), AlibcLogin.getInstance().getSession().avatarUrl, Fragact);
                                //授权成功,去淘宝
                                gouTao(Fragact, tao, order, username);
                                Fragact.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(Fragact, "用户已绑定", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else if (responseText.equals("shibai2")) {
                                // This reply only shows a toast and saves nothing. A reply other
                                // than the three checked here produces no message at all.
                                Fragact.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(Fragact, "用户重复，无法绑定", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Covers connection errors and timeouts, including the six-second
                            // connect timeout set in HttpUtil. No retry is made.
                            Fragact.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(Fragact, "网络错误", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    // Reached when building the request throws, for example on a short user id,
                    // and not for network errors.
                    Fragact.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Fragact, "网络错误，请稍候重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int loginResult, String msg) {
                //授权失败回调
                Fragact.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Fragact, "失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    /**
     * Runs the same login and binding flow as loginTao, but an accepted reply only saves the login
     * and asks the user, by toast, to re-enter. No page is opened.
     */
    public static void loginTao2(FragmentActivity Fragact) {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String userNick) {
                //授权成功回调。若在非UI线程操作，请上传到UI线程处理
                try {
                    // Sends the same nick and reordered user id as loginTao, so the backend
                    // receives identical requests from both methods.
                    HttpUtil.orderOkHttpRequest(AlibcLogin.getInstance().getSession().nick, CharAtreverse(AlibcLogin.getInstance().getSession().userid), new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            final String responseText = response.body().string();
                            if (responseText.equals("chenggong")){
                                saveLoginStatus(true, AlibcLogin.getInstance().getSession().nick, CharAtreverse(AlibcLogin.getInstance().getSession().userid), AlibcLogin.getInstance().getSession().avatarUrl, Fragact);
                                Fragact.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(Fragact, "绑定成功，请重新进入", Toast.LENGTH_SHORT).show();
                                    }
                                });

                            } else if (responseText.equals("yibangding")) {
                                saveLoginStatus(true, AlibcLogin.getInstance().getSession().nick, CharAtreverse(AlibcLogin.getInstance().getSession().userid), AlibcLogin.getInstance().getSession().avatarUrl, Fragact);

                                Fragact.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(Fragact, "用户已绑定，请重新进入", Toast.LENGTH_SHORT).show();
                                    }
                                });

                            } else if (responseText.equals("shibai2")) {
                                Fragact.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(Fragact, "用户重复，无法绑定", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Fragact.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(Fragact, "网络错误", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    Fragact.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Fragact, "网络错误，请稍候重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int loginResult, String msg) {
                //授权失败回调
                Fragact.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Fragact, "授权失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }



    /**
     * Swaps the two characters at positions 5-6 of a nine-character id with the two at 7-8 and
     * keeps the first five in place. For example, "123456789" becomes "12345" + "89" + "67" =
     * "123458967". A ten-character "0123456789" keeps its leading "0" and gives "0123458967". A
     * null id throws NullPointerException.
     */
    public static String CharAtreverse(String userid){
        if(userid.length() == 9){
            String tail = "" + userid.charAt(7) + userid.charAt(8);
            String middle = "" + userid.charAt(5) + userid.charAt(6);
            String head = "" + userid.charAt(0) + userid.charAt(1) + userid.charAt(2) + userid.charAt(3) + userid.charAt(4);

            userid = head + tail + middle;
        }
        else {
            // For any other length, only the last nine characters are reordered. An id shorter
            // than nine characters throws StringIndexOutOfBoundsException here.
            String lastNine = userid.substring(userid.length() - 9);
            // The characters before the last nine are kept in front.
            String prefix = userid.substring(0, userid.length() - 9);
            String tail = "" + lastNine.charAt(7) + lastNine.charAt(8);
            String middle = "" + lastNine.charAt(5) + lastNine.charAt(6);
            String head = "" + lastNine.charAt(0) + lastNine.charAt(1) + lastNine.charAt(2) + lastNine.charAt(3) + lastNine.charAt(4);

            userid = prefix + head + tail + middle;
        }
        return userid;
    }

    /**
     * Writes the four values to the loginyunyingzhishi preferences file and overwrites earlier
     * ones. The calls in this class pass the reordered user id from CharAtreverse as loginShouji.
     */
    public static void saveLoginStatus(boolean login, String loginUsername, String loginShouji, String loginAva, FragmentActivity activity) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("loginyunyingzhishi", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isLogin", login);
        editor.putString("loginUserName", loginUsername);
        editor.putString("loginShouji", loginShouji);
        editor.putString("loginAva", loginAva);
        // commit() writes synchronously and returns whether it succeeded, and that result is
        // ignored. Here it runs on the OkHttp callback thread, so the main thread doesn't wait on
        // the write.
        editor.commit();
    }

}
