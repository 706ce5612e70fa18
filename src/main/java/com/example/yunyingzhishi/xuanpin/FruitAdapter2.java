/*
 * Binds product rows from a list of Fruit2 and reports taps to a single listener. Each bound row
 * carries two view tags, the coupon link joined to its position by "$" and the title, and the
 * adapter itself is the click listener of every row, so onClick reads those tags and passes them
 * on. thisPosition marks the highlighted row; a caller sets it and then refreshes the adapter to
 * repaint backgrounds.
 */
package com.example.yunyingzhishi.xuanpin;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yunyingzhishi.R;

import java.util.List;

public class FruitAdapter2 extends RecyclerView.Adapter<FruitAdapter2.ViewHolder> implements View.OnClickListener {

    private List<Fruit2> mfruitList2;
    private FragmentActivity act;
    /**
     * Stays null until setOnItemClickListener is called; taps before that are dropped.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;//监听点击物品


    //点击事件需要用
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String ids,String title);
    }
    /**
     * As an int field it starts at 0, so the first row is highlighted before any tap.
     */
    private int thisPosition;

    private int getThisPosition() {
        return thisPosition;
    }

    public void setThisPosition(int index){
        this.thisPosition = index;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        ImageView fruitimage;
        TextView fruittitle;
        TextView fruitxianjia;
        TextView fruitquanhoujia;
        TextView fruitqiangquan;


        private ViewHolder(View view) {
            super(view);
            fruitView = view;
            fruitimage = view.findViewById(R.id.imageView2);//图片
            fruittitle = view.findViewById(R.id.fruit_title2);//标题
            fruitxianjia = view.findViewById(R.id.fruit_xianjia);
            fruitquanhoujia = view.findViewById(R.id.fruit_quanhoujia2);//卷后价格
            fruitqiangquan = view.findViewById(R.id.fruit_qiangquan);

        }
    }

    public FruitAdapter2(List<Fruit2> fruitList, FragmentActivity acty) {
        mfruitList2 = fruitList;
        act = acty;
    }

    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fruit_item2, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The adapter is the click listener for all rows, so they share one onClick, and row data
        // reaches it only through the view tags.
        view.setOnClickListener(this);
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        Fruit2 fruit = mfruitList2.get(position);
        // Example: a coupon link "abc" at position 3 gives the tag "abc$3", which the click
        // listener later splits at the "$".
        holder.itemView.setTag(R.id.tag_first, fruit.getQuanurl()+"$"+position);
        holder.itemView.setTag(R.id.tag_second, fruit.gettitle());

        // The background is set on every bind, in both branches, because a recycled view would
        // otherwise keep the color of an earlier position.
        if (position == getThisPosition()){//点击选中了，改变颜色
            holder.itemView.setBackgroundColor(Color.parseColor("#ffe4e1"));
        }else{
            holder.itemView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        }

        String mpic = fruit.getMpic();
        // Image values containing "http" load as given, with a loading placeholder and error
        // image; others are prefixed with a fixed host and load without them. Both are sized to
        // 504 by 504 and center-cropped.
        if (mpic.contains("http")){
            Glide.with(act).load(fruit.getMpic()).placeholder(R.drawable.loading504).error(R.drawable.loading504).override(504, 504).centerCrop().into(holder.fruitimage);//加载图片至控件,
        }else {
            Glide.with(act).load("http://media.example" + fruit.getMpic()).override(504, 504).centerCrop().into(holder.fruitimage);//加载图片至控件,
        }
        holder.fruittitle.setText(fruit.gettitle());
        // The leading <br> puts a line break before the text, and only the coupon price is
        // colored.
        holder.fruitxianjia.setText(Html.fromHtml("<br>现价￥"+fruit.getPrice()+"，券后价"+"<font color='#ff4500'>"+"￥"+fruit.getCoupon_price()+"</font>，"+fruit.getVolume()+"人付款"));//显示现价
        // A shop type containing "C" uses the R.string.taobao format, and any other uses
        // R.string.tianmao; both receive the coupon value.
        if (fruit.getShop_type().contains("C")){
            holder.fruitqiangquan.setText(String.format(act.getResources().getString(R.string.taobao), fruit.getQuan()));
        }else {
            holder.fruitqiangquan.setText(String.format(act.getResources().getString(R.string.tianmao), fruit.getQuan()));
        }

    }

    @Override
    public void onClick(View view) {
        if(mOnItemClickListener!=null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(view,(String) view.getTag(R.id.tag_first),(String) view.getTag(R.id.tag_second));//传递后面的参数
            //Tag如果是数据类，需要强制类型转换
        }
    }

    //然后通过setOnItemClickListener方法为RecyclerView设置点击监听事件
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.mOnItemClickListener = listener;
    }



    @Override
    public int getItemCount() {
        return mfruitList2.size();
    }
}
