/*
 * Builds the home tab. It installs its toolbar as the activity's action bar with a search item,
 * starts a version check and hands eleven recycler views to the IntOther initialisers. One more
 * list is filled from a remote article list, and the top icons of four shortcut labels are shrunk.
 * Shortcut taps open search or the jiukuaijiu screen, or switch the activity's bottom tab group by
 * child index. The version check compares the server's versionId with the installed version code
 * and shows the update dialog only when the server's number is higher.
 */
package com.example.yunyingzhishi;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.yunyingzhishi.daichan.IntOther;
import com.example.yunyingzhishi.other.HttpUtil;
import com.example.yunyingzhishi.zixun.RequestZixun2;

import java.io.IOException;

import model.UiConfig;
import model.UpdateConfig;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import update.UpdateAppUtils;

public class indexFragment extends Fragment implements View.OnClickListener {
    /**
     * The activity's tab_menu group; onClick selects tabs by their child position, so the order of
     * its children matters.
     */
    RadioGroup radioGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.fragment_index, container, false);
        Toolbar toolbarr = view.findViewById(R.id.toolbarr);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbarr);
        // Without this call the fragment's onCreateOptionsMenu is not invoked and the search item
        // never appears.
        setHasOptionsMenu(true);

        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getActivity().getWindow();
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Runs on every onCreateView, so the check repeats whenever this view is recreated.
        gengxin();
        RecyclerView recyclerView1 = view.findViewById(R.id.recyclerView3);
        RecyclerView recyclerView3=view.findViewById(R.id.recyclerViewa1);
        RecyclerView recyclerView4=view.findViewById(R.id.recyclerViewa2);
        RecyclerView recyclerView5=view.findViewById(R.id.recyclerViewa3);
        RecyclerView recyclerView6=view.findViewById(R.id.recyclerViewa4);
        RecyclerView recyclerView7=view.findViewById(R.id.recyclerViewa5);
        RecyclerView recyclerView8=view.findViewById(R.id.recyclerViewa6);
        RecyclerView recyclerView9=view.findViewById(R.id.recyclerViewa7);
        RecyclerView recyclerView10=view.findViewById(R.id.recyclerViewa8);
        RecyclerView recyclerView11=view.findViewById(R.id.recyclerView4);
        RecyclerView recyclerView0=view.findViewById(R.id.recyclerView0);
        RecyclerView recyclerView2=view.findViewById(R.id.list_view5);
        IntOther.inityun(recyclerView1);
        IntOther.initdaichan_mama(recyclerView3);
        IntOther.initdaichan_baobao(recyclerView4);
        IntOther.inityuezi(recyclerView5);
        IntOther.inithuifu(recyclerView6);
        IntOther.initburu(recyclerView7);
        IntOther.initerxing(recyclerView8);
        IntOther.initerxi(recyclerView9);
        IntOther.initerzhang(recyclerView10);
        IntOther.inityuer(recyclerView11);
        IntOther.iniguanggao(recyclerView0,getActivity());
        // Unlike the recycler views above, this list is filled from a network request.
        RequestZixun2.requestzixun2("https://content.example/index.php/Home/Server/zhishilist",recyclerView2,getActivity());
        // Looked up in the host activity's layout, not in this fragment's view.
        radioGroup = getActivity().findViewById(R.id.tab_menu);
        TextView text1 = view.findViewById(R.id.textView2);
        TextView text2 = view.findViewById(R.id.textyunqi);
        TextView text3 = view.findViewById(R.id.textchanhou);
        TextView text4 = view.findViewById(R.id.textyuer);
        ImageView text5 = view.findViewById(R.id.text99);
        ImageView text6 = view.findViewById(R.id.textyongpin);
        text1.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);
        text2.setOnClickListener(this);
        text5.setOnClickListener(this);
        text6.setOnClickListener(this);
        // Only the four text labels have their icons resized; the two ImageViews are wired for
        // clicks but left as they are.
        TextView []text = {text1,text2,text3,text4};
        for (int i=0;i<4;i++){
            Drawable[] drawables = text[i].getCompoundDrawables();
            // Index 1 of getCompoundDrawables is the top drawable, so each of these labels must
            // define one. The bounds become two fifths of its minimum size with integer division,
            // e.g. 100x75 gives 40x30.
            Rect rect = new Rect(0, 0, drawables[1].getMinimumWidth()*2/5, drawables[1].getMinimumHeight()*2/5);
            drawables[1].setBounds(rect);
            // setCompoundDrawables uses the bounds set just above, and passing null clears the
            // left, right and bottom slots.
            text[i].setCompoundDrawables(null, drawables[1], null, null);
        }
        return view;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search item opens the same search screen, with keyword 婴, as the textView2 shortcut.
        getActivity().getMenuInflater().inflate(R.menu.toolbar,menu);
        MenuItem menuItem =menu.findItem(R.id.search);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                LeibieActivity.actionStart(getContext(),"搜一下","婴");
                // Returning false leaves the event unconsumed, so normal menu handling still runs
                // after the screen is started.
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text99:
                jiukuaijiu.actionStart(getContext(),"九块九","九块九");
                break;
            case R.id.textView2:
                LeibieActivity.actionStart(getContext(),"搜一下","婴");
                break;
            case R.id.textyunqi:
                // The yunqi, yuer and chanhou shortcuts all select the third tab (child index 2),
                // and yongpin selects the second (index 1).
                radioGroup.check(radioGroup.getChildAt(2).getId());
                break;
            case R.id.textyuer:
                radioGroup.check(radioGroup.getChildAt(2).getId());
                break;
            case R.id.textchanhou:
                radioGroup.check(radioGroup.getChildAt(2).getId());
                break;
            case R.id.textyongpin:
                radioGroup.check(radioGroup.getChildAt(1).getId());
                break;


                default:break;
        }
    }
    /**
     * Asks the server for the latest version record and, when its versionId is above the installed
     * version code, opens the update dialog on the main thread. Any parsing problem is printed and
     * otherwise ignored.
     */
    private void gengxin() {
        try {
            HttpUtil.gengxinOkHttpRequest(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The fragment may have left its activity by now.
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // The body is read once, here on the callback thread, before any parsing.
                    final String responseText = response.body().string();
                    try {
                        JSONObject jsonObject=new JSONObject(responseText);
                        String versionId=jsonObject.optString("versionId",null);
                        String versionNum=jsonObject.optString("versionNum",null);
                        String status = jsonObject.optString("status", null);
                        String downloadUrl = jsonObject.optString("downloadUrl", null);
                        String content = jsonObject.optString("content", null);
                        // versionId is parsed as a double and truncated, e.g. "12.7" gives 12. A
                        // missing versionId is null here and throws, which the catch below
                        // absorbs.
                        int iversion = (int) Double.parseDouble(versionId);
                        int versionCode = AppUtils.getVersionCode(getContext());
                        // Equal or lower server versions fall through silently; only a higher one,
                        // e.g. server 12 against installed 11, reaches the dialog.
                        if (iversion != versionCode) {
                            if (iversion > versionCode) {
                                // The dialog is built on the main thread, and downloadUrl,
                                // versionNum and content are captured as effectively final locals.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //可以不设置，使用默认
                                        UpdateConfig config = new UpdateConfig();
                                        config.setCheckWifi(false);//检查新版本时是否判断wifi
                                        config.setNeedCheckMd5(false);//下载是否校验md5
                                        config.setNotifyImgRes(R.drawable.caishen);//安装通知的图标

                                        //可以不设置，使用默认
                                        UiConfig uiConfig = new UiConfig();
                                        // Picks one of the update library's built-in dialog styles
                                        // by name.
                                        uiConfig.setUiType("PLENTIFUL");
                                        UpdateAppUtils
                                                .getInstance()
                                                .apkUrl(downloadUrl)//新版本文件地址（必需）
                                                .updateTitle("发现新版本" + versionNum)//弹出更新框的标题
                                                .updateContent(content)//弹出更新框的更新简评
                                                .uiConfig(uiConfig)
                                                .updateConfig(config)
                                                .update();
                                    }
                                });
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {

        }
    }

}
