package com.ak.torch.res;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * The rewarded video page's pictures, drawn as plain shapes.
 */
public final class RewardDrawables {
    /** A white dot: the close icon. */
    public static final Drawable closeIcon = shape(GradientDrawable.OVAL, 0xFFFFFFFF, 0);
    /** A blue rounded bar: the action button. */
    public static final Drawable buttonBackground = shape(GradientDrawable.RECTANGLE, 0xFF158DFE, 12);
    /** A grey dot: sound is off. */
    public static final Drawable closeSoundIcon = shape(GradientDrawable.OVAL, 0xFF9E9E9E, 0);
    /** A green dot: sound is on. */
    public static final Drawable playSoundIcon = shape(GradientDrawable.OVAL, 0xFF4CAF50, 0);

    private RewardDrawables() {
    }

    /**
     * Each field is one shared instance, so changing its color or shape at runtime changes it in
     * every view that shows it.
     */
    private static Drawable shape(int shape, int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(color);
        // The radius is in pixels, and the ovals pass 0.
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
