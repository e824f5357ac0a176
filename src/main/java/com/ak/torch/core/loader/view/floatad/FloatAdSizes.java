/*
 * Width and height pairs the float ad knows; THREE_IMAGES equals the exit ad's THREE_IMAGES by
 * value, and TALL_IMAGE equals its SMALL_IMAGE.
 */
package com.ak.torch.core.loader.view.floatad;

import com.ak.torch.core.loader.view.ImageSize;

/** The image shapes the float ad can lay out. */
final class FloatAdSizes {
    static final ImageSize LARGE_IMAGE = new ImageSize(720, 240);
    static final ImageSize SQUARE_IMAGE = new ImageSize(200, 200);
    static final ImageSize WIDE_IMAGE = new ImageSize(1200, 627);
    static final ImageSize TALL_IMAGE = new ImageSize(150, 200);
    static final ImageSize THREE_IMAGES = new ImageSize(324, 210);

    private FloatAdSizes() {
    }
}
