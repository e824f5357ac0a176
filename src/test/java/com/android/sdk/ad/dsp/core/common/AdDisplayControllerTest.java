/*
 * Checks AdDisplayController's per-day show rules on fresh engine state. recordAppOpen counts an
 * open, and shouldShow(type) decides for banner (1), interstitial (2) and type 3. The second test
 * seeds the PreferenceHelper keys the controller keeps, to act as a previous day's counters.
 */
package com.android.sdk.ad.dsp.core.common;

import android.app.Application;

import com.android.sdk.ad.dsp.DspTestSupport;
import com.dbs.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdDisplayControllerTest {

    private Application app;
    private AdDisplayController controller;

    @Before
    public void setUp() throws Exception {
        app = DspTestSupport.freshEngine();
        controller = AdDisplayController.getInstance(app);
    }

    @Test
    public void bannerAndInterstitialAlternateOverTheFirstOpensOfTheDay() {
        StringBuilder shown = new StringBuilder();
        for (int open = 1; open <= 4; open++) {
            controller.recordAppOpen();
            shown.append(controller.shouldShow(1) ? "B" : "-").append(controller.shouldShow(2) ? "I" : "-").append(' ');
        }
        assertEquals("-I B- -I B- ", shown.toString());
        assertTrue(controller.shouldShow(3));
    }

    @Test
    public void theFirstOpenAfterADayResetsTheCountersEvenWhenAShowCheckSawTheRolloverFirst() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(app);
        // A last show 25 hours ago puts the stored day behind, and the banner count of 3 and the 7
        // opens are left from that day.
        prefs.setLong("SHOW_LAST_TIME", System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
        prefs.setInt("BANNER_COUNT", 3);
        prefs.setInt("APP_DAY_OPEN", 7);

        // The show check sees the rollover first and refuses the banner. The following open must
        // still reset the open count to 1 and the banner count to 0.
        assertFalse(controller.shouldShow(1));
        controller.recordAppOpen();
        assertEquals(1, prefs.getInt("APP_DAY_OPEN", 0));
        assertEquals(0, prefs.getInt("BANNER_COUNT", -1));
        assertTrue(controller.shouldShow(2));
    }
}
