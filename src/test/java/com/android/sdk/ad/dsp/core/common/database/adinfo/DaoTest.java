/*
 * Checks the ad-info, log and track DAOs on the database set up by freshEngine. AdInfoDao hands
 * out pending rows in lots: lockAds(n) locks up to n rows under one lot number, and a locked row
 * is not handed out again. The log and track DAOs store, read and delete rows, and their queries
 * return null once nothing is left.
 */
package com.android.sdk.ad.dsp.core.common.database.adinfo;

import android.app.Application;

import com.android.sdk.ad.dsp.DspTestSupport;
import com.android.sdk.ad.dsp.core.common.database.model.AdInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoTest {

    @Before
    public void setUp() throws Exception {
        DspTestSupport.freshEngine();
    }

    @Test
    public void adInfoIsLockedInBatchesThatStayPendingUntilDeleted() {
        AdInfoDao dao = AdInfoDao.getInstance();
        dao.insertAd("{\"ad\":1}");
        dao.insertAd("{\"ad\":2}");
        // Locking one of two rows gives a single lot holding that one row, and the same lot is
        // still grouped with one row before deletion.
        Map<String, List<AdInfoModel>> first = dao.lockAds(1);
        String lot = first.keySet().iterator().next();
        assertEquals(1, first.get(lot).size());
        assertEquals(1, dao.getAdsGroupedByLot().get(lot).size());

        assertTrue(dao.deleteByLotNumber(lot));
        // After the first lot is deleted, even a limit of 100 returns only the one remaining row.
        Map<String, List<AdInfoModel>> second = dao.lockAds(100);
        assertEquals(1, second.values().iterator().next().size());
    }

    @Test
    public void logsAndTracksAreStoredReadAndDeleted() {
        LogInfoDao logs = LogInfoDao.getInstance();
        logs.addLog("tag", "one");
        logs.addLog("tag", "two");
        assertEquals(2, logs.queryLogs(10).size());
        assertTrue(logs.deleteLogs(logs.queryLogs(10)));
        assertNull(logs.queryLogs(10));

        TrackInfoDao tracks = TrackInfoDao.getInstance();
        tracks.insertTrackInfo("t1", "{\"step\":1}");
        // The update replaces the row keyed t1 instead of adding one, so the query sees a single
        // track.
        tracks.updateTrackInfo("t1", "{\"step\":2}");
        assertEquals(1, tracks.queryTrackInfos(10).size());
        assertTrue(tracks.deleteTrackInfos(tracks.queryTrackInfos(10)));
        assertNull(tracks.queryTrackInfos(10));
    }
}
