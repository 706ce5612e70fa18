/*
 * Shows the personal-centre tab. It wires the privacy and agreement labels and three radio buttons
 * either to the activity's navigation drawer or to in-app web pages. It also fills a two-column
 * grid with a fixed list of sixteen category names. The display name is read from the
 * "loginyunyingzhishi" preferences on every resume rather than once at creation, so a login
 * finished on another screen appears when the user comes back. A share listener shows the progress
 * dialog when a share starts and closes it with a toast for success, failure or cancel.
 */
package com.example.yunyingzhishi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yunyingzhishi.other.fenlei2Adapter;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;

public class gerenFragment extends LazyFragment implements View.OnClickListener {

        //用于标识当前Fragment是否已经初始化完成
        private boolean isPrepared;
        /**
         * Found in the host activity's layout, not in this fragment's view, so the activity must
         * contain drawer_layout; title1 and title5 open it.
         */
        DrawerLayout mDrawerLayout;
        TextView name;
        RecyclerView recyclerViewYun;
        /**
         * Created once in onCreateView and shared by every share callback, which show or close it.
         */
        private ProgressDialog dialog;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view =inflater.inflate(R.layout.fragment_geren, container, false);
            mDrawerLayout = getActivity().findViewById(R.id.drawer_layout);
            name = view.findViewById(R.id.textView5);
            TextView textView32 = view.findViewById(R.id.yinsi);
            TextView textView33 = view.findViewById(R.id.xie);
            dialog=new ProgressDialog(getActivity());
            textView32.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the in-app web screen with a page title and the privacy page address.
                    taobaoweb.actionStart(getActivity(),"隐私声明及条款","http://app-site.example/yinsi.html");
                }
            });
            textView33.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    taobaoweb.actionStart(getActivity(),"用户协议","http://app-site.example/xieyi.html");
                }
            });

            RadioButton title2 = view.findViewById(R.id.title2);
            RadioButton title5 = view.findViewById(R.id.title5);
            RadioButton title1 = view.findViewById(R.id.title1);
            title2.setOnClickListener(this);
            title5.setOnClickListener(this);
            title1.setOnClickListener(this);

            String[] data = {"九块九","鞋包配饰","女装","美妆个护","食品","家居家装","男装","运动户外","数码家电","内衣","母婴综合","备孕","产后","育儿","幼儿","儿童"};
            fenlei2Adapter adapter=new fenlei2Adapter(data);
            recyclerViewYun=view.findViewById(R.id.recyclerYun);
            // Two columns, so the sixteen category names fill eight rows.
            GridLayoutManager layoutManager=new GridLayoutManager(getActivity(),2);
            recyclerViewYun.setLayoutManager(layoutManager);
            recyclerViewYun.setAdapter(adapter);
            //标志位，标志已经初始化完成。
            isPrepared = true;
            //在LazyFragment回调lazyLoad一次加载数据。
            lazyLoad();
            return view;
        }

        @Override
        protected void lazyLoad() {
            //页面已经准备好了，并且可见，开始加载数据
            if (isPrepared && isVisible) {
                // Clearing the flag means the block runs at most once per onCreateView, even if
                // lazyLoad is called again when visibility changes.
                isPrepared = false;
            }
        }

        @Override
        public void onClick(View v) {
            // title1 and title5 both slide the drawer in from the start edge, title2 opens the
            // orders web page, and any other id is ignored.
            switch (v.getId()) {
                case R.id.title1:
                    mDrawerLayout.openDrawer(GravityCompat.START);
                    break;
                case R.id.title2:
                    taobaoweb.actionStart(getActivity(),"我的淘宝订单","https://h5.m.taobao.com/mlapp/olist.html");
                    break;
                case R.id.title5:
                    mDrawerLayout.openDrawer(GravityCompat.START);
                    break;
                default:
                    break;
            }
        }
    /**
     * Pairs each share event with the shared dialog: it is shown on start and closed on result,
     * error or cancel, each with a toast; the error toast appends the throwable's message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            SocializeUtils.safeShowDialog(dialog);

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(),"成功了",Toast.LENGTH_LONG).show();
            SocializeUtils.safeCloseDialog(dialog);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(),"失败"+t.getMessage(),Toast.LENGTH_LONG).show();
            SocializeUtils.safeCloseDialog(dialog);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(),"取消了",Toast.LENGTH_LONG).show();
            SocializeUtils.safeCloseDialog(dialog);
        }
    };

    @Override
        public void onResume() {
            super.onResume();
            // Same preference file that home and jifen read; a missing or empty loginUserName
            // falls back to the 个人中心 heading.
            SharedPreferences pref= getActivity().getSharedPreferences("loginyunyingzhishi",Context.MODE_PRIVATE);
            if (!TextUtils.isEmpty(pref.getString("loginUserName",""))){
                name.setText(pref.getString("loginUserName",""));
            }else{
                name.setText("个人中心");
            }
        }

}
