package com.ak.torch.core.loader.view.widget;

import android.view.View;
import android.widget.TextView;

/** A tap next to the label counts as a tap on the label. */
final class LabelClickListener implements View.OnClickListener {
    private final TextView label;

    LabelClickListener(TextView label) {
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        // This runs the label's click listener, so taps around the label are handled the same way.
        label.performClick();
    }
}
