/*
 * Binds a list of JifenList records to RecyclerView rows inflated from jifen_item, with one row
 * per list element. Each row shows the title, a line that joins the time_fukuan value with the
 * jifen value divided by 100 to two decimals, and an image that Glide loads. RequestJifen builds
 * this adapter on the UI thread once it has parsed the server's array. The adapter keeps the list
 * it was given and reads it again on every bind and count.
 */
package com.example.yunyingzhishi.dingdan;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yunyingzhishi.R;

import java.util.List;

public class JifenAdapter extends RecyclerView.Adapter<JifenAdapter.ViewHolder> {
    private List<JifenList> mfruitList;
    /**
     * Used as Glide's lifecycle owner, so image loads for these rows follow the activity's
     * lifecycle.
     */
    private FragmentActivity act;


    static class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        TextView fruittitle;
        ImageView fruitimage;
        TextView fruitjifen;

        private ViewHolder(View view) {
            super(view);
            fruitView = view;
            fruitimage = view.findViewById(R.id.imageView);
            fruittitle = view.findViewById(R.id.fruit_title);
            fruitjifen = view.findViewById(R.id.fruit_jifen);
        }
    }
    public JifenAdapter(List<JifenList> fruitList, FragmentActivity acty) {
       mfruitList = fruitList;
       act = acty;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false with the parent applies the row's layout params without attaching it,
        // since RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jifen_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JifenList fruit = mfruitList.get(position);
        holder.fruittitle.setText(fruit.gettitle());
        // The jifen string is parsed as a double and divided by 100: "1234" becomes 12.34 and "5"
        // becomes 0.05. Text that is not a number makes parseDouble throw during binding.
        // String.format uses the default locale, so the decimal mark can differ by device.
        holder.fruitjifen.setText("付款时间：" + fruit.getTime_fukuan() + "，返" + String.format("%.2f", Double.parseDouble(fruit.getjifen())/100));
        Glide.with(act).load("http:" + fruit.getMpic()).placeholder(R.drawable.loading312).error(R.drawable.loading312).override(504, 312).centerCrop().into(holder.fruitimage);
    }

    @Override
    public int getItemCount() {
        // Reads the list's live size, so it must match the list that onBindViewHolder indexes
        // into.
        return mfruitList.size();
    }
}
