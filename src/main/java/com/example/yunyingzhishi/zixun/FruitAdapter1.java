/*
 * Feeds a RecyclerView with Fruit items: each row shows the title and a picture loaded with Glide,
 * and tapping the row or its picture opens readActivity with that item's title and id. Rows are
 * inflated in onCreateViewHolder, where the click listeners are attached once per holder.
 * onBindViewHolder then refills them with new data as they scroll.
 */
package com.example.yunyingzhishi.zixun;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yunyingzhishi.R;
import com.example.yunyingzhishi.readActivity;

import java.util.List;

public class FruitAdapter1 extends RecyclerView.Adapter<FruitAdapter1.ViewHolder> {
    /**
     * Held by reference, not copied; its size gives the row count.
     */
    private List<Fruit> mfruitList;

    /**
     * Used as Glide's context so that image loads follow this activity's lifecycle.
     */
    private FragmentActivity act;


    static class ViewHolder extends RecyclerView.ViewHolder {         //缓冲池，提高滑动显示性能
        View fruitView;
        ImageView fruitimage;
        TextView fruittitle;
        private ViewHolder(View view){
            super(view);
            fruitView = view;
            fruitimage = view.findViewById(R.id.imageView);
            fruittitle = view.findViewById(R.id.fruit_title);
        }
    }
    public FruitAdapter1(List<Fruit> fruitList,FragmentActivity act) {
        mfruitList = fruitList;
        this.act=act;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fruit_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        holder.fruitView.setOnClickListener(new View.OnClickListener() {     //第一个监听器，用于监听布局
            @Override
            public void onClick(View v) {
            // Returns NO_POSITION (-1) while the row is being removed or relaid; the tap is then
            // ignored.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            Fruit fruit = mfruitList.get(position);
            readActivity.actionStart(v.getContext(),fruit.gettitle(),fruit.getId());       //向readActivity传递标题和id
        }
    });
    
    holder.fruitimage.setOnClickListener(new View.OnClickListener() {    //第二个监听器，用于监听item_图片
        @Override
        public void onClick(View v) {
            // Same guard and same target as the row listener, so a tap on the picture acts like a
            // tap on the row.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            Fruit fruit = mfruitList.get(position);
            readActivity.actionStart(v.getContext(),fruit.gettitle(),fruit.getId());
        }
    });
    return holder;
}
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Fruit fruit = mfruitList.get(position);
        holder.fruittitle.setText(fruit.gettitle());
        //完整url直接加载，相对路径则拼接域名
        if (fruit.getMpic().contains("http")) {
            // Matches any string holding http anywhere, so https links also take this branch;
            // these loads get no placeholder or error image.
            Glide.with(act).load(fruit.getMpic()).override(504, 312).centerCrop().into(holder.fruitimage);
        }else {
            // Both branches scale to 504 by 312 and crop to fill, so every picture gets the same
            // box.
            Glide.with(act).load("http://img.site.example"+fruit.getMpic()).placeholder(R.drawable.loading312).error(R.drawable.loading312).override(504, 312).centerCrop().into(holder.fruitimage);
        }
    }

    @Override
    public int getItemCount() {
        return mfruitList.size();
    }

}
