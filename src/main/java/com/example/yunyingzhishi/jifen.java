/*
 * Shows the user's settled-points list. After the toolbar and light status bar are set up, a
 * logged-in user's request goes through RequestJifen using the last six characters of the stored
 * phone number and the "jiesuan" kind. That request fills the recycler view and drives the
 * multiple-status view. Without a login, the login flow starts and this screen finishes.
 */
package com.example.yunyingzhishi;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;

import com.classic.common.MultipleStatusView;
import com.example.yunyingzhishi.dingdan.RequestJifen;
import com.example.yunyingzhishi.other.GoTao;

public class jifen extends AppCompatActivity {
    MultipleStatusView multipleStatusView;
    RecyclerView recyclerView;
    Toolbar toolbar;
    View.OnClickListener mToobarNavigationOnclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }

    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifen);
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        //初始化toolbar
        toolbar = findViewById(R.id.toolbarr);
        //使能toolbar
        setSupportActionBar(toolbar);
        //标题栏导航按钮单击事件
        toolbar.setNavigationOnClickListener(mToobarNavigationOnclick);

        recyclerView=findViewById(R.id.list_view5);
        multipleStatusView = findViewById(R.id.simple4_multiple_status_view);
        SharedPreferences pref= getSharedPreferences("loginyunyingzhishi",MODE_PRIVATE);
        if (pref.getBoolean("isLogin",false)){
            String shouji = pref.getString("loginShouji", "");
            // Keeps the last six characters, e.g. "12345678901" gives "678901"; a stored value
            // shorter than six characters, including the empty default, makes substring throw.
            String lastSix=shouji.substring(shouji.length() - 6);
            RequestJifen.requestzixun(lastSix,"jiesuan",recyclerView,multipleStatusView,this);
        }
        else {
            // The list is never requested in this branch, and finish closes the screen once the
            // login flow is launched.
            GoTao.loginTao2(jifen.this);
            finish();
        }
    }
}
