/*
 * Shows amount totals and a list for the logged-in user. onCreate reads the login flag from the
 * "loginyunyingzhishi" preferences. Without a login, it hands off to GoTao.loginTao2 and finishes.
 * With one, the stored loginShouji value shouji drives both init, which fetches the totals, and
 * RequestErji.requestzixun, which fills the RecyclerView and its status view. The totals arrive as
 * JSON fields "zong" and "old" in hundredths and are shown with two decimals.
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

import com.classic.common.MultipleStatusView;
import com.example.yunyingzhishi.erji.RequestErji;
import com.example.yunyingzhishi.other.GoTao;
import com.example.yunyingzhishi.other.HttpUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class xuanerji extends AppCompatActivity {
    Toolbar toolbar;
    TextView zongtext,oldtext,yutext;
    MultipleStatusView multipleStatusView;
    RecyclerView recyclerView;
    String shouji;
    /**
     * Toolbar navigation button simply closes the screen.
     */
    View.OnClickListener mToobarNavigationOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuanerji);
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        toolbar=findViewById(R.id.toolbarr);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(mToobarNavigationOnclick);
        zongtext=findViewById(R.id.text2);
        oldtext=findViewById(R.id.text11);
        yutext=findViewById(R.id.text12);
        recyclerView=findViewById(R.id.list_view);
        multipleStatusView=findViewById(R.id.simple4_multiple_status_view);
        SharedPreferences pref=getSharedPreferences("loginyunyingzhishi",MODE_PRIVATE);
        boolean isLogin=pref.getBoolean("isLogin",false);
        // getBoolean defaults to false, so a missing preference counts as logged out.
        if(isLogin){
            shouji=pref.getString("loginShouji","");
            init();
            RequestErji.requestzixun(shouji,recyclerView,multipleStatusView,xuanerji.this);
        }
        else{
            GoTao.loginTao2(xuanerji.this);
            // Finishing right after starting the login flow removes this screen from the back
            // stack.
            finish();
        }

    }

    private void init(){

        try {
            // The totals request is keyed by shouji. Its callbacks run on a background thread, so
            // results are handed to the UI thread below.
            HttpUtil.xuanerjiOkHttpRequest(shouji, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseText = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(responseText);
                        // With a null fallback, a missing key yields null, which makes
                        // Double.parseDouble throw in the UI-thread block.
                        final String zong = jsonObject.optString("zong", null);
                        final String old = jsonObject.optString("old", null);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Parsing happens on the UI thread, so a missing or non-numeric
                                // value is caught here; the texts left then keep their defaults.
                                try {
                                    // Values are divided by 100: "1234" becomes "12.34元". %.2f
                                    // follows the default locale, so the decimal separator can
                                    // differ.
                                    zongtext.setText(String.format("%.2f",Double.parseDouble(zong)/100)+"元");
                                    oldtext.setText("已使用"+String.format("%.2f",Double.parseDouble(old)/100));
                                    // The remainder is computed from both divided values: zong
                                    // "1234" and old "500" give "还剩7.34". All three setText calls
                                    // share one try, so texts set before a failing parse keep
                                    // their new values.
                                    yutext.setText("还剩"+String.format("%.2f",Double.parseDouble(zong)/100-Double.parseDouble(old)/100));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            });
        }
        catch (Exception e){
            Log.i("错误",Log.getStackTraceString(e));
        }
    }
}
