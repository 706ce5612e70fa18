/*
 * Shows an array of strings as text cells inflated from fenlei_item. Tapping a cell opens
 * LeibieActivity with that string. The array is held by reference, and the cell count is its
 * length, so an empty array shows no cells.
 */
package com.example.yunyingzhishi.daichan;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yunyingzhishi.LeibieActivity;
import com.example.yunyingzhishi.R;

public class fenleiAdapter extends RecyclerView.Adapter<fenleiAdapter.ViewHolder> {

    private String[] mdata;

    static class ViewHolder extends RecyclerView.ViewHolder {

        View fenleiView;

        TextView fenleiName;

        private ViewHolder(View view) {
            super(view);
            fenleiView = view;
            fenleiName = view.findViewById(R.id.fenlei_name);
        }
    }

    public fenleiAdapter(String[] data) {
        mdata = data;
    }

    @Override
    public fenleiAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fenlei_item, parent, false);
        // The listener is set once per holder and reads the current adapter position on each tap,
        // so recycling does not open a stale entry.
        final ViewHolder holder = new ViewHolder(view);
        holder.fenleiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap at NO_POSITION (-1), during a data change, is ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                String name = mdata[position];
                // A plain string has no separate tab, so the same text is passed as both name and
                // tab, for example "X" opens with name "X" and tab "X".
                LeibieActivity.actionStart(view.getContext(),name,name);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(fenleiAdapter.ViewHolder holder, int position) {
        // Binding only sets the text; the tap target comes from the position read in the listener,
        // not from this value.
        String fenlei = mdata[position];
        holder.fenleiName.setText(fenlei);
    }

    @Override
    public int getItemCount() {
        return mdata.length;
    }

}
