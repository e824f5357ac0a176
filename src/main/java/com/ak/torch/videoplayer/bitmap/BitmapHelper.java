/*
 * Decodes an image file at a reduced sample size that fits a requested target size. It first
 * decodes only the bounds to read the image's dimensions, then does a second, full decode. A
 * lazily created singleton is also exposed, but the decode method is static and needs no instance.
 */
package com.ak.torch.videoplayer.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ak.base.util.DeviceUtils;

import java.io.File;

public class BitmapHelper {

    private BitmapHelper() {

    }

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed object.
     */
    private volatile static BitmapHelper instance;

    public static BitmapHelper getInstance() {
        if (instance == null) {
            synchronized (BitmapHelper.class) {
                if (instance == null) {
                    instance = new BitmapHelper();
                }
            }
        }
        return instance;
    }
    public static Bitmap decodeSampledBitmap(File file, int dstWidth, int dstHeight) {
        try {
            if (file == null || !file.exists() ||
                dstWidth <= 0 || dstHeight <= 0) {
                return null;
            }
            // The requested size is divided by the device density before sampling, e.g. 300 at
            // density 3 becomes 100.
            dstWidth /= DeviceUtils.getDensity();
            dstHeight /= DeviceUtils.getDensity();
            // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile returns no bitmap but fills outWidth and
            // outHeight, which the sample size calculator reads.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            // 计算inSampleSize值
            options.inSampleSize = SampleSizeCalculator.calculateInSampleSize(options, dstWidth, dstHeight);

            // A fresh Options object is used so that inJustDecodeBounds is false and the pixels
            // are actually decoded.
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inSampleSize = options.inSampleSize;
            return BitmapFactory.decodeFile(file.getAbsolutePath(), option);
        } catch (Throwable ex) {
            return null;
        }
    }

}
