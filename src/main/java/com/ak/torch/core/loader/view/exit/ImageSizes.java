/*
 * Width and height pairs the exit ad knows; since ImageSize compares by value, new ImageSize(720,
 * 360) equals WIDE_IMAGE.
 */
package com.ak.torch.core.loader.view.exit;

import com.ak.torch.core.loader.view.ImageSize;

/** The image shapes the exit ad can lay out. */
final class ImageSizes {
    static final ImageSize SMALL_IMAGE = new ImageSize(150, 200);
    static final ImageSize MEDIUM_IMAGE = new ImageSize(300, 250);
    static final ImageSize WIDE_IMAGE = new ImageSize(720, 360);
    static final ImageSize LARGE_IMAGE = new ImageSize(720, 405);
    static final ImageSize TALL_IMAGE = new ImageSize(720, 480);
    static final ImageSize ICON = new ImageSize(480, 360);
    static final ImageSize THREE_IMAGES = new ImageSize(324, 210);

    /**
     * Private, so no instances can be made from outside.
     */
    private ImageSizes() {
    }
}
