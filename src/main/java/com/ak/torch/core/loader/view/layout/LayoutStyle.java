package com.ak.torch.core.loader.view.layout;

import com.ak.base.util.DeviceUtils;

/**
 * Sizes of one card layout of an ad view, in pixels; only spacing has a default (6 dp).
 */
public final class LayoutStyle {
    public int type;
    public int width;
    public int height;
    public int imageWidth;
    public int imageHeight;
    public int padding;
    public int paddingHorizontal;
    public int paddingVertical;
    public int maxLines;
    /**
     * 6 dp in pixels, truncated: at scale 2.75 this gives 16 px.
     */
    public int spacing = (int) (DeviceUtils.getScale() * 6.0);
    public int topOffset;
    public int textMarginTop;
    public int buttonMarginSide;
    public int buttonMarginBottom;
    public boolean buttonAtBottom;
    public int extMargin;
    public int extBottomMargin;
}
