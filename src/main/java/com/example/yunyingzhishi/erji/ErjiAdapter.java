/*
 * Shows ErjiList entries in rows inflated from tixian_item, each with a fixed label, the name and
 * the shouji. A tap on a row sends the logged-in shouji together with that row's shouji through
 * HttpUtil.saveerjiOkHttpRequest. The logged-in value comes from the "loginyunyingzhishi"
 * preferences under "loginShouji", and the value "0" blocks the request and shows a toast instead.
 * The server's reply text appears as a toast, and a network failure shows a fixed error toast.
 * RequestErji creates this adapter once it has loaded the list.
 */
package com.example.yunyingzhishi.erji;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yunyingzhishi.R;
import com.example.yunyingzhishi.other.HttpUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ErjiAdapter extends RecyclerView.Adapter<ErjiAdapter.ViewHolder> {
    private List<ErjiList> mfruitList;
    private FragmentActivity act;


    static class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        TextView fruittitle;
        TextView time;
        TextView fruitjifen;

        private ViewHolder(View view) {
            super(view);
            fruitView = view;
            time = view.findViewById(R.id.time);
            fruittitle = view.findViewById(R.id.fruit_title);
            fruitjifen = view.findViewById(R.id.fruit_jifen);
        }
    }
    public ErjiAdapter(List<ErjiList> fruitList, FragmentActivity acty) {
       mfruitList = fruitList;
       act = acty;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tixian_item, parent, false);
        // The holder is final so the listener can read it. The listener is attached once per
        // holder and looks up the current item through getAdapterPosition, so a recycled holder
        // acts on the row it now shows.
        final ViewHolder holder = new ViewHolder(view);
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is NO_POSITION (-1) during layout changes; such a tap is
                // ignored.
                int position = holder.getAdapterPosition();  //得到点击项的位置
                if (position == RecyclerView.NO_POSITION) return;
                // fruit.getShouji() is evaluated when the request is made, so the callback does
                // not depend on the list afterwards.
                ErjiList fruit = mfruitList.get(position);  //获取位置
                SharedPreferences preferences = act.getSharedPreferences("loginyunyingzhishi", Context.MODE_PRIVATE);
                final String shouji = preferences.getString("loginShouji", "");
                // Only the exact string "0" blocks the request; any other stored value goes ahead.
                if(!shouji.equals("0")) {
                    try {
                        // A failed request shows a network error; a response shows the server's text.
                        HttpUtil.saveerjiOkHttpRequest(shouji, fruit.getShouji(), new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                act.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(act, "网络错误", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // Reads the body once into a final string so the UI runnable can
                                // capture it.
                                final String responseText = response.body().string();
                                act.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The server's text is shown as is, whatever the HTTP
                                        // status of the response.
                                        Toast.makeText(act, responseText, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
                    }catch (Exception e){
                        // Exceptions thrown while starting the request are only logged, and the
                        // user sees no message.
                        Log.i("错误",Log.getStackTraceString(e));
                    }
                }else{
                    // onClick already runs on the UI thread, so runOnUiThread runs this runnable
                    // at once.
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(act, "暂无可用会员，请下次再试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ErjiList fruit = mfruitList.get(position);
        // The time view always shows a fixed label rather than item data.
        holder.time.setText("选择");
        holder.fruittitle.setText(fruit.getName());
        holder.fruitjifen.setText(fruit.getShouji());
    }

    @Override
    public int getItemCount() {
        return mfruitList.size();
    }
}
