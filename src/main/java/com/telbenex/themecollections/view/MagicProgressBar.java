/*
 * Draws a left-aligned filled bar whose width is the view width times percent.
 */
package com.telbenex.themecollections.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telbenex.themecollections.R;

/**
 * 应用主题的进度条, 由ObjectAnimator通过"percent"属性驱动(0..1).
 */
public class MagicProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float percent;

    public MagicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.theme_btn_txt_color));
    }

    public void setPercent(float percent) {
        this.percent = percent;
        // invalidate() schedules onDraw, so each animator frame repaints.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // E.g. percent 0.25 on a 400px-wide view fills 0 to 100px across the full height.
        canvas.drawRect(0, 0, getWidth() * percent, getHeight(), paint);
    }
}
