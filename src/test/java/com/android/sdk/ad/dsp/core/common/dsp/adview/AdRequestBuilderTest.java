/*
 * Checks that transformUrl fills every click macro in a tracking URL from the entity's
 * click-coordinate map and its down-click id.
 */
package com.android.sdk.ad.dsp.core.common.dsp.adview;

import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdRequestBuilderTest {

    @Test
    public void clickMacrosAreReplacedByTheClickCoordinatesAndClickId() {
        ZZAdEntity ad = new ZZAdEntity();
        Map<String, Integer> click = new HashMap<>();
        // Keys ending in _A feed the __..._A__ macros, and keys ending in _R feed the plain ones
        // such as __DOWN_X__. Every key has a distinct value, so a swapped slot shows up; for
        // example, DX_A 110 must land in the first a= slot.
        click.put("DX_A", 110);
        click.put("DY_A", 220);
        click.put("UX_A", 111);
        click.put("UY_A", 221);
        click.put("DX_R", 10);
        click.put("DY_R", 20);
        click.put("UX_R", 11);
        click.put("UY_R", 21);
        ad.setClickCoordinatesMap(click);
        // __CLICK_ID__ is filled from this id, not from the coordinate map.
        ad.setDownClickId("c1");
        String url = "http://t.example/c?a=__DOWN_X_A__,__DOWN_Y_A__,__UP_X_A__,__UP_Y_A__&r=__DOWN_X__,__DOWN_Y__,__UP_X__,__UP_Y__&id=__CLICK_ID__";
        assertEquals("http://t.example/c?a=110,220,111,221&r=10,20,11,21&id=c1", new AdRequestBuilder().transformUrl(ad, url));
    }
}
