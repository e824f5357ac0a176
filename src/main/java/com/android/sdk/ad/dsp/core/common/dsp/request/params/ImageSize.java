/*
 * Mutable width and height pair, both 0 until set, with no range check.
 */
package com.android.sdk.ad.dsp.core.common.dsp.request.params;

public class ImageSize {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
