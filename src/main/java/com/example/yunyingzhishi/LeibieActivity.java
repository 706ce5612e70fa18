/*
 * Searches goods by keyword in two tabs and shows the results in one RecyclerView under a
 * MultipleStatusView. The keyword starts as the "tab" extra and is replaced by each submitted
 * query. Every search goes through sousuo(), which picks the JD or Taobao request by the checked
 * radio button: the first one from onCreate, and later ones from a submitted query, a tab switch
 * or the retry button. Each request replaces the list's adapter and asks for page 1 with 20 rows,
 * so no paging state is kept between searches.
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
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import com.classic.common.MultipleStatusView;
import com.example.yunyingzhishi.jingdong.RequestJing;
import com.example.yunyingzhishi.tao3.RequestTao2;

/**
 * Keyword search: "name" is the title, "tab" the keyword. The first tab lists Taobao goods, the
 * second JD goods; submitting the SearchView or tapping retry searches the tab on show again.
 */
public class LeibieActivity extends AppCompatActivity {
    Toolbar toolbar;
    SearchView searchView;
    ProgressBar ceng;
    WebView webView;
    MultipleStatusView multipleStatusView;
    RecyclerView recyclerView;
    RadioGroup radioGroup;
    /**
     * Current keyword; sousuo() always sends this field, so the submit listener sets it before
     * searching.
     */
    String tab;
    /**
     * Order of the Taobao goods; chaogaofan sets its own before onCreate.
     */
    String sort = "total_sales_des";

    /**
     * Starts this screen with data1 as the toolbar title and data2 as the first keyword.
     */
    public static void actionStart(Context context,String data1,String data2){
        Intent intent=new Intent(context,LeibieActivity.class);
        intent.putExtra("name",data1);
        intent.putExtra("tab",data2);
        context.startActivity(intent);
    }
    View.OnClickListener mToobarNavigationOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    final View.OnClickListener mRetryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sousuo();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leibie);
        // Dark status-bar icons exist only from API 23, so older versions keep the default look.
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        toolbar=findViewById(R.id.toolbarr);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(mToobarNavigationOnclick);
        ceng=findViewById(R.id.ceng2);
        webView=findViewById(R.id.webview);
        recyclerView=findViewById(R.id.list_view);
        multipleStatusView=findViewById(R.id.simple_multiple_status_view);
        multipleStatusView.setOnRetryClickListener(mRetryClickListener);

        Intent intent=getIntent();
        getSupportActionBar().setTitle(intent.getStringExtra("name"));
        tab=intent.getStringExtra("tab");

        searchView=findViewById(R.id.searchView);
        // Passing false fills the box without submitting, so the first search comes only from the
        // call at the end of onCreate.
        searchView.setQuery(tab,false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                tab=query;
                searchView.clearFocus();
                sousuo();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling; nothing is
                // searched until submit.
                return false;
            }
        });
        radioGroup=findViewById(R.id.tab_menu);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Runs on each tab change, so switching tabs reruns the current keyword against
                // the other source.
                sousuo();
            }
        });
        sousuo();
    }

    private void sousuo(){
        // With no button checked the id is -1, so the Taobao branch runs.
        if (radioGroup.getCheckedRadioButtonId()==R.id.title2){
            RequestJing.requestzixun("1","20",tab,recyclerView,multipleStatusView,ceng,this,webView);
        }else {
            // Taobao query: no coupon or Tmall filter, page 1, the current sort, 20 per page, and
            // no category or price cap.
            RequestTao2.requestzixun(tab,"false","false","1",sort,"20","","",recyclerView,multipleStatusView,ceng,this);
        }
    }
}
