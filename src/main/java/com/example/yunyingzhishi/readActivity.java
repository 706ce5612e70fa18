/*
 * Renders an HTML article passed whole in the "param1" extra, with the "title" extra as the
 * toolbar title. MobclickAgent reports the page to Umeng analytics on resume and pause.
 */
package com.example.yunyingzhishi;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.example.yunyingzhishi.other.MyImageGetter;
import com.umeng.analytics.MobclickAgent;

public class readActivity extends AppCompatActivity {
     public Context context;

    public static void actionStart(Context context,String data1,String data2){
        Intent intent=new Intent(context,readActivity.class);
        intent.putExtra("title",data1);
        intent.putExtra("param1",data2);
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
        setContentView(R.layout.activity_read);
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        Intent intent=getIntent();
        String title=intent.getStringExtra("title");

        Toolbar toolbar=findViewById(R.id.toolbarr);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        toolbar.setNavigationOnClickListener(mToobarNavigationOnclick);
        TextView textView=findViewById(R.id.textView);
        // param1 must be non-null, because replace is called on it directly.
        String neirong=intent.getStringExtra("param1");

        // Every "/data" occurrence, not only those at the start of a path, gets the server prefix
        // so images resolve; for example src="/data/a.jpg" becomes the prefix followed by
        // /data/a.jpg.
        String newssource=neirong.replace("/data","http://m.app-server.example/data");
        textView.setText(Html.fromHtml(newssource, new MyImageGetter(this, textView), null));
        // These analytics settings are applied on each onCreate, before the first onResume report.
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }
//友盟统计
    public void onResume() {
        // onResume and onPause must stay paired so MobclickAgent can time each visit to this page.
        super.onResume();
        MobclickAgent.onResume(this);
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
