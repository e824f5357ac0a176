/*
 * Encodes statistics events as form bodies and posts them in order on one background thread. Each
 * public upload or send method builds its fields through event and hands them to post. post
 * encodes them on the caller's thread, raises pending and queues a request. The worker lowers
 * pending when the request ends, and raises failed on a non-200 answer or an I/O error. Failed
 * events are counted but not sent again.
 */
package com.ixrator.mod.stats.common.upload;

import com.dbs.ServerHost;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Posts statistics events to the statistics server, one after another on a background thread, as
 * form fields bookId, index, refer, count, action, params and extra; events given to send* are
 * marked realtime. getPendingCount / getFailedCount tell how many are still waiting or have failed.
 */
public final class EventUploader {
    private static final String URL = "http://stat.shuduoduo.example/Api/Stats/upload";
    private static final EventUploader INSTANCE = new EventUploader();
    /**
     * One worker thread, so requests run one at a time in the order post queued them.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * The counters are atomic because post raises pending on the caller's thread while the worker
     * changes both counters on its own thread.
     */
    private final AtomicInteger pending = new AtomicInteger();
    private final AtomicInteger failed = new AtomicInteger();

    private EventUploader() {
    }

    public static EventUploader getInstance() {
        return INSTANCE;
    }

    public void upload(long bookId, String index, String refer, String count, String action, String params) {
        post(event(false, bookId, index, refer, count, action, params, ""));
    }

    public void uploadWithCount(long bookId, String index, String refer, int count, String action, String params) {
        // count travels as text, so 3 is sent exactly as upload would send "3".
        upload(bookId, index, refer, String.valueOf(count), action, params);
    }

    public void uploadWithExtra(long bookId, String index, String refer, String count, String action, String params, String extra) {
        post(event(false, bookId, index, refer, count, action, params, extra));
    }

    public void send(long bookId, String index, String refer, String count, String action, String params) {
        post(event(true, bookId, index, refer, count, action, params, ""));
    }

    public void sendWithCount(long bookId, String index, String refer, int count, String action, String params) {
        send(bookId, index, refer, String.valueOf(count), action, params);
    }

    public void sendWithExtra(long bookId, String index, String refer, String count, String action, String params, String extra) {
        post(event(true, bookId, index, refer, count, action, params, extra));
    }

    public int getPendingCount() {
        return pending.get();
    }

    public int getFailedCount() {
        return failed.get();
    }

    /**
     * LinkedHashMap keeps insertion order, so each body lists bookId, index, refer, count, action,
     * params, extra, realtime in that order.
     */
    private static Map<String, String> event(boolean realtime, long bookId, String index, String refer, String count,
                                             String action, String params, String extra) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("bookId", String.valueOf(bookId));
        fields.put("index", index);
        fields.put("refer", refer);
        fields.put("count", count);
        fields.put("action", action);
        fields.put("params", params);
        fields.put("extra", extra);
        fields.put("realtime", realtime ? "1" : "0");
        return fields;
    }

    /** Queues one event with these fields. */
    public void post(Map<String, String> fields) {
        final StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                // A null value is sent as empty. For example, bookId 7 and index "a b" start the
                // body as bookId=7&index=a+b.
                body.append(body.length() == 0 ? "" : "&").append(field.getKey()).append('=')
                        .append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            // UTF-8 is always supported, so this checked encoding error is rethrown unchecked
            // instead of being declared.
            throw new IllegalStateException(e);
        }
        // Counted before queuing, so getPendingCount includes events that have not started yet.
        pending.incrementAndGet();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(ServerHost.resolve(URL)).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // Closing the stream ends the body; getResponseCode then waits for the answer,
                    // for up to the read timeout.
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    // Any status other than 200, even another 2xx code, counts as a failure.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        failed.incrementAndGet();
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    failed.incrementAndGet();
                } finally {
                    // This runs in finally, so pending drops once for each queued event whatever
                    // its outcome.
                    pending.decrementAndGet();
                }
            }
        });
    }
}
