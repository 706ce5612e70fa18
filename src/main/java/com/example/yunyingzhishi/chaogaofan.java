package com.example.yunyingzhishi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Taobao goods of one category, highest rebate first; the search screen without its JD tab.
 */
public class chaogaofan extends LeibieActivity {

    public static void actionStart(Context context,String data1,String data2){
        Intent intent=new Intent(context,chaogaofan.class);
        intent.putExtra("name",data1);
        intent.putExtra("tab",data2);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be set before super.onCreate, whose first sousuo() already reads sort.
        sort="tk_rate_des";
        super.onCreate(savedInstanceState);
        // radioGroup exists only after super.onCreate; hidden so the tab can't be switched to JD.
        radioGroup.setVisibility(View.GONE);
    }
}
