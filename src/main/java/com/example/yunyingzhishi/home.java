/*
 * Shows the logged-in user's team and rebate summary. On create it checks the isLogin flag in the
 * shared login preferences, and without it starts the login flow and finishes. When logged in, it
 * shows the ceng overlay and requests the team figures for the stored phone number. It then fills
 * the amounts and counts on the main thread and hides the overlay after success, a parse error or
 * a network failure alike. Three labels open the tixian, zhifubao and xuanerji screens, and three
 * more explain each rebate tier in a toast whatever the login state.
 */
package com.example.yunyingzhishi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yunyingzhishi.other.GoTao;
import com.example.yunyingzhishi.other.HttpUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class home extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Overlay covering the summary while the team request runs; openFab makes it visible and
     * closeFab hides it.
     */
    ProgressBar ceng;
    //标题栏返回按钮单击事件
    View.OnClickListener mToobarNavigationOnclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }

    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        //初始化toolbar
        toolbar = findViewById(R.id.toolbarr);
        //使能toolbar
        setSupportActionBar(toolbar);
        //标题栏导航按钮单击事件
        toolbar.setNavigationOnClickListener(mToobarNavigationOnclick);

        // The light-status-bar flag exists from API 23, so older devices keep the default status
        // bar icons.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ceng = findViewById(R.id.ceng);
        SharedPreferences pref= getSharedPreferences("loginyunyingzhishi",MODE_PRIVATE);
        // A missing isLogin key counts as logged out.
        if (pref.getBoolean("isLogin",false)){
            TextView text1=findViewById(R.id.text1);
            TextView text3=findViewById(R.id.text3);
            TextView text4=findViewById(R.id.text4);
            TextView text10=findViewById(R.id.text10);
            TextView text9=findViewById(R.id.text9);
            TextView text101=findViewById(R.id.text101);
            TextView title6=findViewById(R.id.title6);
            TextView title7=findViewById(R.id.title7);

            String loginUserName = pref.getString("loginUserName","");
            toolbar.setTitle(loginUserName);
            // The overlay goes up before the request, so every callback path below must call
            // closeFab to remove it.
            openFab();
            try {
                // The phone number defaults to "" when absent; the outer catch swallows any
                // exception thrown while starting the request.
                HttpUtil.findtwoOkHttpRequest(pref.getString("loginShouji",""), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Callbacks may arrive off the main thread, so all view changes are posted
                        // with runOnUiThread.
                        home.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On network failure only the second-tier label changes; the
                                // amount labels keep their layout text.
                                title6.setText("我的二级团队：网络故障");
                                closeFab();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException{
                        // The body is read here, before posting to the main thread, and the
                        // Runnable only touches the already parsed strings.
                        final String responseText = response.body().string();
                        try {
                            JSONObject jsonObject=new JSONObject(responseText);

                            // optString with a null fallback yields null for a missing key, and
                            // Double.parseDouble(null) then throws inside the Runnable's try.
                            final String ji1=jsonObject.optString("jifen_yiji",null);
                            final String count2=jsonObject.optString("user_erji",null);
                            final String je2=jsonObject.optString("jifen_erji",null);
                            final String count3=jsonObject.optString("user_sanji",null);
                            final String je3=jsonObject.optString("jifen_sanji",null);
                            home.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Amounts arrive in hundredths and are shown with two
                                        // decimals, e.g. "1234" gives 12.34 and "5" gives 0.05; if
                                        // one parse fails, that label and every later one in this
                                        // block stay unset.
                                        text101.setText((String.format("%.2f",(Double.parseDouble(ji1)/100))));
                                        text9.setText((String.format("%.2f",(Double.parseDouble(je2)/100))));
                                        text10.setText((String.format("%.2f",(Double.parseDouble(je3)/100))));
                                        title6.setText(count2);
                                        title7.setText(count3);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Runs after the try, so the overlay closes even when a field
                                    // is missing or not numeric.
                                    closeFab();
                                }
                            });
                        }catch (Exception e){
                            // Malformed JSON lands here; the overlay is still closed on the main
                            // thread.
                            e.printStackTrace();
                            home.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    closeFab();
                                }
                            });
                        }
                    }
                });
            } catch (Exception e) {

            }
            text3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(home.this,tixian.class);
                    startActivity(intent);
                }
            });
            text4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(home.this,zhifubao.class);
                    startActivity(intent);
                }
            });
            text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(home.this,xuanerji.class);
                    startActivity(intent);
                }
            });
        }else {
            // finish only schedules the close, so the rest of onCreate still runs and the
            // explanatory labels below are wired in this branch too.
            GoTao.loginTao2(home.this);
            finish();
        }
        // These three labels are set up for logged-in and logged-out users alike.
        TextView text102=findViewById(R.id.text102);
        TextView text11=findViewById(R.id.text11);
        TextView text12=findViewById(R.id.text12);
        text102.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(home.this,"您自己购买商品的返利",Toast.LENGTH_SHORT).show();
            }
        });
        text11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(home.this,"所有二级团队返利的三分之一",Toast.LENGTH_SHORT).show();
            }
        });
        text12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(home.this,"所有三级团队返利的三分之一",Toast.LENGTH_SHORT).show();
            }
        });
    }
    public void openFab() {
        ceng.setVisibility(View.VISIBLE);
        // Built from 0 to 0.7 alpha over 500 ms and kept at its end value.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 0.7f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
    }
    public void closeFab() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.7f, 0.0f);
        alphaAnimation.setDuration(500);
        ceng.setVisibility(View.GONE);
    }
}
