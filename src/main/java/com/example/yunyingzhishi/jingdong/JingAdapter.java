/*
 * Shows goods rows in a RecyclerView and turns a tap into a promotion link. A click shows the
 * ceng0 and webView overlays, builds a signed URL with Jing2Api.SendMsg from the item's material
 * and first coupon link, and sends it through HttpUtil. tiqu pulls the click URL out of the reply,
 * which is opened with the Kepler web view service, and the result comes back through
 * mOpenAppAction. Failure, bad reply, exception and success all hide both overlays again.
 */
package com.example.yunyingzhishi.jingdong;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.yunyingzhishi.R;
import com.example.yunyingzhishi.other.HttpUtil;
import com.jd.kepler.res.ApkResources;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class JingAdapter extends RecyclerView.Adapter<JingAdapter.ViewHolder> {
    private List<JingList> mJingList;
    private FragmentActivity act;
    private ProgressBar ceng0;
    private WebView webView;
    /**
     * One attach parameter object is shared by every click in this adapter.
     */
    private KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
    /**
     * Receives the open result. Status 3 falls back to an ACTION_VIEW intent for the URL, statuses
     * 4, 2 and -1100 only show a toast, and any other status is ignored.
     */
    private OpenAppAction mOpenAppAction = new OpenAppAction() {
        @Override
        public void onStatus(int status, String url) {
            if (status == 3) {
                Toast.makeText(act, "未检测到京东客户端", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                act.startActivity(intent);
            } else if (status == 4) {
                Toast.makeText(act, "url不在白名单，你可以手动打开以下链接地址：" + url + " ,code=" + status, Toast.LENGTH_SHORT).show();
            } else if (status == 2) {
                Toast.makeText(act, "呼起协议异常 ,code=" + status, Toast.LENGTH_SHORT).show();
            } else if (status == -1100) {
                Toast.makeText(act, ApkResources.getSingleton()
                        .getString("kepler_check_net") + " ,code=" + status + " ,url=" + url, Toast.LENGTH_SHORT).show();
            }
        }
    };

    //商品的构造函数
    public JingAdapter(List<JingList> pFruitList, FragmentActivity mact, WebView pWebView, ProgressBar pCeng) {
        mJingList = pFruitList;
        act = mact;
        webView = pWebView;
        ceng0 = pCeng;
    }

    //商品子项的视图
    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The whole row view, used as the click target.
         */
        View xuanpinView;
        ImageView fruitimage;
        TextView fruittitle;
        TextView fruitquanhoujia;
        TextView fruitqiangquan;
        TextView fruitxianjia;

        /**
         * Views are looked up once per inflated row and reused on every bind.
         */
        private ViewHolder(View view) {
            super(view);
            xuanpinView = view;
            fruitimage = view.findViewById(R.id.imageView2);
            fruittitle = view.findViewById(R.id.fruit_title2);
            fruitxianjia = view.findViewById(R.id.fruit_xianjia);
            fruitquanhoujia = view.findViewById(R.id.fruit_quanhoujia2);
            fruitqiangquan = view.findViewById(R.id.fruit_qiangquan);
        }
    }

    //创建商品购买链接id等
    @Override
    public JingAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int i) {
        // Rows use tao2_item; attachToRoot is false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tao2_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        //监听每一个子项之后，进行下面的操作
        holder.xuanpinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();//获取点击的item的项数
                // NO_POSITION means the row has no adapter position, for example just after
                // removal, so the click is ignored.
                if (position == RecyclerView.NO_POSITION) return;
                JingList fruit = mJingList.get(position);
                ceng0.setVisibility(View.VISIBLE);
                webView.setVisibility(View.VISIBLE);
                try {
                    // getCouurl reads the first coupon, so an item with an empty coupon list
                    // throws here and lands in the catch below.
                    String url = Jing2Api.SendMsg(fruit.getMaterialUrl(),fruit.getCouponInfo().getCouurl());
                    HttpUtil.tao2OkHttpRequest(url, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // OkHttp delivers callbacks off the main thread, so view changes are
                            // posted with runOnUiThread.
                            act.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    webView.setVisibility(View.GONE);
                                    ceng0.setVisibility(View.GONE);
                                    Toast.makeText(act, "网络错误", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // A missing body gives null, which tiqu turns into the "1" sentinel.
                            final String responseText = response.body() != null ? response.body().string() : null;
                            //处理json数据（提取我们需要的相关参数）
                            final String clickUrl = tiqu(responseText);
                            act.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The title of the tapped row is tinted even when no link came
                                    // back.
                                    holder.fruittitle.setBackgroundColor(Color.parseColor("#ffe4e1"));
                                    webView.setVisibility(View.GONE);
                                    ceng0.setVisibility(View.GONE);
                                    // tiqu gives "1" when the reply holds no promotion link
                                    if (clickUrl.equals("1")) {
                                        Toast.makeText(act, "数据维护中，请稍候重试", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    //这里的webview加载的布局
                                    KeplerApiManager.getWebViewService().openAppWebViewPage(act, clickUrl, mKeplerAttachParameter, mOpenAppAction);
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    // onClick already runs on the main thread, so this post applies the same
                    // cleanup as the failure path.
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.setVisibility(View.GONE);
                            ceng0.setVisibility(View.GONE);
                            Toast.makeText(act, "网络错误，请稍候重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        return holder;
    }

    //进行加载显示内容
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JingList fruit1 = mJingList.get(position);
        // Only the first image URL is loaded, resized to 504 by 504 and center-cropped.
        Glide.with(act).load(fruit1.getImageInfo().getImageList()).override(504, 504).centerCrop().into(holder.fruitimage);
        // The after-coupon price is the lowest price minus the first coupon discount, both parsed
        // as doubles. For example, "59.9" and "10" give 现价59.9,券后价49.90. Non-numeric text throws
        // NumberFormatException during binding.
        holder.fruitxianjia.setText("现价" + fruit1.getPriceInfo().getLowestPrice() + ",券后价" + String.format("%.2f", Double.parseDouble(fruit1.getPriceInfo().getLowestPrice()) - Double.parseDouble(fruit1.getCouponInfo().getCou())));
        holder.fruitqiangquan.setText("领京东" + fruit1.getCouponInfo().getCou() + "元券");
        holder.fruittitle.setText(fruit1.getSkuName());
    }

    //一共展示多少个项目
    @Override
    public int getItemCount() {
        return mJingList.size();
    }

    //解析json，获取推广链接
    private static String tiqu(String response) {
        // Each level is read with getString and parsed again, which works whether result and data
        // arrive as nested objects or as JSON text inside a string.
        try {
            JSONObject jsonObject = new JSONObject(response);
            String data = jsonObject.getString("jd_union_open_promotion_common_get_response");
            String result = new JSONObject(data).getString("result");
            String data1 = new JSONObject(result).getString("data");
            data = new JSONObject(data1).getString("clickURL");
            return data;
        } catch (Exception e) {
            // Any failure, including a null reply or a missing key, returns "1", which the click
            // handler checks for.
            return "1";
        }
    }
}
