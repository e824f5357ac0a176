package com.ixrator.app.ui.view;

import android.support.v7.widget.PagerSnapHelper;

/** Makes a horizontal list stop on one item at a time. */
public class RecyclerSnapHelper extends PagerSnapHelper {
}
