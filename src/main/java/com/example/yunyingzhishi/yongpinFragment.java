/*
 * Shows a goods list for one of three categories, with a tag grid for each category. The radio
 * group swaps the URL's trailing cid segment, reloads the list through
 * RequestXinxi.requestyongpin, shows the matching grid and expands the floating menu. The first
 * load is deferred: lazyLoad requests only once the view is prepared and the fragment is visible,
 * then clears isPrepared so it fires once per view creation. The floating menu's expand and
 * collapse callbacks show or hide the ceng overlay and track the state in yun_fabOpen.
 */
package com.example.yunyingzhishi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.ddz.floatingactionbutton.FloatingActionMenu;
import com.example.yunyingzhishi.daichan.fenleiAdapter;
import com.example.yunyingzhishi.xuanpin.RequestXinxi;

public class yongpinFragment extends LazyFragment {
    /**
     * Set true at the end of view setup and cleared after the first lazy request.
     */
    private boolean isPrepared;
    private String url;
    MultipleStatusView multipleStatusView;
    /**
     * Mirrors the menu state; only the menu update listener writes it.
     */
    boolean yun_fabOpen;
    RecyclerView recyclerView,recyclerViewYun;
    FloatingActionMenu fab_yun;
    RecyclerView recyclerViewYue;
    RecyclerView recyclerViewYu;
    LinearLayout ceng;
    TextView biaoqian;

    /**
     * Retry reuses the current url, so it reloads whichever category is selected at that moment.
     */
    final View.OnClickListener mRetryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RequestXinxi.requestyongpin(url, recyclerView, multipleStatusView, getActivity());
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_yongpin,container,false);
        recyclerView=view.findViewById(R.id.list_view4);
        ceng=view.findViewById(R.id.ceng) ;
        biaoqian=view.findViewById(R.id.biaoqian);
        view.findViewById(R.id.sou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search entry opens LeibieActivity with fixed title and keyword arguments.
                LeibieActivity.actionStart(getContext(),"搜一下","婴");
            }
        });
        multipleStatusView=view.findViewById(R.id.simple3_multiple_status_view);
        multipleStatusView.setOnRetryClickListener(mRetryClickListener);
        url="https://api.shop.example/index.php/Home/Service/jia/cid/43";
        RadioGroup radioGroup=view.findViewById(R.id.tab_menu);
        // The initial check happens before the listener is attached, so it does not fire
        // onCheckedChanged. That matters because the three tag grids and fab_yun are not assigned
        // yet.
        radioGroup.check(R.id.title1);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only title1 and title2 have explicit cases; the default branch handles title3
                // and any other id.
                switch (checkedId){
                    case R.id.title1:
                        url="https://api.shop.example/index.php/Home/Service/jia/cid/43";
                        RequestXinxi.requestyongpin(url, recyclerView, multipleStatusView, getActivity());
                        recyclerViewYue.setVisibility(View.GONE);
                        recyclerViewYu.setVisibility(View.GONE);
                        recyclerViewYun.setVisibility(View.VISIBLE);
                        fab_yun.expand();
                        biaoqian.setText("（孕期用品）根据标签查看优惠券");
                        break;
                    case R.id.title2:
                        url="https://api.shop.example/index.php/Home/Service/jia/cid/44";
                        RequestXinxi.requestyongpin(url, recyclerView, multipleStatusView, getActivity());
                        recyclerViewYun.setVisibility(View.GONE);
                        recyclerViewYu.setVisibility(View.GONE);
                        recyclerViewYue.setVisibility(View.VISIBLE);
                        fab_yun.expand();
                        biaoqian.setText("（月子用品）根据标签查看优惠券");
                        break;
                    default:
                        url="https://api.shop.example/index.php/Home/Service/jia/cid/45";
                        RequestXinxi.requestyongpin(url, recyclerView, multipleStatusView, getActivity());
                        recyclerViewYun.setVisibility(View.GONE);
                        recyclerViewYue.setVisibility(View.GONE);
                        recyclerViewYu.setVisibility(View.VISIBLE);
                        fab_yun.expand();
                        biaoqian.setText("（育儿用品）根据标签查看优惠券");
                        break;


                }
            }
        });
        // The radio listener above uses fab_yun, but only on later user clicks, after this
        // assignment has run.
        fab_yun=view.findViewById(R.id.fab31);
        fab_yun.setOnFloatingActionsMenuUpdateListener(new FloatingActionMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                openFab();
                yun_fabOpen=true;
            }

            @Override
            public void onMenuCollapsed() {
                closeFab();
                yun_fabOpen=false;
            }
        });

        isPrepared=true;
        // If isVisible is already true, the first request starts here; otherwise lazyLoad does
        // nothing on this call.
        lazyLoad();
        /**
         * 孕期用品
         */

        App app=new App();
        // Each label array feeds its own 3-column grid: these 12 labels fill 4 rows, and the
        // 18-label arrays below fill 6.
        String[] yun={"孕妇营养","孕妇钙片","孕妇上装","孕妇裤","防辐射","孕妇护肤","孕妇彩妆","孕妇面膜","孕妇文胸","孕妇枕","孕妇内裤","待产包"};
        fenleiAdapter adapter=new fenleiAdapter(yun);
        recyclerViewYun=view.findViewById(R.id.recyclerYun);
        GridLayoutManager layoutManager=new GridLayoutManager(app.getContext(),3);
        recyclerViewYun.setLayoutManager(layoutManager);
        recyclerViewYun.setAdapter(adapter);

        /**
         * 月子用品
         */
        String[] yue={"月子帽","月子牙刷","月子服","月子纸","哺乳衣","产后塑身衣","妊娠纹","哺乳文胸","哺乳枕","吸奶器","防溢乳垫","母乳保鲜","收腹带","产褥垫","产妇卫生巾","抱被","口水巾","婴儿纱布"};
        fenleiAdapter adapter2=new fenleiAdapter(yue);
        recyclerViewYue=view.findViewById(R.id.recyclerYue);
        GridLayoutManager layoutManager2=new GridLayoutManager(app.getContext(),3);
        recyclerViewYue.setLayoutManager(layoutManager2);
        recyclerViewYue.setAdapter(adapter2);

        /**
         * 育儿用品
         */
        String[] yu={"奶瓶","新生儿抱被","婴儿连体服","学步鞋","学步带","爬行垫","婴儿湿巾","婴儿温度计","婴儿指甲钳","婴儿浴盆","隔尿垫","纸尿裤","婴儿沐浴露","婴儿睡袋","婴儿理发器","婴儿护肤","婴儿背带","温奶器"};
        fenleiAdapter adapter3=new fenleiAdapter(yu);
        recyclerViewYu=view.findViewById(R.id.recyclerYu);
        GridLayoutManager layoutManager3=new GridLayoutManager(app.getContext(),3);
        recyclerViewYu.setLayoutManager(layoutManager3);
        recyclerViewYu.setAdapter(adapter3);
        // The menu starts expanded, matching what every category switch does.
        fab_yun.expand();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Both flags are needed: a view must exist to fill, and the request waits until the
        // fragment is shown.
        if(isPrepared&&isVisible){
            RequestXinxi.requestyongpin(url, recyclerView, multipleStatusView, getActivity());
            isPrepared=false;
        }
    }
    /**
     * Shows the dimming overlay while the floating menu is open.
     */
    public void openFab() {
        ceng.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,0.7f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
    }
    /**
     * Hides the overlay when the menu collapses.
     */
    public void closeFab() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.7f,0.0f);
        alphaAnimation.setDuration(500);
        ceng.setVisibility(View.GONE);

    }
}
