/*
 * Fetches a url over HttpURLConnection into a file, either on the calling thread through save or
 * on TaskExecutor's IO pool through download. The running set, guarded by its own lock, holds the
 * keys of downloads in flight; a key is freed before its listener is told, so the listener may
 * start that key again.
 */
package com.ak.torch.base.download;

import com.ak.common.task.TaskExecutor;
import com.dbs.ServerHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Downloads files on the IO executor; a key that is already downloading is not started twice.
 */
public final class Downloader {
    private static final Downloader INSTANCE = new Downloader();
    private final Set<String> running = new HashSet<>();

    private Downloader() {
    }

    public static Downloader getInstance() {
        return INSTANCE;
    }

    public void download(final String url, final String fileDir, final String fileName, final String key, final DownloadListener listener) {
        synchronized (running) {
            // A duplicate key returns at once without calling its listener; only the first
            // download's listener hears the result.
            if (!running.add(key)) return;
        }
        TaskExecutor.execute(new Callable<Object>() {
            @Override
            public Object call() {
                File file = new File(fileDir, fileName);
                try {
                    save(url, file);
                    done();
                    if (listener != null) listener.onDownloadSuccess(url, file);
                } catch (Exception e) {
                    // A failed download deletes the partial file, so no broken file stays under
                    // the final name.
                    file.delete();
                    done();
                    // String.valueOf turns a null message into the text "null".
                    if (listener != null) listener.onDownloadFailed(url, String.valueOf(e.getMessage()));
                }
                return null;
            }

            private void done() {
                synchronized (running) {
                    running.remove(key);
                }
            }
        });
    }

    /** Writes the body of the url's answer (HTTP 200 only) into the file, on the calling thread. */
    public static void save(String url, File file) throws IOException {
        file.getParentFile().mkdirs();
        HttpURLConnection conn = (HttpURLConnection) new URL(ServerHost.resolve(url)).openConnection();
        // Connecting and reading each give up after 10 seconds.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        // Any status other than 200 throws before the file is opened for writing.
        if (conn.getResponseCode() != 200) throw new IOException("HTTP " + conn.getResponseCode());
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
    }
}
