/*
 * Adapter for the list that iniguanggao fetches. Each cell is a single image that Glide loads from
 * the item's name. A tap on the cell opens the item's tab through AlibcTrade.openByUrl, using the
 * activity given at construction. That one activity is used both as the Glide context and as the
 * host for opening the link.
 */
package com.example.yunyingzhishi.daichan;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.bumptech.glide.Glide;
import com.example.yunyingzhishi.R;

import java.util.HashMap;
import java.util.List;

// Each item's name holds the image URL, its tab the link opened on click
class guanggaoAdapter extends RecyclerView.Adapter<guanggaoAdapter.ViewHolder> {
    private static AlibcShowParams alibcShowParams;
    private FragmentActivity act;
    private List<daichan> mguanggaoList;
    /**
     * The activity is kept for the whole life of the adapter; Glide.with(act) ties image loads to
     * that activity's lifecycle.
     */
    guanggaoAdapter(List<daichan> guanggaoList,FragmentActivity mact) {
        mguanggaoList = guanggaoList;
        act=mact;
    }
    static class ViewHolder extends RecyclerView.ViewHolder {
        View guanggaoView;
        ImageView guanggaoImage;

        private ViewHolder(View view) {
            super(view);
            guanggaoView = view;
            guanggaoImage = view.findViewById(R.id.guangao_image);
        }
    }
    @Override
    public guanggaoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.guanggao_item, parent, false);
        // The click listener is set once per holder and resolves the item at tap time, so recycled
        // holders open the link of the item they now show.
        final ViewHolder holder = new ViewHolder(view);
        holder.guanggaoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here too, a tap at NO_POSITION (-1) is ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                daichan daichan = mguanggaoList.get(position);
                // The show settings are built anew on each tap, so one tap's settings never carry
                // over to another.
                AlibcShowParams showParams = new AlibcShowParams();
                showParams.setOpenType(OpenType.Auto);
                showParams.setClientType("taobao");
                showParams.setBackUrl("");
                showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
                AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
                HashMap<String, String> exParams = new HashMap<String, String>();
                // The item's tab is the URL that gets opened, together with default WebViewClient
                // and WebChromeClient instances and an empty extra-parameter map. The result comes
                // back through the callback below.
                AlibcTrade.openByUrl(act, "", daichan.getTab(), null,
                        new WebViewClient(), new WebChromeClient(), showParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        AlibcLogger.i("MainActivity", alibcTradeResult.payResult.paySuccessOrders.toString());
                    }
                    @Override
                    public void onFailure(int code, String msg) {
                        AlibcLogger.e("MainActivity", "code=" + code + ", msg=" + msg);
                        // Only code -1 shows the library's message to the user; every other
                        // failure code is only logged.
                        if(code==-1){
                            Toast.makeText(act,msg,Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        return holder;
    }
    @Override
    public void onBindViewHolder(guanggaoAdapter.ViewHolder holder, int position) {
        daichan daichan = mguanggaoList.get(position);
        // override(440,180) sets the target size, and centerCrop scales the image to cover it and
        // then trims the excess. For example, an 880x300 source is scaled by max(440/880, 180/300)
        // = 0.6 to 528x180, and 44 px are cut from each side.
        Glide.with(act).load(daichan.getName()).override(440,180).centerCrop().into(holder.guanggaoImage);
    }
    @Override
    public int getItemCount() {
        // The count follows the parsed list, which iniguanggao passes here only when it is not
        // null.
        return mguanggaoList.size();
    }
}
