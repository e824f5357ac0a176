/*
 * Exercises three HttpUtil request styles against the test server. All tests share one callback
 * that stores the response object on success and a marker string on error or failure. Each test
 * waits for that reference to be set, then inspects it.
 */
package com.android.sdk.ad.dsp.core.common.util;

import android.app.Application;

import com.android.sdk.ad.dsp.DspTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpUtilTest {

    private Application app;
    /**
     * JUnit creates a new instance for each test method, so this reference starts out null in
     * every test.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();
    private final HttpUtil.ResponseCallback callback = new HttpUtil.ResponseCallback() {
        @Override
        public void onSuccess(Object response) {
            result.set(response);
        }

        @Override
        public void onError(String error) {
            result.set("error " + error);
        }

        @Override
        public void onFailure(Object response) {
            result.set("failure");
        }
    };

    @Before
    public void setUp() throws Exception {
        app = DspTestSupport.freshEngine();
    }

    @Test
    public void anEncryptedPostIsReadByTheServerAndItsEncryptedAnswerDecrypted() throws Exception {
        HttpUtil.postEncrypted(app, null, "http://beta.adserver.example/ps/offlineStatConfirm.do", "{\"mid\":\"m\"}", callback);
        DspTestSupport.await(() -> result.get() != null);
        // The cast shows that onSuccess receives the decrypted answer already parsed into a
        // JSONObject, not the raw text.
        assertEquals("ok", ((JSONObject) result.get()).getString("status"));
    }

    @Test
    public void aGetWithParamsIsSentAsGet() throws Exception {
        HttpUtil.getWithParams(app, null, "http://dsp.example/dsp/second", Collections.singletonMap("ad", "t1"), false, callback);
        DspTestSupport.await(() -> result.get() != null);
        assertEquals("t1-click", ((JSONObject) result.get()).getJSONObject("data").getString("clickid"));
        // The recorded line has a space right after the query, so the match checks the GET method,
        // that the parameter went into the query, and that no other parameter follows ad=t1.
        assertTrue(StandInServer.requests().contains("GET /dsp/second?ad=t1 "));
    }

    @Test
    public void aFailingRequestIsRetriedTenTimesThenReportedAsAFailure() throws Exception {
        HttpUtil.postBody(app, "http://dsp.example/dsp/missing", "{}", callback);
        DspTestSupport.await(() -> result.get() != null);
        assertEquals("failure", result.get());
        // Eleven requests are one first attempt plus ten retries; onFailure fires only after the
        // last of them.
        assertEquals(11, DspTestSupport.count("/dsp/missing"));
    }
}
