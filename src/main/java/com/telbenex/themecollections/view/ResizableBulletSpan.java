/*
 * Reserves a leading margin and paints a filled circle in it on the first line of the spanned
 * paragraph.
 */
package com.telbenex.themecollections.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

/**
 * 段首的圆点, 半径和间距可调.
 */
public class ResizableBulletSpan implements LeadingMarginSpan {

    private final int gap;
    private final int radius;
    private final int color;

    public ResizableBulletSpan(int gap, int radius, int color) {
        this.gap = gap;
        this.radius = radius;
        this.color = color;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Circle diameter plus gap, e.g. radius 4 and gap 6 reserve 14px on every line.
        return 2 * radius + gap;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline,
            int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        // Called for every line of the paragraph; only the line where the span begins gets the
        // bullet.
        if (((Spanned) text).getSpanStart(this) != start) {
            return;
        }
        // The paint is shared with text drawing, so its color and style are restored afterwards.
        int oldColor = paint.getColor();
        Paint.Style oldStyle = paint.getStyle();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // dir is -1 for right-to-left text, so the center lies one radius inward from x on either
        // side, vertically centered in the line.
        canvas.drawCircle(x + dir * radius, (top + bottom) / 2f, radius, paint);
        paint.setColor(oldColor);
        paint.setStyle(oldStyle);
    }
}
