/*
 * Turns image urls into local files through fetch, then either decodes and shows one image or
 * reports whether a whole list is on disk. Both entry points run fetch on TaskExecutor's IO pool
 * and post back through AppContext, so views and callbacks are touched only on the main thread.
 */
package com.ak.base.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ak.base.app.AppContext;
import com.ak.base.storage.FileUtils;
import com.ak.common.task.TaskExecutor;
import com.ak.torch.base.config.StoragePaths;
import com.ak.torch.base.download.Downloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Ad images: http(s) images are downloaded once into the SDK's picture folder (named by the MD5 of
 * their url); file:// images are read in place. Work runs on the IO executor, answers on the main
 * thread.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void displayImage(final String url, final ImageView view) {
        // An empty url or a null view returns at once, with no work and no callback.
        if (TextUtils.isEmpty(url) || view == null) return;
        TaskExecutor.execute(new Callable<Object>() {
            @Override
            public Object call() {
                File file = fetch(url);
                // A failed fetch or an undecodable file leaves the view as it was and reports
                // nothing.
                final Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    AppContext.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
                return null;
            }
        });
    }

    public static void preload(final ArrayList<String> urls, final LoadCallback callback) {
        TaskExecutor.execute(new Callable<Object>() {
            @Override
            public Object call() {
                // An empty list leaves ok true, so onLoaded is still called.
                boolean ok = true;
                for (String url : urls) {
                    // &= keeps fetching every url after a failure, so the others still reach the
                    // cache; one failure is enough for onLoadFailed.
                    ok &= fetch(url) != null;
                }
                final boolean loaded = ok;
                AppContext.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded) callback.onLoaded(urls);
                        else callback.onLoadFailed();
                    }
                });
                return null;
            }
        });
    }

    /** The local file of the image, downloading it first when needed; null when it can't be had. */
    static File fetch(String url) {
        if (TextUtils.isEmpty(url)) return null;
        if (url.startsWith("file://")) {
            File file = new File(Uri.parse(url).getPath());
            return file.exists() ? file : null;
        }
        // Cache files are named by the url's MD5, so a url maps to the same file each time and is
        // downloaded once.
        File file = new File(StoragePaths.getPicDir(), FileUtils.md5(url));
        if (file.exists()) return file;
        try {
            // Downloading into a .tmp sibling and renaming only after success keeps a half-written
            // download from passing the exists check above.
            File tmp = new File(file.getPath() + ".tmp");
            Downloader.save(url, tmp);
            return tmp.renameTo(file) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }
}
