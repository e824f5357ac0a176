package com.ak.torch.core.loader.view;

import android.content.Context;
import android.widget.ImageView;

/** An ad picture, stretched to its frame. */
public final class AdImageView extends ImageView {
    public AdImageView(Context context) {
        super(context);
        // FIT_XY fills the frame on both axes, so a picture of another aspect ratio gets
        // stretched.
        setScaleType(ScaleType.FIT_XY);
    }
}
