/*
 * Runs the download manager against the test server. Each test enqueues an APK download through
 * DownloadProxy, while a receiver registered in setUp records any DOWNLOAD_COMPLETE broadcast. A
 * reachable URL must produce the file and a broadcast carrying its id and path. A missing URL must
 * leave the row at status 194 with one failure counted and no broadcast. Row state is read by
 * querying through DownloadProxy.
 */
package com.android.sdk.ad.dsp.framework.downloads;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;

import com.android.sdk.ad.dsp.DspTestSupport;
import com.android.sdk.ad.dsp.framework.util.StreamUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelfDownloadManagerTest {

    private static final String APK = "application/vnd.android.package-archive";
    private Application app;
    /**
     * The receiver sets this and the waits read it; null means no completion broadcast has
     * arrived.
     */
    private final AtomicReference<Intent> completed = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        app = DspTestSupport.freshEngine();
        // The receiver is registered before any enqueue, so a fast completion cannot be missed.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed.set(intent);
            }
        }, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
    }

    @Test
    public void anEnqueuedFileIsDownloadedFromTheServerAndItsCompletionBroadcast() throws Exception {
        String dir = StreamUtils.getDownloadDir(app);
        String url = "http://apk.dsp.example/dsp/apk?ad=d1";
        long id = DownloadProxy.enqueue(app, "game", url, APK, dir, false);
        DspTestSupport.await(() -> completed.get() != null);

        // The file is named after the URL's String.hashCode inside the download directory, so the
        // expected path is rebuilt the same way rather than read back.
        String path = new File(dir, String.valueOf(url.hashCode())).getPath();
        assertEquals(id, completed.get().getLongExtra("extra_download_id", -1));
        assertEquals(path, completed.get().getStringExtra("extra_download_file_path"));
        // The bytes the server returned for ad d1 are compared as UTF-8 text.
        assertEquals("package of ad d1", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
        // The MIME type given at enqueue must be stored with the row and be found again by its id.
        assertEquals(APK, SelfDownloadManager.getMimeTypeById(app, id));
    }

    @Test
    public void aFailedDownloadWaitsForARetryAndIsNotBroadcast() throws Exception {
        long id = DownloadProxy.enqueue(app, "game", "http://apk.dsp.example/dsp/no-such-apk", APK, StreamUtils.getDownloadDir(app), false);
        // Polls the row's status until it reaches 194, then reads how many failed attempts were
        // recorded.
        DspTestSupport.await(() -> status(id) == 194);
        try (Cursor c = DownloadProxy.query(app, new String[]{"down_failed_count"}, "_id = ?", new String[]{String.valueOf(id)})) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
        // Still null, so the failed download sent no completion broadcast.
        assertNull(completed.get());
    }

    private int status(long id) {
        try (Cursor c = DownloadProxy.query(app, new String[]{"status"}, "_id = ?", new String[]{String.valueOf(id)})) {
            // An id with no row gives -1, which never equals 194, so the wait above would time out
            // rather than pass.
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }
}
