/*
 * Loader for Dsp ids this build has no protocol for: isValid returns false for every id, and any
 * request reports an error through responseCallback naming the configured Dsp id, or null without
 * a config. The parser and request params are both null.
 */
package com.android.sdk.ad.dsp.core.common.dsp.provider;

import com.android.sdk.ad.dsp.core.common.dsp.AdLoader;
import com.android.sdk.ad.dsp.core.common.dsp.DspAdapter;

import java.util.Map;

/**
 * 未接入的Dsp的加载: 本版本没有这类Dsp的请求协议, 请求即报错
 */
public class DspProvider extends AdLoader {

    /** 本版本没有这类Dsp */
    public static boolean isValid(String dspId) {
        return false;
    }

    @Override
    protected void requestAd(String reqUrl) {
        responseCallback.onError("unsupported dsp " + (dspConfig != null ? dspConfig.getDspId() : null));
    }

    @Override
    protected DspAdapter createParser() {
        return null;
    }

    @Override
    protected String getDspName() {
        return "DspProvider";
    }

    @Override
    protected Map<String, String> buildRequestParams() {
        return null;
    }
}
