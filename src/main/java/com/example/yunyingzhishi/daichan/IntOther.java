/*
 * Builds the item grids for the category screens. Each of the ten fixed init methods fills a list
 * of five daichan entries (label, tab key, drawable id), wraps it in a daichanAdapter and attaches
 * a five-column GridLayoutManager to the RecyclerView it is given. iniguanggao instead fetches the
 * list over HTTP through HttpUtil, parses the JSON with Gson inside the callback, and posts the
 * result to the UI thread, where a guanggaoAdapter is attached in a two-column grid. Each call
 * replaces whatever adapter and layout manager the RecyclerView had before. The methods share no
 * state, so they can be called in any order.
 */
package com.example.yunyingzhishi.daichan;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.example.yunyingzhishi.App;
import com.example.yunyingzhishi.R;
import com.example.yunyingzhishi.other.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class IntOther {
    /**
     * Entries appear left to right in list order. The name is the label drawn under the image, and
     * both name and tab are passed to LeibieActivity when the cell is tapped.
     */
    public static void initdaichan_mama(RecyclerView rv) {
        List<daichan> daichanList = new ArrayList<>();
        daichanList.add(new daichan("哺乳文胸","哺乳文胸", R.drawable.daichan5a));
        daichanList.add(new daichan("吸奶器","吸奶器", R.drawable.daichan4a));
        daichanList.add(new daichan("一次性内裤","一次性内裤", R.drawable.caichan2a));
        daichanList.add(new daichan("待产包","待产包", R.drawable.daichan1a));
        daichanList.add(new daichan("产妇卫生巾","产妇卫生巾", R.drawable.daichan3a));
        daichanAdapter adapter = new daichanAdapter(daichanList);
        App app=new App();
        // The span count of 5 matches the five entries, so every one of these lists fills exactly
        // one row; a sixth entry would wrap onto a second row.
        GridLayoutManager layoutManager=new GridLayoutManager(app.getContext(),5);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
    }
    /**
     * Same steps as initdaichan_mama with its own five entries.
     */
    public static void initdaichan_baobao(RecyclerView rv) {
        List<daichan> daichanList = new ArrayList<>();
        // Unlike the first list, name and tab can differ here: "新生儿抱被" is shown, but "抱被" is sent
        // as the tab on tap.
        daichanList.add(new daichan("新生儿抱被","抱被", R.drawable.daichan9a));
        daichanList.add(new daichan("婴儿口水巾","口水巾", R.drawable.daichan10a));
        daichanList.add(new daichan("奶粉","婴儿奶粉", R.drawable.daichan8a));
        daichanList.add(new daichan("纸尿裤","纸尿裤", R.drawable.daichan7a));
        daichanList.add(new daichan("奶瓶","奶瓶", R.drawable.daichan6a));
        daichanAdapter adapter = new daichanAdapter(daichanList);
        App app=new App();
        GridLayoutManager layoutManager=new GridLayoutManager(app.getContext(),5);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
    }
    /**
     * Same steps again; the drawables come from more than one resource prefix (yuezi and chanhou).
     */
    public static void inityuezi(RecyclerView rv) {
        List<daichan> daichanList = new ArrayList<>();
        daichanList.add(new daichan("月子牙刷","月子牙刷", R.drawable.yuezi3a));
        daichanList.add(new daichan("收腹带","收腹带", R.drawable.chanhou3a));
        daichanList.add(new daichan("产褥垫","产褥垫", R.drawable.yuezi1a));
        daichanList.add(new daichan("月子服开衫","月子服", R.drawable.yuezi5a));
        daichanList.add(new daichan("妊娠纹","妊娠纹", R.drawable.chanhou4a));
        daichanAdapter adapter = new daichanAdapter(daichanList);
        App app=new App();
        GridLayoutManager layoutManager=new GridLayoutManager(app.getContext(),5);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
    }
    /**
     * Same steps; "孕期营养" is shown while "孕妇燕窝" is passed as its tab.
     */
    public static void inithuifu(RecyclerView rv) {
        List<daichan> daichanList = new ArrayList<>();
        daichanList.add(new daichan("孕期营养","孕妇燕窝", R.drawable.chanhou1a));
        daichanList.add(new daichan("孕妇钙片","孕妇钙片", R.drawable.meirong3));
        daichanList.add(new daichan("孕妇面膜","孕妇面膜", R.drawable.meirong2));
        daichanList.add(new daichan("孕妇彩妆","孕妇彩妆", R.drawable.meirong1));
        daichanList.add(new daichan("孕妇护肤品","孕妇护肤品", R.drawable.yun5a));
        daichanAdapter adapter = new daichanAdapter(daichanList);
        App app=new App();
        GridLayoutManager layoutManager=new GridLayoutManager(app.getContext(),5);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
    }
    /**
     * Same five-entry, five-column build, with shortened tabs such as "溢乳垫" for "防溢乳垫".
     */
    public static void initburu(RecyclerView rv) {
        List<daichan> daichanList = new ArrayList<>();
        daichanList.add(new daichan("防溢乳垫","溢乳垫", R.drawable.buru5a));
        daichanList.add(new daichan("乳头矫正器","乳头矫正", R.drawable.buru4a));
        daichanList.add(new daichan("母乳保鲜","母乳保鲜", R.drawable.buru1a));
        daichanList.add(new daichan("温奶器","温奶器", R.drawable.buru2a));
        daichanList.add(new daichan("哺乳枕","哺乳枕", R.drawable.buru3a));
        daichanAdapter adapter = new daichanAdapter(daichanList);
        App app=new App();
        GridLayoutManager layoutManager=new GridLayoutManager(app.getContext(),5);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
    }
    /**
     * Same build; "孕妇装" is passed with the tab "孕妇上衣".
     */
    public static void inityun(RecyclerView rv) {
        List<daichan> daichanList = new ArrayList<>();
        daichanList.add(new daichan("孕妇装","孕妇上衣", R.drawable.yun1a));
        daichanList.add(new daichan("防辐射","防辐射", R.drawable.yun3a));
        daichanList.add(new daichan("孕妇裤","孕妇裤", R.drawable.yun2a));
        daichanList.add(new daichan("孕妇枕","孕妇枕", R.drawable.yun4a));
        daichanList.add(new daichan("孕妇内裤","孕妇内裤", R.drawable.yun6a));
        daichanAdapter adapter = new daichanAdapter(daichanList);
        App app=new App();
        GridLayoutManager layoutManager=new GridLayoutManager(app.getContext(),5);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
    }
    /**
     * Same build; here every name equals its tab.
     */
    public static void initerxing(RecyclerView rv) {
        List<daichan> daichanList = new ArrayList<>();
        daichanList.add(new daichan("保温杯","保温杯", R.drawable.er2a));
        daichanList.add(new daichan("婴儿车","婴儿车", R.drawable.er3a));
        daichanList.add(new daichan("背婴带","背婴带", R.drawable.er4a));
        daichanList.add(new daichan("妈咪包","妈咪包", R.drawable.er5a));
        daichanList.add(new daichan("安全座椅","安全座椅", R.drawable.er1a));
        daichanAdapter adapter = new daichanAdapter(daichanList);
        App app=new App();
        GridLayoutManager layoutManager=new GridLayoutManager(app.getContext(),5);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
    }
    /**
     * Same build; names such as "婴儿沐浴露" go with a shorter tab, "婴儿沐浴".
     */
    public static void initerxi(RecyclerView rv) {
        List<daichan> daichanList = new ArrayList<>();
        daichanList.add(new daichan("婴儿浴盆","婴儿浴盆", R.drawable.er10a));
        daichanList.add(new daichan("婴儿护肤","婴儿护肤", R.drawable.er7a));
        daichanList.add(new daichan("婴儿沐浴露","婴儿沐浴", R.drawable.er8a));
        daichanList.add(new daichan("婴儿理发器","婴儿理发", R.drawable.er9a));
        daichanList.add(new daichan("婴儿洗衣液","婴儿洗衣液", R.drawable.er6a));
        daichanAdapter adapter = new daichanAdapter(daichanList);
        App app=new App();
        GridLayoutManager layoutManager=new GridLayoutManager(app.getContext(),5);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
    }
    /**
     * Same build; "隔尿垫" is passed with the tab "尿垫" and "爬行垫" with "爬行".
     */
    public static void initerzhang(RecyclerView rv) {
        List<daichan> daichanList = new ArrayList<>();
        daichanList.add(new daichan("隔尿垫","尿垫", R.drawable.er12a));
        daichanList.add(new daichan("护脐","护脐", R.drawable.er11a));
        daichanList.add(new daichan("爬行垫","爬行", R.drawable.er15a));
        daichanList.add(new daichan("婴儿玩具","婴儿玩具", R.drawable.er13a));
        daichanList.add(new daichan("婴儿学步","婴儿学步", R.drawable.er20a));
        daichanAdapter adapter = new daichanAdapter(daichanList);
        App app=new App();
        GridLayoutManager layoutManager=new GridLayoutManager(app.getContext(),5);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
    }
    /**
     * Same build; for example "童衣童装" is sent with the tab "童装".
     */
    public static void inityuer(RecyclerView rv) {
        List<daichan> daichanList = new ArrayList<>();
        daichanList.add(new daichan("童衣童装","童装", R.drawable.er18a));
        daichanList.add(new daichan("童鞋","童鞋", R.drawable.er17a));
        daichanList.add(new daichan("婴儿辅食","辅食", R.drawable.er16a));
        daichanList.add(new daichan("婴儿健身架","健身架", R.drawable.er14a));
        daichanList.add(new daichan("婴儿温度计","婴儿温度计", R.drawable.er19a));
        daichanAdapter adapter = new daichanAdapter(daichanList);
        App app=new App();
        GridLayoutManager layoutManager=new GridLayoutManager(app.getContext(),5);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
    }

    // Loads the ad list as JSON and shows it in a two-column grid
    public static void iniguanggao(final RecyclerView rv, final FragmentActivity act){
        // Any exception thrown while starting the request shows the same network-error toast as
        // onFailure, so the user gets one message for both paths.
        try {
            HttpUtil.sendOkHttpRequest("https://www.app-data.example/ceshi.json",new Callback(){
                @Override
                public void onResponse(Call call, Response response) throws IOException{
                    // An HTTP error status still arrives here, not in onFailure. string() reads
                    // the whole body into memory and can be consumed only once, so it is read here
                    // before the UI thread is involved.
                    String responseText=response.body().string();
                    Gson gson=new Gson();
                    // Gson fills the name and tab fields by reflection, so the JSON keys must be
                    // "name" and "tab". A body that is not a JSON list, or an empty one (null),
                    // shows the maintenance message and leaves the grid empty.
                    List<daichan> parsed = null;
                    try {
                        // The anonymous TypeToken subclass keeps the generic type List<daichan>,
                        // which a plain class literal would lose to erasure. Fields missing from
                        // the JSON keep Java defaults: imageId stays 0, and guanggaoAdapter never
                        // reads it.
                        parsed = gson.fromJson(responseText, new TypeToken<List<daichan>>() {}.getType());
                    } catch (JsonParseException e) {
                        // not a JSON list, such as an error page: parsed stays null
                    }
                    // The result is copied into a final local because the anonymous Runnable can
                    // only capture final or effectively final variables, and parsed is assigned
                    // twice.
                    final List<daichan> taoList = parsed;
                    // Toasts and RecyclerView changes must run on the main thread, so the rest is
                    // posted there through the activity.
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (taoList == null) {
                                Toast.makeText(new App().getContext(), "数据维护中，请稍候重试", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            guanggaoAdapter adapter = new guanggaoAdapter(taoList,act);
                            App app=new App();
                            // Two columns, unlike the five used by the fixed grids; with three
                            // items, for example, the third sits alone on a second row.
                            GridLayoutManager layoutManager=new GridLayoutManager(app.getContext(),2);
                            rv.setLayoutManager(layoutManager);
                            rv.setAdapter(adapter);
                        }
                    });
                }
                @Override
                public void onFailure(Call call, IOException e) {
                    // Only transport failures, such as no connection, a timeout or a cancelled
                    // call, reach this method.
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(new App().getContext(),"网络错误",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }catch (Exception error){
            // This is posted to the UI thread as well, so the toast shows correctly even if this
            // code is not running on the main thread.
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(new App().getContext(),"网络错误",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


}
