/*
 * Shows a product list filtered by a category picked from a spinner. actionStart opens the screen
 * and puts the toolbar title in the "name" extra. onCreate wires up the toolbar, list, status view
 * and progress bar. Each spinner selection maps its label to the tab field and calls
 * RequestTao2.requestzixun with those views. The retry listener repeats that call with whatever
 * tab was last set, so both paths share the tab field.
 */
package com.example.yunyingzhishi;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.classic.common.MultipleStatusView;
import com.example.yunyingzhishi.tao3.RequestTao2;

public class jiukuaijiu extends AppCompatActivity {
    Toolbar toolbar;
    SearchView searchView;
    ProgressBar ceng;
    MultipleStatusView multipleStatusView;
    RecyclerView recyclerView;
    private Spinner spinner;
    String category;
    String tab;
    public Context context;
    /**
     * Starts this screen; data1 is stored under "name" and becomes the toolbar title, and data2 is
     * stored under "tab".
     */
    public static void actionStart(Context context,String data1,String data2){
        Intent intent=new Intent(context,jiukuaijiu.class);
        intent.putExtra("name",data1);
        intent.putExtra("tab",data2);

        context.startActivity(intent);
    }
    /**
     * The navigation icon only finishes this activity.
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
        setContentView(R.layout.activity_jiukuaijiu);

        // The light status bar flag, which gives dark status icons, exists only from API 23, hence
        // the guard.
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ceng=findViewById(R.id.ceng2);

        toolbar=findViewById(R.id.toolbarr);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(mToobarNavigationOnclick);


        spinner=findViewById(R.id.spinner);

        recyclerView = findViewById(R.id.list_view);

        multipleStatusView=findViewById(R.id.simple_multiple_status_view);
        // mRetryClickListener is an instance field initialised at construction, before onCreate
        // runs, so it is non-null here even though it is declared further down.
        multipleStatusView.setOnRetryClickListener(mRetryClickListener);

        Intent intent=getIntent();
        String name=intent.getStringExtra("name");

        toolbar.setTitle(name);

        // The spinner reports its initial selection once it is laid out, so the first load comes
        // from this listener rather than from a call in onCreate.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            //Spinner的监听事件
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                category = (String) spinner.getItemAtPosition(position);//getItemAtPosition是获取适配器中的值
                Toast.makeText(jiukuaijiu.this,category,Toast.LENGTH_SHORT).show();
                // Each known label sets tab to a fixed string, and some of those strings hold two
                // comma-separated values that are passed on unchanged. An unmatched label leaves
                // tab as it was, which is null if no label has matched yet, and the request below
                // still runs.
                switch(category){
                    case "女装":
                        tab="16";
                        break;
                    case "男装":
                        tab="30";
                        break;
                    case "男鞋女鞋":
                        tab="50006843,50011740";
                        break;
                    case "床上用品":
                        tab="50008163";
                        break;
                    case "美妆工具":
                        tab="50010788";
                        break;
                    case "美容护肤":
                        tab="1801";
                        break;
                    case "美食特产":
                        tab="50002766,50050359";
                        break;
                    case "居家日用":
                        tab="21,122928002";
                        break;
                    case "厨房用品":
                        tab="50016349,122952001";
                        break;
                    case "居家内衣":
                        tab="1625";
                        break;
                    case "运动健身":
                        tab="50010728";
                        break;
                    case "服饰配件":
                        tab="50010404";
                        break;
                    default:
                        break;

                }
                // Loads the list for the chosen tab with the same fixed arguments as the retry
                // listener, handing over the list, status view and progress bar for RequestTao2 to
                // fill.
                RequestTao2.requestzixun("","false","false",
                        "1",
                        "total_sales_des",
                        "10",
                        tab,
                        "",recyclerView,multipleStatusView,ceng,jiukuaijiu.this);
            }

            @Override
            //没有选中时的处理
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }
    /**
     * Retry reloads the category selected in the spinner.
     */
    final View.OnClickListener mRetryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RequestTao2.requestzixun("","false","false","1","total_sales_des","10",tab,"",recyclerView,multipleStatusView,ceng,jiukuaijiu.this);
        }
    };
}
