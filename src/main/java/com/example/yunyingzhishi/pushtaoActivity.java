/*
 * Shows one discounted item and its coupon, fetched by the item id passed in "param1". onCreate
 * builds the toolbar with a fixed title and sends the request through HttpUtil. In the callback
 * the nested JSON is unwrapped down to the data object. Then, on the UI thread, the picture,
 * title, coupon amount and end time are filled in, and the coupon text is made to open the coupon
 * link through GoTao. Malformed or incomplete data shows a maintenance toast, a failed request a
 * network-error toast, and back opens yunyingzhishi.
 */
package com.example.yunyingzhishi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.yunyingzhishi.other.GoTao;
import com.example.yunyingzhishi.other.HttpUtil;
import com.example.yunyingzhishi.other.MyImageGetter;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class pushtaoActivity extends AppCompatActivity {
    public Context context;
    private TextView textView;
    private TextView qixian;
    ImageView fruitimage;
    private TextView title2;
    /**
     * data2 goes in "param1", which onCreate puts into the num_iid query parameter.
     */
    public static void actionStart(Context context,String data1,String data2){
        Intent intent=new Intent(context,pushtaoActivity.class);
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
        setContentView(R.layout.activity_pushtao);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        Intent intent = getIntent();

        Toolbar toolbar = findViewById(R.id.toolbarr);
        setSupportActionBar(toolbar);
        // setSupportActionBar must come first, otherwise getSupportActionBar returns null and
        // requireNonNull throws.
        Objects.requireNonNull(getSupportActionBar()).setTitle("想要少花钱，来抢优惠卷");

        toolbar.setNavigationOnClickListener(mToobarNavigationOnclick);

        textView = findViewById(R.id.textView);
        title2 = findViewById(R.id.fruit_title2);
        qixian=findViewById(R.id.fruit_xianjia);
        fruitimage=findViewById(R.id.imag);
        // The item id is concatenated without URL encoding, so it must already be valid in a query
        // string; a missing extra becomes the text null.
        String url="https://api.zhetaoke.com:10001/api/open_gaoyongzhuanlian.ashx?appkey=YOUR_APP_KEY&sid=YOUR_SID&pid=YOUR_PID&num_iid="+intent.getStringExtra("param1")+"&signurl=4";

        try {
            HttpUtil.sendOkHttpRequest(url, new okhttp3.Callback() {
                @Override
                public void onResponse(final Call call, Response response) throws IOException {
                    // Read once, since string() consumes the body stream.
                    final String responseData = response.body().string();
                    try {

                        JSONObject jsonObject1 = new JSONObject(responseData);
                        // The response nests as tbk_privilege_get_response > result > data. Each
                        // level is read as a string and parsed again, and a missing key throws,
                        // skips the UI update and shows the maintenance message.
                        String result1 = jsonObject1.getString("tbk_privilege_get_response");

                        JSONObject jsonObject2 = new JSONObject(result1);

                        String result2 = jsonObject2.getString("result");
                        JSONObject jsonObject3 = new JSONObject(result2);

                        String data = jsonObject3.getString("data");


                        // tao is final so that both the Runnable and the click listener created
                        // inside it can capture it.
                        final JSONObject tao = new JSONObject(data);
                        pushtaoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Each get throws JSONException for a missing key, which skips
                                    // the rest of this block and shows the maintenance toast, so
                                    // fields set before that point stay on screen.
                                    String coupon_info= (String) tao.get("coupon_info");
                                    // Glide loads the picture asynchronously, resized to 504 by
                                    // 504 pixels and center-cropped to fill fruitimage.
                                    Glide.with(pushtaoActivity.this).load((String) tao.get("pict_url")).override(504,504).centerCrop().into(fruitimage);
                                    // The title is parsed as HTML, so tags in it are rendered
                                    // rather than shown as text.
                                    title2.setText(Html.fromHtml((String) tao.get("title"), new MyImageGetter(pushtaoActivity.this, textView), null));
                                    // Keeps the text after the first "减" and strips "减" and "元". For
                                    // example, "满20元减5元" gives "5", shown as "马上抢5元优惠券". With no
                                    // "减" the whole text is kept: "无门槛5元" shows "马上抢无门槛5元优惠券".
                                    textView.setText("马上抢"+coupon_info.substring(coupon_info.indexOf("减")+1,coupon_info.length()).replace("减","").replace("元","")+"元优惠券");
                                    // coupon_end_time is shown exactly as received, between the
                                    // two fixed phrases.
                                    qixian.setText("使用期限"+(String) tao.get("coupon_end_time")+"前");
                                    // The listener is attached only after a successful parse, so
                                    // before the response arrives, or after a parse failure,
                                    // tapping the coupon text does nothing.
                                    textView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                // coupon_click_url and title are read from tao again
                                                // at click time, and "youke_qita" is passed through
                                                // to GoTao unchanged.
                                                GoTao.gouTao(pushtaoActivity.this,(String) tao.get("coupon_click_url"),(String) tao.get("title"),"youke_qita");
                                            }catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                }catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(pushtaoActivity.this, "数据维护中，请稍候重试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        // Reached when any level of the nesting is missing or not JSON; the toast
                        // is posted to the UI thread because this runs in the callback.
                        e.printStackTrace();
                        pushtaoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(pushtaoActivity.this, "数据维护中，请稍候重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }


                @Override
                public void onFailure(Call call, IOException e) {
                    pushtaoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(pushtaoActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    });


                }
            });
        }catch (Exception e){
            // Only exceptions thrown while issuing the request are caught here.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(pushtaoActivity.this, "网络错误，请稍候重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /**
     * Same back handling as pushActivity: yunyingzhishi is opened, this screen is finished, and
     * false is returned for every key.
     */
    public boolean onKeyDown(int KeyCode, KeyEvent keyEvent) {
        switch(KeyCode){
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(this, yunyingzhishi.class);
                startActivity(intent);
                finish();
                break;

        }
        return false;

    }
}
