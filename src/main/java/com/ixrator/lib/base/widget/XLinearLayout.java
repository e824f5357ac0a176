/*
 * A LinearLayout that adds nothing of its own; only the constructor with attributes, the one
 * layout inflation uses, exists.
 */
package com.ixrator.lib.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The app's LinearLayout for list blocks. */
public class XLinearLayout extends LinearLayout {
    public XLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
