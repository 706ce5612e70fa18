/*
 * Shows each string of an array as a row in a RecyclerView and opens a screen for the tapped row.
 * The row text is the array element. A tap passes that same element as both arguments to
 * jiukuaijiu.actionStart when it equals "九块九", and to chaogaofan.actionStart otherwise.
 */
package com.example.yunyingzhishi.other;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yunyingzhishi.R;
import com.example.yunyingzhishi.chaogaofan;
import com.example.yunyingzhishi.jiukuaijiu;

public class fenlei2Adapter extends RecyclerView.Adapter<fenlei2Adapter.ViewHolder> {

    /**
     * Held by reference, not copied. Changes to the array show only after the adapter is notified,
     * and a null array makes getItemCount throw.
     */
    private String[] mdata;

    static class ViewHolder extends RecyclerView.ViewHolder{
        View fenleiView;
        TextView fenleiName;

        private ViewHolder(View view){
            super(view);
            fenleiView = view;
            fenleiName = view.findViewById(R.id.fenlei_name);
        }
    }

    public fenlei2Adapter(String[] data){
        mdata = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fenlei_item,parent,false);
        final ViewHolder holder = new ViewHolder(view);
        // The listener is set once per holder here rather than in onBindViewHolder, so rebinding a
        // recycled row doesn't create a new listener.
        holder.fenleiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it follows any changes to the list. It
                // can be NO_POSITION (-1) while a change is pending, and then the tap is ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                String fenlei = mdata[position];
                if("九块九".equals(fenlei)){
                    jiukuaijiu.actionStart(v.getContext(), fenlei, fenlei);
                }
                else{
                    chaogaofan.actionStart(v.getContext(), fenlei, fenlei);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String str = mdata[position];
        holder.fenleiName.setText(str);
    }

    @Override
    public int getItemCount() {
        return mdata.length;
    }


}
