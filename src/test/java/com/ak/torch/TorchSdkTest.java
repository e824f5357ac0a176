/*
 * Tests TorchSdk.initSdk's handling of the SDK key, and createAdLoader both when it loads several
 * ad spaces and when it fails. One shared listener puts every delivered AdController or failure
 * code into heard. A test can therefore check count, type and order with one list after running
 * the main looper.
 */
package com.ak.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.listener.LoadListener;
import com.ak.torch.core.ad.AdController;
import com.ak.torch.shell.TorchSdk;
import com.ak.torch.shell.adspace.AdSpace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TorchSdkTest {
    private final List<Object> heard = new ArrayList<>();

    /**
     * On success the ads are added one by one; on failure the int code is boxed into the same
     * list, so a failure shows up as an Integer entry.
     */
    private final LoadListener<List<AdController>> listener = new LoadListener<List<AdController>>() {
        @Override
        public void onSuccess(List<AdController> ads) {
            heard.addAll(ads);
        }

        @Override
        public void onFailure(int code, String message) {
            heard.add(code);
        }
    };

    @Test
    public void initSdkStoresTheKeyEncodedAndAnEmptyKeyChangesNothing() {
        // Clears the static key first, so the following check can tell whether initSdk wrote
        // anything.
        SdkConfig.sdkKey = "";
        // An empty key must leave the stored key as it was.
        TorchSdk.initSdk(RuntimeEnvironment.getApplication(), "", true, true);
        assertEquals("", SdkConfig.sdkKey);
        TorchTests.initSdk();
        // After initialising with "test-key", the stored key is neither empty nor the raw string,
        // so the key is stored in another form.
        assertNotEquals("", SdkConfig.sdkKey);
        assertNotEquals("test-key", SdkConfig.sdkKey);
    }

    @Test
    public void adLoaderDeliversTheAdsOfEveryAdSpace() {
        TorchTests.initSdk();
        TorchSdk.createAdLoader(RuntimeEnvironment.getApplication(), listener,
                new AdSpace("feed-1").setAdNum(2), new AdSpace("feed-2").setAdNum(1)).start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, heard.size());
        AdController ad = (AdController) heard.get(0);
        assertTrue(ad.getJson().optString("contentimg").startsWith("file://"));
        // The first ad comes from the first AdSpace given, so its tracker carries "feed-1".
        assertEquals("feed-1", ad.getAdSource().getTracker().getSlotId());
        // The controller's ad id is read from the "adid" field of its JSON.
        assertEquals(ad.getJson().optString("adid"), ad.getAdId());
    }

    @Test
    public void adLoaderReportsTheErrorWhenNoPlatformServes() {
        TorchTests.initSdk();
        // An AdSpace with an empty id gets no ad, so the loader must report a failure.
        TorchSdk.createAdLoader(RuntimeEnvironment.getApplication(), listener, new AdSpace("")).start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());
        // The list holds the boxed Integer 5004; assertEquals boxes the expected int too, so the
        // two compare equal.
        assertEquals(5004, heard.get(0));
    }
}
