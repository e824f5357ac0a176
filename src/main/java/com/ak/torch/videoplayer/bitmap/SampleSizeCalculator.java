package com.ak.torch.videoplayer.bitmap;

import android.graphics.BitmapFactory;

final class SampleSizeCalculator {
    private SampleSizeCalculator() {
    }

    /** The largest power of two that keeps the decoded image at least the target size. */
    static int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        // Example: 4000x3000 to 1000x700. Sample 2 gives 2000x1500 and 4 gives 1000x750, but 8
        // falls short, so the result is 4.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }
}
