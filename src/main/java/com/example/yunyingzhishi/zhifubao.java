/*
 * Lets a signed-in user see and change the Alipay account bound to their user name. onCreate reads
 * the login prefs. Without a sign-in it starts the Taobao sign-in and closes; with one it loads
 * the current account through init() and wires the bind button. A successful bind calls init()
 * again, so the label then shows the server's reply rather than the typed text.
 */
package com.example.yunyingzhishi;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yunyingzhishi.other.GoTao;
import com.example.yunyingzhishi.other.HttpUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Shows the Alipay account bound to the signed-in user and binds a new one.
 */
public class zhifubao extends AppCompatActivity {
    Toolbar toolbar;
    TextView zhanghao;
    EditText editText;
    /**
     * User name taken from the login prefs; both server calls identify the user by it.
     */
    String loginUserName;
    View.OnClickListener mToobarNavigationOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhifubao);
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        toolbar=findViewById(R.id.toolbarr);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(mToobarNavigationOnclick);
        zhanghao=findViewById(R.id.text1);
        editText=findViewById(R.id.editText);

        // The same prefs file the goods adapter reads for the signed-in flag.
        SharedPreferences pref=getSharedPreferences("loginyunyingzhishi",MODE_PRIVATE);
        if (pref.getBoolean("isLogin",false)){
            loginUserName=pref.getString("loginUserName","");
            init();
            findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The input is trimmed first, so text made only of spaces counts as empty and
                    // sends no request.
                    String account=editText.getText().toString().trim();
                    if (TextUtils.isEmpty(account)){
                        Toast.makeText(zhifubao.this,"请输入支付宝账号",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    HttpUtil.zhifubaoOkHttpRequest(loginUserName, account, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(zhifubao.this,"网络错误",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body is read before posting, since string() may block while
                            // reading the stream.
                            final String responseText=response.body().string();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only the exact reply chenggong counts as success; any other
                                    // text, including an empty one, shows the failure toast.
                                    if (responseText.equals("chenggong")){
                                        Toast.makeText(zhifubao.this,"绑定成功",Toast.LENGTH_SHORT).show();
                                        init();
                                    }else {
                                        Toast.makeText(zhifubao.this,"绑定失败",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }else {
            // finish() follows right away, so this screen does not stay open without a sign-in.
            GoTao.loginTao2(zhifubao.this);
            finish();
        }
    }

    /**
     * The server replies with the bound account, or nothing when none is bound.
     */
    private void init(){
        HttpUtil.ifzhifubaoOkHttpRequest(loginUserName, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the label shows the network error in place of an account.
                        zhanghao.setText("网络错误");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseText=response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty reply shows 未绑定; any other reply is shown after the 支付宝：
                        // prefix.
                        zhanghao.setText("支付宝："+(TextUtils.isEmpty(responseText)?"未绑定":responseText));
                    }
                });
            }
        });
    }
}
