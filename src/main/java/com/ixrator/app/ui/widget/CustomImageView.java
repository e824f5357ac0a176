/*
 * An ImageView that adds nothing of its own; only the constructor with attributes, the one layout
 * inflation uses, exists.
 */
package com.ixrator.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The app's ImageView for book covers. */
public class CustomImageView extends ImageView {
    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
