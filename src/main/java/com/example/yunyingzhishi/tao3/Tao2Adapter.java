/*
 * Binds Tao2List rows to tao2_item views and turns a tap into GoTao.gouTao with the row's link and
 * title. The click listener is set once per holder in onCreateViewHolder. It reads the holder's
 * current adapter position at tap time, so it still finds the right row after the view is recycled
 * for another one.
 */
package com.example.yunyingzhishi.tao3;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yunyingzhishi.R;
import com.example.yunyingzhishi.other.GoTao;

import java.util.List;

/**
 * Taobao goods rows; a tap opens the row's coupon link with the signed-in user, or a guest tag,
 * for the click statistics.
 */
public class Tao2Adapter extends RecyclerView.Adapter<Tao2Adapter.ViewHolder> {
    /**
     * Kept as passed in; getItemCount, binding and taps all read this list.
     */
    private List<Tao2List> mFruitList;
    private FragmentActivity act;

    Tao2Adapter(List<Tao2List> fruitList, FragmentActivity mact) {
        mFruitList = fruitList;
        act = mact;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View xuanpinView;
        ImageView fruitimage;
        TextView fruittitle;
        TextView fruitxianjia;
        TextView fruitqiangquan;

        private ViewHolder(View view) {
            super(view);
            xuanpinView = view;
            fruitimage = view.findViewById(R.id.imageView2);
            fruittitle = view.findViewById(R.id.fruit_title2);
            fruitxianjia = view.findViewById(R.id.fruit_xianjia);
            fruitqiangquan = view.findViewById(R.id.fruit_qiangquan);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tao2_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.xuanpinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION means the holder is no longer bound to a row, and mFruitList.get(-1)
                // would throw.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Tao2List fruit = mFruitList.get(holder.getAdapterPosition());
                SharedPreferences sp = act.getSharedPreferences("loginyunyingzhishi", Context.MODE_PRIVATE);
                // A signed-in user is tagged with the stored loginShouji, or an empty string if
                // none is stored; everyone else gets the fixed guest tag.
                String user = sp.getBoolean("isLogin", false) ? sp.getString("loginShouji", "") : "youke_tao";
                GoTao.gouTao(act, fruit.getCoupon_click_url(), fruit.getTitle(), user);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Tao2List fruit = mFruitList.get(position);
        // The same drawable is shown while loading and on error; the image is decoded at 504 by
        // 504 and cropped to fill the view.
        Glide.with(act).load(fruit.getPict_url()).placeholder(R.drawable.loading504).error(R.drawable.loading504).override(504, 504).centerCrop().into(holder.fruitimage);
        holder.fruittitle.setText(fruit.getTitle());
        // The size field is shown as the current price, followed by the price after the coupon.
        holder.fruitxianjia.setText("现价" + fruit.getSize() + ",券后价" + fruit.getQuanhou_jiage());
        holder.fruitqiangquan.setText("领淘宝" + fruit.getCoupon_info_money() + "元券");
    }

    @Override
    public int getItemCount() {
        return mFruitList.size();
    }
}
