/*
 * Shows one web page in its own screen. actionStart puts the title and URL into the intent, and
 * onCreate reads both back to set the toolbar title and load the page. The navigation icon closes
 * the screen.
 */
package com.example.yunyingzhishi;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A titled page: the toolbar shows "title" and the WebView loads "url", keeping links inside.
 */
public class taobaoweb extends AppCompatActivity {

    public static void actionStart(Context context,String data1,String data2){
        Intent intent=new Intent(context,taobaoweb.class);
        intent.putExtra("title",data1);
        intent.putExtra("url",data2);
        context.startActivity(intent);
    }
    View.OnClickListener mToobarNavigationOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taobaoweb);
        // Dark status-bar icons need API 23 or later.
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        Intent intent=getIntent();
        Toolbar toolbar=findViewById(R.id.toolbarr);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(intent.getStringExtra("title"));
        toolbar.setNavigationOnClickListener(mToobarNavigationOnclick);
        WebView webView=findViewById(R.id.webview);
        // Pages that depend on scripts render only with JavaScript on.
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, following a link would hand the URL to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(intent.getStringExtra("url"));
    }
}
