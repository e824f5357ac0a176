package com.android.sdk.ad.dsp.core.common.download;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;

import com.android.sdk.ad.dsp.DspTestSupport;
import com.android.sdk.ad.dsp.core.common.database.adinfo.DbManager;
import com.android.sdk.ad.dsp.core.common.database.entity.AdApp;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.framework.downloads.SelfDownloadManager;
import com.android.sdk.ad.dsp.framework.downloads.database.DownloadDatabase;
import com.android.sdk.ad.dsp.framework.util.StreamUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDownloadManagerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = DspTestSupport.freshEngine();
    }

    /**
     * The start-tracking url carries the ad id, so request counts tell the two tests' ads apart.
     */
    private static ZZAdEntity ad(String id, String url) {
        ZZAdEntity ad = new ZZAdEntity();
        ad.setAdId(id);
        ad.setTitle("game");
        ad.setDownloadUrl(url);
        ad.setEventStartDownloadUrlList(Collections.singletonList("http://track.dsp.example/dsp/track?event=DOWN&ad=" + id));
        return ad;
    }

    @Test
    public void aClickedAppIsDownloadedAndAFileWithoutPackageIsDropped() throws Exception {
        String url = "http://apk.dsp.example/dsp/apk?ad=a1";
        AppDownloadManager.startDownload(app, url, ad("a1", url));
        DspTestSupport.await(() -> DspTestSupport.count("/dsp/track?event=DOWN&ad=a1") == 1
                && DspTestSupport.count("/dsp/apk?ad=a1") == 2 && DbManager.getInstance().query((AdApp) null).isEmpty());
        // The downloaded file, named by the url's hashCode, is removed as well.
        assertFalse(new File(StreamUtils.getDownloadDir(app), String.valueOf(url.hashCode())).exists());
    }

    @Test
    public void aCompletedPackageIsRenamedForItsAdAndRecordedForInstalling() throws Exception {
        String url = "http://apk.dsp.example/dsp/apk?ad=a2";
        File dir = new File(StreamUtils.getDownloadDir(app));
        dir.mkdirs();
        File apk = new File(dir, String.valueOf(url.hashCode()));
        // Copies a real package to the path a finished download would have, so completion can read
        // its package name, which is the test app's own.
        Files.copy(new File(resourceApk()).toPath(), apk.toPath());
        // The id DownloadDatabase returns keys both the DbManager record and the completion
        // broadcast.
        long id = DownloadDatabase.insert(app, new SelfDownloadManager.DownloadRequest(Uri.parse(url)).setDownCachePath(apk.getPath()));
        AdApp record = AdApp.fromEntity(ad("a2", url));
        record.setDownloadType(2);
        DbManager.getInstance().insert(id, record);

        // The broadcast carries the download id and extra_app_download_flag set to true.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id).putExtra("extra_app_download_flag", true));
        // A nonzero completion time marks the record as handled.
        DspTestSupport.await(() -> DbManager.getInstance().query((AdApp) null).get(0).getCompleteTime() > 0);

        AdApp row = DbManager.getInstance().query((AdApp) null).get(0);
        // The expected path is the hashCode of "a2_" plus the package name, in the same directory.
        String renamed = new File(dir, String.valueOf(("a2_" + app.getPackageName()).hashCode())).getPath();
        assertEquals(app.getPackageName(), row.getPackageName());
        assertEquals(renamed, row.getApkPath());
        assertEquals(StreamUtils.getFileMd5(renamed), row.getMd5());
        assertTrue(new File(renamed).isFile());
        assertFalse(apk.exists());
    }

    /** The resource package aapt built for this app: a real apk to install. */
    private static String resourceApk() throws Exception {
        // Reads the android_resource_apk entry from the test config on the classpath.
        Properties config = new Properties();
        try (InputStream in = AppDownloadManagerTest.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        return config.getProperty("android_resource_apk");
    }
}
