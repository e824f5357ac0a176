/*
 * Tests DspConfigLoader's fetch-once caching. The first load requests the online config, and loads
 * for other groups are then answered from the stored table without a new request. Expiry follows
 * the stored last-load time. The callback appends either a config list or an error message, so
 * each index in results gives the order of answers.
 */
package com.android.sdk.ad.dsp.core.common.config;

import android.app.Application;

import com.android.sdk.ad.dsp.DspTestSupport;
import com.android.sdk.ad.dsp.core.common.bean.config.DspConfigInfo;
import com.dbs.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DspConfigLoaderTest {

    private Application app;
    private final List<Object> results = new ArrayList<>();
    private final DspConfigLoader.DspConfigCallback callback = new DspConfigLoader.DspConfigCallback() {
        @Override
        public void onLoaded(List<DspConfigInfo> configs) {
            results.add(configs);
        }

        @Override
        public void onError(int code, String msg) {
            results.add(msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = DspTestSupport.freshEngine();
    }

    @Test
    public void configsAreFetchedOnceThenServedFromTheTableByGroup() throws Exception {
        // The baseline lets the last assertion prove that all three loads caused exactly one
        // fetch.
        long before = DspTestSupport.count("/ps/getDspConfigOnline.do");
        DspConfigLoader.getInstance().loadDspConfig(0, callback);
        DspTestSupport.await(() -> results.size() == 1);
        assertEquals(4, ((List<?>) results.get(0)).size());
        assertFalse(DspConfigLoader.getInstance().isConfigExpired());

        // No wait is needed here: the result is read right after the call, so the table answer
        // arrives before loadDspConfig returns.
        DspConfigLoader.getInstance().loadDspConfig(1, callback);
        assertEquals("105", ((List<DspConfigInfo>) results.get(1)).get(0).getConfigId());
        DspConfigLoader.getInstance().loadDspConfig(7, callback);
        // Group 7 has no configs, and onLoaded receives null rather than an error.
        assertNull(results.get(2));
        assertEquals(before + 1, DspTestSupport.count("/ps/getDspConfigOnline.do"));
    }

    @Test
    public void aConfigLoadedMoreThanThirtyMinutesAgoBeforeARestartHasExpired() {
        // A load time 31 minutes back is past the thirty-minute limit, even for a loader that
        // never fetched in this run.
        PreferenceHelper.getInstance(app).setLong("last_load_dsp_config_time", System.currentTimeMillis() - 31 * 60 * 1000L);
        assertTrue(DspConfigLoader.getInstance().isConfigExpired());
    }
}
