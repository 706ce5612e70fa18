/*
 * Shows one article fetched from the server by the id passed in the "param1" extra. onCreate sets
 * up the toolbar and sends the request through HttpUtil. In the callback the body is parsed as
 * JSON, then a UI update sets the action bar title from title1 and renders neirong1, title2 and
 * neirong2 as one HTML string. Parse failures show a maintenance toast, network failures a
 * network-error toast. Pressing back opens yunyingzhishi instead of returning to the caller.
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
import android.widget.TextView;
import android.widget.Toast;

import com.example.yunyingzhishi.other.HttpUtil;
import com.example.yunyingzhishi.other.MyImageGetter;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class pushActivity extends AppCompatActivity {
    public Context context;
    private TextView textView;

    /**
     * data2 goes in "param1", which onCreate appends to the request URL as the article id.
     */
    public static void actionStart(Context context,String data1,String data2){
        Intent intent=new Intent(context,pushActivity.class);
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
        setContentView(R.layout.activity_push);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        Intent intent = getIntent();

        Toolbar toolbar = findViewById(R.id.toolbarr);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(mToobarNavigationOnclick);

        textView = findViewById(R.id.textView);

        // A missing "param1" extra is concatenated as the text null rather than failing here.
        String url = "https://www.app-server.example/index.php/Home/Server/zhishi/id/" + intent.getStringExtra("param1");
        try {
            HttpUtil.sendOkHttpRequest(url, new okhttp3.Callback() {
                @Override
                public void onResponse(final Call call, Response response) throws IOException {
                    // string() consumes the body, so it is read once and the result reused.
                    final String responseData = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                            // Views may only be touched on the UI thread, so the title and text
                            // are set inside runOnUiThread, with jsonObject captured by the
                            // Runnable.
                            pushActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // get throws JSONException for a missing key, which the
                                        // catch below turns into the maintenance toast; a null
                                        // action bar throws from requireNonNull instead.
                                        Objects.requireNonNull(getSupportActionBar()).setTitle((String) jsonObject.get("title1"));
                                        // The three parts are joined with no separator before HTML
                                        // parsing, and MyImageGetter supplies images referenced in
                                        // the HTML for textView.
                                        textView.setText(Html.fromHtml(((String) jsonObject.get("neirong1")) + (String) jsonObject.get("title2") + (String) jsonObject.get("neirong2"), new MyImageGetter(pushActivity.this, textView), null));
                                    }catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(pushActivity.this, "数据维护中，请稍候重试", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                    } catch (JSONException e) {
                        // Reached when the body is not valid JSON; the toast still has to be
                        // posted to the UI thread because this runs in the callback.
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(pushActivity.this, "数据维护中，请稍候重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }


                @Override
                public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(pushActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                            }
                        });


                }
            });
        }catch (Exception e){
            // Only exceptions thrown while issuing the request land here, not those raised inside
            // the callbacks.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(pushActivity.this, "网络错误，请稍候重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /**
     * Back opens yunyingzhishi and finishes this screen instead of popping back to the caller;
     * false is returned for every key, back included.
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
