/*
 * Shows each withdrawal record as one row of the tixian_item layout. onCreateViewHolder inflates a
 * row and caches its three text views in a ViewHolder, and onBindViewHolder fills them from the
 * TixianList at that position. The list passed to the constructor is held directly, so the row
 * count follows its current size.
 */
package com.example.yunyingzhishi.tixianbao;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yunyingzhishi.R;

import java.util.List;

public class TixianAdapter extends RecyclerView.Adapter<TixianAdapter.ViewHolder> {

    private List<TixianList> mfruitList;
    private FragmentActivity act;

   public TixianAdapter(List<TixianList> fruitList, FragmentActivity acty) {
        mfruitList = fruitList;
        act = acty;
    }

    /**
     * Holds the row view and its time, title and account text views, so binding avoids repeated
     * findViewById lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        TextView time;
        TextView fruittitle;
        TextView fruitjifen;

        private ViewHolder(View view) {
            super(view);
            fruitView = view;
            time = view.findViewById(R.id.time);
            fruittitle = view.findViewById(R.id.fruit_title);
            fruitjifen = view.findViewById(R.id.fruit_jifen);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tixian_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // The listener is attached once per created holder and reads the position at click time,
        // because a recycled holder is later rebound to other positions.
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//给子项设置点击监听
                // getAdapterPosition returns NO_POSITION (-1) while the list is changing; such a
                // tap is ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                @SuppressWarnings("unused")
                TixianList x = mfruitList.get(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TixianList jifen = mfruitList.get(position);
        holder.time.setText(jifen.getTime());
        // The title joins amount and status label, for example "100(已结算)" when the amount is "100"
        // and the status is anything but "tijiao".
        holder.fruittitle.setText(jifen.getJine()+"("+jifen.getZhuangtai()+")");
        holder.fruitjifen.setText(jifen.getZhifubao());
    }

    @Override
    public int getItemCount() {
        return mfruitList.size();
    }
}
