package com.ak.torch.core.loader.view;

/** The width and height of an ad image, compared by value. */
public final class ImageSize {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageSize && ((ImageSize) o).width == width && ((ImageSize) o).height == height;
    }

    @Override
    public int hashCode() {
        // Matches equals: equal sizes give equal hashes, e.g. 720×405 gives 720*31+405 = 22725.
        return width * 31 + height;
    }
}
