/*
 * Builds its two children in code: a back icon that calls the registered OnBackListener and a text
 * view for the title. The listener is read at click time, so it can be set or replaced after
 * construction.
 */
package com.telbenex.themecollections.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbenex.themecollections.R;

/**
 * 标题栏: 返回图标和标题.
 */
public class KTitle extends LinearLayout {

    private final TextView titleView;
    private OnBackListener backListener;

    public interface OnBackListener {
        void onBack();
    }

    public KTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp in pixels, used on all four sides and again as the gap before the title.
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        ImageView backView = new ImageView(context);
        backView.setImageResource(R.drawable.back);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onBack();
                }
            }
        });
        addView(backView);

        titleView = new TextView(context);
        titleView.setPadding(padding, 0, 0, 0);
        // setTextSize(float) takes scaled pixels, so 18 follows the user's font size setting.
        titleView.setTextSize(18);
        addView(titleView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    /**
     * Passing null makes the back icon do nothing on click.
     */
    public void setonBackListener(OnBackListener listener) {
        this.backListener = listener;
    }
}
