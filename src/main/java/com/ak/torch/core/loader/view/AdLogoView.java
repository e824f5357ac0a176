package com.ak.torch.core.loader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ak.base.util.DeviceUtils;

/**
 * Small logo badge; the image is decoded from an embedded Base64 PNG each time the view is
 * attached.
 */
public final class AdLogoView extends FrameLayout {

    private boolean centered = false;

    public AdLogoView(Context context) {
        super(context);
    }

    /***
     * 居中
     */
    public final void alignCenter() {
        // Only takes effect if called before attach, because the gravity is read in
        // onAttachedToWindow.
        centered = true;
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ImageView logo = new ImageView(getContext());

        byte[] buffer = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAACQAAAAlCAYAAAFdW3urAAAABGdBTUEAALGPC/xhBQAABKtJREFUWAnVWFtInEcUdrMr2iSKNyxKEay2SX1Iik0NmAQkiLakLbZ9CE1SrJIQU5DSl9D2rYG89qFCVgQja/EhSVEQsamXQm19kEJSMCFeHlIvcV3QXdEqyq5uv2/dGea/Z+1Km4F/Z+acM9/55syZf+ZfV8puccXrWMXO66qA7QNCEAqFbok2a1rGnuXl5ftsmw6nUOPEA8FreGSRDqLR6CSlMQE7LpfrCAUGYIOAVvoicalYWVnxCgPhh32ykSUrK+salZjpgPBNpUQSKFTm5OQ0U1lRUfESa3Jio4Adq0IjPnYlaoiQmbXkZKYUMmm0tbX1ixCmpaW5hoeHz4o+a7mWMHzG/sDAwGVVrolTYWFhdTgc/j01NfU0R4si3RUUFLg7OjpO0ACGvwoDUcfcdXd3X4RAuoahX/QZIypsCzlFbC2gJ9KreDQTcBhkqubk/jUIkWWUhJvV1dXbyKxW0dfXXDCmZVVV1UFVZ2CTmZnZSAOu9sbGxmR2dvY19jMyMg7AyROs+lU1r6ljMQDtilNS4Pks25ubm/fRLu7v7280AxD2hqkJBROCUwCDGwSoqam5GQwGvxd6fW1gVFpamjo9Pf2ot7f3U5UBMqyKg5E8I5jiw9zc3C9UsOdKJHWAVdtyalYDrORkxCLq3V7iv9FkTS2SrKl5kgVk3CKJh2d3hIERk7C6uvqQFeD8/PxXyKVRvd4A5PV63xscHHyg35QcCJBvkPHnkZyn9EDsy1eeaBMMzKIAe1PIFhYWfNvb23+LvkltBKJRa2vr+wTDwXQcID8AZM1ksCRh2GswjpWmpiaexx+MjY39GYlEltxu91txlWlliJFqVVdX9wmYrHo8njxxZKp6tW0JtLi4eCMvL+8cQN5ddgb5Ozs7RjQaXYhEIr9vbGz0hEL/rNLS0t+jpCcvAAAAAElFTkSuQmCC",
                Base64.DEFAULT);

        Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);

        logo.setImageBitmap(bitmap);
        logo.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image is drawn at 12 dp, but getLogoWidth and getLogoHeight report 24 dp.
        FrameLayout.LayoutParams layoutParams = new LayoutParams((int) (DeviceUtils.getScale() * 12.0),
                (int) (DeviceUtils.getScale() * 12.0));

        if (centered) {
            layoutParams.gravity = Gravity.CENTER;
        } else {
            layoutParams.gravity = Gravity.RIGHT;
        }

        // Every attach adds another ImageView, and none is removed on detach.
        addView(logo, layoutParams);
    }

    public static int getLogoHeight() {
        return (int) (DeviceUtils.getScale() * 24.0);
    }

    public static int getLogoWidth() {
        return (int) (DeviceUtils.getScale() * 24.0);
    }
}
