/*
 * Linear layout whose background is one GradientDrawable, so the radius and the color both set
 * that same drawable.
 */
package com.ak.torch.core.loader.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

/** A linear layout on a background with rounded corners. */
public final class RoundedLayout extends LinearLayout {
    private final GradientDrawable background = new GradientDrawable();

    public RoundedLayout(Context context) {
        super(context);
        setBackgroundDrawable(background);
    }

    public void setRadius(int radius) {
        background.setCornerRadius(radius);
    }

    /**
     * Overridden so a color fills the rounded drawable instead of replacing the background and
     * losing its corners.
     */
    @Override
    public void setBackgroundColor(int color) {
        background.setColor(color);
    }
}
