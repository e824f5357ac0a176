/*
 * Frame that, on attach, adds a small image decoded from an embedded Base64 string, sized from the
 * device scale and placed at the right or in the center.
 */
package com.ak.torch.core.loader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ak.base.util.DeviceUtils;

public final class AdLogoView extends FrameLayout {

    private boolean centered = false;

    public AdLogoView(Context context) {
        super(context);
    }

    /***
     * 居中
     */
    public final void alignCenter() {
        // Read only in onAttachedToWindow, so call before the view is attached.
        centered = true;
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ImageView logo = new ImageView(getContext());

        byte[] buffer = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAACQAAAAlCAYAAAAqXEs9AAAAM0lEQVR42u3OIQEAAAgDsPdv8E6EIgQGMTG/tJ1PIiQkJCQkJCQkJCQkJCQkJCQkJCR0sD4fenDuPS6dAAAAAElFTkSuQmCC",
                Base64.DEFAULT);

        Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);

        logo.setImageBitmap(bitmap);
        logo.setScaleType(ImageView.ScaleType.FIT_XY);
        // A square of 12 times the device scale, e.g. 24 px at scale 2.0, stretched by FIT_XY.
        FrameLayout.LayoutParams layoutParams = new LayoutParams((int) (DeviceUtils.getScale() * 12.0),
                (int) (DeviceUtils.getScale() * 12.0));

        if (centered) {
            layoutParams.gravity = Gravity.CENTER;
        } else {
            // Without alignCenter the image sits at the right edge.
            layoutParams.gravity = Gravity.RIGHT;
        }

        addView(logo, layoutParams);
    }

    /**
     * Reports 24 times the scale, e.g. 48 px at 2.0.
     */
    public static int getLogoHeight() {
        return (int) (DeviceUtils.getScale() * 24.0);
    }

    public static int getLogoWidth() {
        return (int) (DeviceUtils.getScale() * 24.0);
    }
}
