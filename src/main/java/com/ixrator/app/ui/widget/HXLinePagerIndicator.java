/*
 * Draws the indicator line under the page title that the pager reports as selected. onPageSelected
 * stores that title view and invalidates. onDraw reads the title's left and right edges as x
 * positions in this view and draws a rounded rectangle lineHeight tall along this view's bottom.
 * The setters change mode, width, radius and colour without invalidating, so their changes show at
 * the next draw.
 */
package com.ixrator.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * A rounded line at the bottom of the selected page title: as wide as the title in mode 0
 * (MODE_MATCH_EDGE), or lineWidth wide and centred under it in mode 2 (MODE_EXACTLY).
 */
public class HXLinePagerIndicator extends View implements IPagerIndicator {
    private static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private View selectedTitle;
    private int mode = MODE_MATCH_EDGE;
    private int lineWidth;
    private int lineHeight;
    private int roundRadius;

    public HXLinePagerIndicator(Context context) {
        super(context);
        // Fixed at 3dp: at a density of 2.0 that gives 6 pixels.
        lineHeight = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public void setRoundRadius(int roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setColors(int color) {
        paint.setColor(color);
    }

    @Override
    public void onPageSelected(View selectedTitle) {
        this.selectedTitle = selectedTitle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a page has been selected.
        if (selectedTitle == null) {
            return;
        }
        float left = selectedTitle.getLeft();
        float right = selectedTitle.getRight();
        // Any mode other than 2 keeps the title's own edges. For example, a title from x 100 to
        // 200 with lineWidth 40 centres at 150, and the line runs from 130 to 170.
        if (mode == MODE_EXACTLY) {
            float center = (left + right) / 2;
            left = center - lineWidth / 2f;
            right = center + lineWidth / 2f;
        }
        // The line's top is lineHeight above this view's bottom, so the line sits against the
        // bottom edge whatever this view's height is.
        line.set(left, getHeight() - lineHeight, right, getHeight());
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
