/*
 * Fetches an image URL into a file in the app cache directory and decodes it to a Bitmap. A file
 * already present at the cache path is reused without network access. The download goes through
 * ServerHost.resolve and writes to a .tmp sibling that is renamed into place, so a partly written
 * download is not taken for a cached image.
 */
package com.android.sdk.ad.dsp.framework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.dbs.ServerHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 广告图片加载: 下载到缓存文件后解码
 */
public class ImageLoader {

    /** 图片的缓存文件路径(按url的MD5命名) */
    public static String getCachePath(Context context, String url) {
        return new File(context.getCacheDir(), "dsp_img_" + HashUtils.hash(url)).getAbsolutePath();
    }

    /** 加载图片(缓存中没有时先下载), 失败返回null; 须在后台线程调用 */
    public static Bitmap loadBitmap(Context context, String url, String cachePath) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(cachePath)) {
            return null;
        }
        File file = new File(cachePath);
        // isFile is checked first, so download runs only on a cache miss; a failed download
        // returns null without decoding.
        if (!file.isFile() && !download(url, file)) {
            return null;
        }
        // decodeFile returns null for content that cannot be decoded as an image.
        return BitmapFactory.decodeFile(cachePath);
    }

    static boolean download(String url, File file) {
        HttpURLConnection conn = null;
        File tmp = new File(file.getPath() + ".tmp");
        try {
            conn = (HttpURLConnection) new URL(ServerHost.resolve(url)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // Any status other than 200 counts as failure before any file is written.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
            }
            // The rename moves the finished file onto the cache path in one step; if it returns
            // false, that is reported as failure.
            return tmp.renameTo(file);
        } catch (Exception e) {
            Logger.error("DSP", "<图片>下载图片[" + url + "]失败.", e);
            tmp.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
