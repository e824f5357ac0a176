/*
 * Records one show and two clicks for an ad, triggers an upload, and checks the whole cycle. The
 * encrypted upload must reach the server, the confirm call must follow, the stored rows must be
 * gone, and the counts must be grouped per ad and event type. A second upload straight afterwards,
 * with a new click pending, must not send another upload.
 */
package com.android.sdk.ad.dsp.core.common.upload;

import android.app.Application;

import com.android.sdk.ad.dsp.DspTestSupport;
import com.android.sdk.ad.dsp.core.common.database.adinfo.StatisticsDao;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.core.common.statistics.AdEventReporter;
import com.android.sdk.ad.dsp.framework.util.CryptoUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatUploaderTest {

    @Test
    public void recordedEventsAreUploadedConfirmedAndDeletedAtMostEveryFiveMinutes() throws Exception {
        Application app = DspTestSupport.freshEngine();
        ZZAdEntity ad = new ZZAdEntity();
        ad.setAdId("ad-1");
        ad.setDspConfigInfo(DspTestSupport.config("103"));
        AdEventReporter.reportShow(app, ad);
        AdEventReporter.reportClick(app, ad);
        AdEventReporter.reportClick(app, ad);
        // Baselines are taken before uploading, so the checks below measure only calls made after
        // this point.
        long uploads = DspTestSupport.count("/ps/dspofferlineStatNew.do");
        long confirms = DspTestSupport.count("/ps/offlineStatConfirm.do");

        StatUploader.getInstance().uploadStatistics();
        // The wait is on the confirm call, not the upload, so the whole upload-and-confirm
        // sequence has finished before the database is checked.
        DspTestSupport.await(() -> DspTestSupport.count("/ps/offlineStatConfirm.do") > confirms);
        // A null result from lockStatistics shows that no rows are left to upload after the
        // confirmation.
        assertNull(StatisticsDao.getInstance().lockStatistics(100));
        String request = null;
        for (String r : StandInServer.requests()) {
            if (r.startsWith("POST /ps/dspofferlineStatNew.do ")) {
                // The loop keeps the last matching request. The part after its final space is the
                // form-encoded body that is parsed below.
                request = r.substring(r.lastIndexOf(' ') + 1);
            }
        }
        // The data field is encrypted, so it is decrypted with CryptoUtils before it is parsed as
        // JSON.
        JSONObject upload = new JSONObject(CryptoUtils.decrypt(StandInServer.parse(request).get("data")));
        JSONObject node = upload.getJSONObject("adCounts").getJSONArray("adCountList").getJSONObject(0);
        assertEquals("ad-1", node.getString("adId"));
        assertEquals(3, node.getInt("dsptype"));
        JSONArray events = node.getJSONArray("statNodes");
        // Events are merged by type in order of first occurrence: one show and two clicks become
        // two nodes with counts 1 and 2.
        assertEquals("[{\"type\":\"SHOW\",\"count\":1},{\"type\":\"CLICK\",\"count\":2}]", events.toString());

        AdEventReporter.reportClick(app, ad);
        StatUploader.getInstance().uploadStatistics();
        // Only one upload since the baseline shows that the second uploadStatistics call sent
        // nothing.
        assertEquals(uploads + 1, DspTestSupport.count("/ps/dspofferlineStatNew.do"));
    }
}
