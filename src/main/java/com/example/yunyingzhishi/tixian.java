/*
 * Shows a logged-in user's withdrawable and current-month balances, a list from RequestTixian, and
 * a withdraw button. onCreate reads the login state from SharedPreferences; without a login it
 * hands off to GoTao.loginTao2 and finishes. With a login it stores the phone number and the start
 * of the current month in fields, which init and the withdrawal request both send. A successful
 * withdrawal reruns init and the list request so the screen shows the new figures.
 */
package com.example.yunyingzhishi;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.classic.common.MultipleStatusView;
import com.example.yunyingzhishi.other.GoTao;
import com.example.yunyingzhishi.other.HttpUtil;
import com.example.yunyingzhishi.tixianbao.RequestTixian;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class tixian extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView recyclerView;
    MultipleStatusView multipleStatusView;
    /**
     * shouji and firstday are set only on the logged-in path of onCreate and are read by init and
     * the withdraw handler.
     */
    String shouji;
    String firstday;
    TextView tixianjine;
    TextView jifenold;
    TextView jifennew;

    View.OnClickListener mToobarNavigationOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian);
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        toolbar=findViewById(R.id.toolbarr);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(mToobarNavigationOnclick);

        recyclerView = findViewById(R.id.list_view);

        multipleStatusView = findViewById(R.id.simple4_multiple_status_view);
        tixianjine=findViewById(R.id.text1);

        jifenold=findViewById(R.id.text9);
        jifennew=findViewById(R.id.text10);

        TextView tixianText=findViewById(R.id.text2);

        // The login flag and phone number are read by key from this preferences file, and isLogin
        // defaults to false when absent.
        SharedPreferences pref = getSharedPreferences("loginyunyingzhishi", MODE_PRIVATE);//获取SharedPreferences对象

        final boolean isLogin=pref.getBoolean("isLogin", false);//取出键为isLogin的值
        if(isLogin) {
            // An empty string is used if no phone number was saved.
            shouji =pref.getString("loginShouji", "");
            // The pattern gives year, month, day and 24-hour time, so the month start always
            // formats with 00:00:00 as its time part.
            SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // 得到当前时间的日历格式
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, 0);//添加月份
            // These steps truncate now to day 1 of the current month at midnight in the device
            // time zone, the lower bound sent with both requests.
            calendar.set(Calendar.DAY_OF_MONTH, 1);//设置显示月份的第一天
            calendar.set(Calendar.HOUR_OF_DAY, 0);//小时
            calendar.set(Calendar.MINUTE, 0);//分钟
            calendar.set(Calendar.SECOND, 0);//秒
            calendar.set(Calendar.MILLISECOND, 0);//毫秒

            // 首月第一天
            firstday = dft.format(calendar.getTime());

            // Balances and list load independently, so their responses may arrive in either order.
            init();
            RequestTixian.requestzixun(shouji, recyclerView, multipleStatusView, this);


            tixianText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The day is read from the device clock at click time, not when the screen
                    // opened.
                    Calendar c = Calendar.getInstance();
                    int day = c.get(Calendar.DAY_OF_MONTH);   //获取日
                    // Withdrawal opens on day 21: on day 20 only the toast shows, while on day 21
                    // the request is sent.
                    if(day>=21) {
                        try {
                            HttpUtil.jiesuanOkHttpRequest(shouji,firstday, new okhttp3.Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    tixian.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(tixian.this, "网络错误", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    final String responseData = response.body().string();
                                    // The body is compared as plain text with exact case and no
                                    // trimming. "success" refreshes the screen and "no" means
                                    // nothing to withdraw. Any other text, error pages included,
                                    // shows the account-binding message.
                                    if(responseData.equals("success")){
                                        tixian.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(tixian.this, "申请成功", Toast.LENGTH_SHORT).show();
                                                // The refresh runs on the UI thread and restarts
                                                // init and RequestTixian with the same phone number
                                                // and month start.
                                                init();
                                                RequestTixian.requestzixun(shouji, recyclerView, multipleStatusView, tixian.this);
                                            }
                                        });

                                    }else if(responseData.equals("no")){
                                        tixian.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(tixian.this, "没有可提现收入", Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    }else{
                                        tixian.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(tixian.this, "支付宝没有绑定，请绑定支付宝", Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    }
                                }
                            });
                        }catch (Exception e){
                            Log.i("错误", Log.getStackTraceString(e));
                        }
                    }else{
                        tixian.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(tixian.this, "每月20号以后可提现", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                }
            });
        }else{
            // Not logged in: the login flow starts and this screen closes at once, so shouji and
            // firstday are never set.
            GoTao.loginTao2(this);
            finish();

        }
    }
    /**
     * Fetches the two balances for shouji since firstday, so it must run after both fields are
     * set.
     */
    private void init(){
        try {
            HttpUtil.jifenoldOkHttpRequest(shouji,firstday, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    tixian.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(tixian.this, "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String responseData = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        // A missing key gives null; parsing it throws on the UI thread, where
                        // the Runnable catches it and the balances keep what they showed.
                        final String jifen_old =jsonObject.optString("jifen_erji",null);
                        final String jifen_new =jsonObject.optString("jifen_benyue",null);
                        tixian.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Values are divided by 100 and shown to two decimals, so
                                    // "12345" gives 123.45; String.format uses the default locale,
                                    // so the decimal separator may be a comma.
                                    jifenold.setText(String.format("%.2f",Double.parseDouble(jifen_old)/100));
                                    jifennew.setText(String.format("%.2f",Double.parseDouble(jifen_new)/100));
                                    // The withdrawable amount shows the same jifen_erji value as
                                    // jifenold.
                                    tixianjine.setText(String.format("%.2f",Double.parseDouble(jifen_old)/100));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });


                    } catch (Exception e) {
                        // A body that is not JSON is only logged: the balances keep their previous
                        // text and no toast is shown.
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            // Only exceptions from issuing the request are caught here, and they are logged
            // without a toast.
            Log.i("错误", Log.getStackTraceString(e));
        }
    }
}
