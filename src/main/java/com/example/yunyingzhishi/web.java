/*
 * Opens a promotion page for one goods item inside a WebView. onCreate configures the WebView,
 * then sends a request built from the launching intent's "url" and "url2" extras. When the reply
 * arrives, it checks for a fixed installed package, extracts a mobile URL with tiqu and loads it
 * on the UI thread. Later navigation goes through shouldOverrideUrlLoading: http(s) links stay in
 * the WebView, and other schemes are handed to the system as an external intent. The ceng
 * indicator and the linearLayout close bar are shared by these paths.
 */
package com.example.yunyingzhishi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yunyingzhishi.other.HttpUtil;
import com.example.yunyingzhishi.pinduoduo.Pin2Api;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class web extends AppCompatActivity{
    private WebView webView;
    /**
     * Close bar that appears when the page cannot be used in-app; its text1 view finishes the
     * activity.
     */
    LinearLayout linearLayout;
    /**
     * Loading indicator, hidden by onPageFinished, by the "1" parse result and by the
     * missing-package branch.
     */
    ProgressBar ceng;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ceng=findViewById(R.id.ceng2);
        linearLayout=findViewById(R.id.tab2);
        // The light status bar flag exists only from API 23, so older devices keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        webView=findViewById(R.id.webview);
        WebSettings webSettings=webView.getSettings();
        webSettings.setJavaScriptEnabled(true);  //设置WebView属性，能够执行Javascript脚本
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        webSettings.setLoadWithOverviewMode(true); //和setUseWideViewPort(true)一起解决网页自适应问题
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webSettings.setPluginState(WebSettings.PluginState.ON);//启用插件
        webSettings.setDomStorageEnabled(true);//（本地存储):默认是false
        // The test is strictly greater than 21, so API 21 itself keeps the default mixed-content
        // mode.
        if (Build.VERSION.SDK_INT > 21) {
            webSettings.setMixedContentMode(0);
        }
        webSettings.setBlockNetworkImage(false);//允许加载网络图片
        webSettings.setDomStorageEnabled(true);
        // Installing a WebViewClient keeps navigation inside this WebView instead of passing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                /*证书错误时取消加载*/
                handler.cancel();
            }
            // Returning true on every path means the WebView never navigates on its own: an
            // accepted URL is reloaded explicitly with view.loadUrl, and any other is skipped or
            // sent out as an intent.
            public boolean shouldOverrideUrlLoading(WebView view,String url){
                if(!url.startsWith("https")&&!url.startsWith("http")){
                    // The close bar is shown before the intent is fired, so it stays available
                    // whether or not an external app opens.
                    linearLayout.setVisibility(View.VISIBLE);
                    TextView textView=findViewById(R.id.text1);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    // When no installed app handles the scheme, the user is told so instead.
                    Intent intent =new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(web.this,"未检测到拼多多客户端",Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    // A link containing "down_download" is not followed; the WebView steps back to
                    // the previous page instead.
                    if(url.contains("down_download")){
                        webView.goBack();

                    }
                    else
                        view.loadUrl(url);//使新窗口在当前WebView中打开
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every finished page, including ones reached through the override above.
                ceng.setVisibility(View.GONE);
            }
        });
        // Extra "url" is the goods id and "url2" the custom parameters. Both are passed to the
        // request builder as given and may be null.
        Intent intent=getIntent();
        if(intent!=null){
            String goodsId=intent.getStringExtra("url");
            final String customParameters=intent.getStringExtra("url2");
            try {
                // SendMsg builds the request from both extras. An exception thrown before the
                // callback is reached is caught below and shown as a retry toast.
                HttpUtil.tao2OkHttpRequest(Pin2Api.SendMsg(goodsId,customParameters), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // OkHttp callbacks run off the UI thread, so every toast and view change
                        // here is posted through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(web.this, "网络错误", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                            // The package check comes before the body is read. When the package is
                            // missing, the body is closed unread and the close bar is shown
                            // instead.
                            if(isPinduoduoAvailable(web.this)) {
                                String responseText = response.body() != null ? response.body().string() : null;
                                // tiqu runs off the UI thread; only its result is passed across.
                                // When the body is null or the JSON is malformed, mobileUrl is "1",
                                // which shows the maintenance message instead of a page.
                                final String mobileUrl = tiqu(responseText);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // "1" is tiqu's failure marker; any other value is the
                                        // extracted URL and is loaded directly.
                                        if (mobileUrl.equals("1")) {
                                            ceng.setVisibility(View.GONE);
                                            Toast.makeText(web.this,"数据维护中，请稍候重试",Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        webView.loadUrl(mobileUrl);
                                    }
                                });
                            }
                            else {
                                // Closing releases the connection, since this branch never
                                // consumes the body.
                                response.close();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ceng.setVisibility(View.GONE);
                                        linearLayout.setVisibility(View.VISIBLE);
                                        TextView textView=findViewById(R.id.text1);
                                        textView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        });
                                        Toast.makeText(web.this,"未检测到拼多多客户端",Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }
                        }

                });
            }
            catch (Exception e){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(web.this,"网络错误，请稍候重试",Toast.LENGTH_SHORT).show();
                    }
                });

            }

        }
    }




    /**
     * Walks a nested reply. The top object's goods_promotion_url_generate_response is read as a
     * string and reparsed, then goods_promotion_url_list likewise as an array, and mobile_url is
     * taken from element 0. For
     * {"goods_promotion_url_generate_response":{"goods_promotion_url_list":[{"mobile_url":"u"}]}}
     * it returns "u". A null or malformed body, a missing key or an empty list throws, and "1" is
     * returned.
     */
    private static String tiqu(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            String generateResponse = jsonObject.getString("goods_promotion_url_generate_response");
            JSONObject j = new JSONObject(generateResponse);
            String urlList = j.getString("goods_promotion_url_list");
            JSONArray jsonArray = new JSONArray(urlList);
            JSONObject j3 = new JSONObject(jsonArray.get(0).toString());
            return j3.getString("mobile_url");
        }
        catch (Exception e) {
            return "1";
        }
    }

    /**
     * Same path as tiqu, but returns the entry's we_app_web_view_url. Any failure again yields
     * "1".
     */
    private static String tiqu2(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            String generateResponse = jsonObject.getString("goods_promotion_url_generate_response");
            JSONObject j = new JSONObject(generateResponse);
            String urlList = j.getString("goods_promotion_url_list");
            JSONArray jsonArray = new JSONArray(urlList);
            JSONObject j3 = new JSONObject(jsonArray.get(0).toString());
            return j3.getString("we_app_web_view_url");
        }
        catch (Exception e) {
            return "1";
        }
    }

    /**
     * Scans every installed package for one fixed name. It returns false when the PackageManager
     * is null or no name matches.
     */
    public static boolean isPinduoduoAvailable(Context c) {
        PackageManager pm = c.getApplicationContext().getPackageManager();// 获取packagemanager
        if (pm == null)
            return false;
        // Flags 0 requests only basic package info, which is enough because only packageName is
        // read.
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);// 获取所有已安装程序的包信息
        for (int i = 0; i < pinfo.size(); i++) {
            // Lowercasing with Locale.ENGLISH keeps the comparison independent of the device
            // language's case rules.
            String pn = pinfo.get(i).packageName.toLowerCase(Locale.ENGLISH);
            if ("com.xunmeng.pinduoduo".equals(pn))
                return true;
        }
        return false;
    }

}
