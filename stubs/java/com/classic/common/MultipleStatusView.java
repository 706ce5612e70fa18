// Stand-in for the MultipleStatusView library (not served by any registry): a small state-switching container.
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MultipleStatusView extends FrameLayout {
    public static final int STATUS_CONTENT = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_EMPTY = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_NO_NETWORK = 4;

    private int status = STATUS_CONTENT;
    private TextView statusText;
    private View.OnClickListener retryListener;

    public MultipleStatusView(Context context) {
        super(context);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getViewStatus() {
        return status;
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        retryListener = listener;
    }

    public void showContent() {
        show(STATUS_CONTENT, null);
    }

    public void showLoading() {
        show(STATUS_LOADING, "加载中…");
    }

    public void showEmpty() {
        show(STATUS_EMPTY, "暂无数据");
    }

    public void showError() {
        show(STATUS_ERROR, "加载失败，点击重试");
    }

    public void showNoNetwork() {
        show(STATUS_NO_NETWORK, "网络异常，点击重试");
    }

    private void show(int newStatus, String text) {
        status = newStatus;
        if (text != null && statusText == null) {
            statusText = new TextView(getContext());
            statusText.setGravity(Gravity.CENTER);
            statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((status == STATUS_ERROR || status == STATUS_NO_NETWORK) && retryListener != null) {
                        retryListener.onClick(v);
                    }
                }
            });
            addView(statusText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != statusText) {
                child.setVisibility(text == null ? View.VISIBLE : View.GONE);
            }
        }
        if (statusText != null) {
            statusText.setText(text);
            statusText.setVisibility(text == null ? View.GONE : View.VISIBLE);
        }
    }
}
