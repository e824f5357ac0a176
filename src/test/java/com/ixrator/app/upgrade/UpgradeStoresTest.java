/*
 * Checks two upgrade stores: UpgradePrefs, which keeps the upgrade message and an "updated" flag,
 * and DownloadDao, which keeps APK download rows keyed by file name. The prefs test shows that
 * clearing the flag leaves the message in place. The DAO test saves the same file name twice,
 * reads back the second save, deletes the row and finds nothing left.
 */
package com.ixrator.app.upgrade;

import android.content.Context;

import com.ixrator.app.upgrade.download.DownloadDao;
import com.ixrator.app.upgrade.download.DownloadInfo;
import com.ixrator.app.upgrade.download.DownloadStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The upgrade message store and the APK download rows. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeStoresTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keepsTheUpgradeMessageAndTheUpdatedFlag() {
        // A fresh test context has no message yet, so the getter returns null.
        assertNull(UpgradePrefs.getUpdateMsg(context));
        UpgradePrefs.setUpdateMsg(context, "{\"versionName\":\"1.1.0\"}");
        UpgradePrefs.setUpdated(context, true);
        assertNotNull(UpgradePrefs.getUpdateMsg(context));
        assertTrue(UpgradePrefs.isUpdated(context));
        UpgradePrefs.clearUpdated(context);
        assertFalse(UpgradePrefs.isUpdated(context));
        // clearUpdated resets only the flag; the message stays.
        assertNotNull(UpgradePrefs.getUpdateMsg(context));
    }

    @Test
    public void keepsOneDownloadRowPerFileName() {
        DownloadDao dao = DownloadDao.getInstance(context);
        DownloadInfo info = new DownloadInfo();
        info.setFileName("app-1.1.0.apk");
        info.setUrl("http://dl.shuduoduo.example/app-1.1.0.apk");
        info.setFileSize(1000);
        info.setDownState(DownloadStatus.STATE_DOWNLOADING);
        dao.saveInfo(info);
        info.setCompleteSize(1000);
        info.setDownState(DownloadStatus.STATE_FINISHED);
        // Saved again under the same file name; the read below sees the newer size and state in
        // one row.
        dao.saveInfo(info);
        DownloadInfo read = dao.queryInfo("app-1.1.0.apk");
        assertEquals(1000, read.getCompleteSize());
        assertEquals(DownloadStatus.STATE_FINISHED, read.getDownState());
        // The URL from the first save is still there after the second save.
        assertEquals("http://dl.shuduoduo.example/app-1.1.0.apk", read.getUrl());
        dao.deleteInfo("app-1.1.0.apk");
        // After the delete, looking up that file name returns null.
        assertNull(dao.queryInfo("app-1.1.0.apk"));
    }
}
