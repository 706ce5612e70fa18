/*
 * Binds a list of daichan to grid cells inflated from daicha_item and shows each item's image and
 * name. A tap on either the cell or its image opens LeibieActivity with that item's name and tab.
 * The list is kept by reference, not copied, so changes the caller makes appear only after the
 * adapter is notified.
 */
package com.example.yunyingzhishi.daichan;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yunyingzhishi.LeibieActivity;
import com.example.yunyingzhishi.R;

import java.util.List;

public class daichanAdapter extends RecyclerView.Adapter<daichanAdapter.ViewHolder> {

    private List<daichan> mdaichanList;

    /**
     * Looks up the image and name views once per inflated cell, so binding does not repeat
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        View daichanView;

        ImageView daichanImage;

        TextView daichanName;

        private ViewHolder(View view) {
            super(view);
            daichanView = view;
            daichanImage = view.findViewById(R.id.daichan_image);
            daichanName = view.findViewById(R.id.daichan_name);
        }
    }

    public daichanAdapter(List<daichan> daichanList) {
        mdaichanList = daichanList;
    }

    @Override
    public daichanAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.daicha_item, parent, false);
        // Listeners are attached once per holder, not on every bind. The position is read at tap
        // time, so a recycled holder opens the item it currently shows.
        final ViewHolder holder = new ViewHolder(view);
        holder.daichanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition can return NO_POSITION (-1) while the data is changing; the
                // tap is then ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                daichan daichan = mdaichanList.get(position);
                LeibieActivity.actionStart(view.getContext(),daichan.getName(),daichan.getTab());
            }
        });
        // Setting a listener makes the image clickable, and it then takes taps on its own area
        // instead of the cell. That is why it repeats the cell's action.
        holder.daichanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                daichan daichan = mdaichanList.get(position);
                LeibieActivity.actionStart(view.getContext(),daichan.getName(),daichan.getTab());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(daichanAdapter.ViewHolder holder, int position) {
        daichan daichan = mdaichanList.get(position);
        // Every bind sets both the image and the text, so a recycled cell never keeps the previous
        // item's content.
        holder.daichanImage.setImageResource(daichan.getImageId());
        holder.daichanName.setText(daichan.getName());
    }

    @Override
    public int getItemCount() {
        return mdaichanList.size();
    }

}
