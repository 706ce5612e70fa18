/*
 * Feeds a RecyclerView with Fruit2 items, each row showing the joined title. A tap on a row opens
 * readActivity with the title and the joined content text rather than an id. Click handling is set
 * up once per holder in onCreateViewHolder and reads the current position only when tapped.
 */
package com.example.yunyingzhishi.zixun;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yunyingzhishi.R;
import com.example.yunyingzhishi.readActivity;

import java.util.List;

public class FruitAdapter2 extends RecyclerView.Adapter<FruitAdapter2.ViewHolder> {
    /**
     * Kept as given; the adapter never changes it, and getItemCount reports its size.
     */
    private final List<Fruit2> mfruitList;
    static class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        TextView fruittitle;


        private ViewHolder(View view){
            super(view);
            fruitView = view;
            fruittitle = view.findViewById(R.id.fruit_title);
        }
    }
    public FruitAdapter2(List<Fruit2> fruitList) {
        mfruitList = fruitList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses its own row layout with only a title view, unlike FruitAdapter1.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fruit_item3, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        holder.fruitView.setOnClickListener(new View.OnClickListener() {     //监听器，用于监听布局
            @Override
            public void onClick(View v) {
                // Position is read at click time because holders are reused; it is -1 during
                // removal, and the tap is then ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                Fruit2 fruit2 = mfruitList.get(position);
                readActivity.actionStart(v.getContext(),fruit2.gettitle1(),fruit2.getNeirong1());       //向readActivity传递标题和内容
            }
        });
        return holder;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Fruit2 fruit2 = mfruitList.get(position);
        // Only the title is bound; the content reaches the reading screen only through the click.
        holder.fruittitle.setText(fruit2.gettitle1());
    }

    @Override
    public int getItemCount() {
        return mfruitList.size();
    }

}
