/*
 * Receives lifecycle notifications for an HttpRequest: a start, a finish carrying a NetResult, and
 * an error carrying an integer reason.
 */
package com.android.sdk.ad.dsp.framework.net;

import com.android.sdk.ad.dsp.framework.net.request.HttpRequest;
import com.android.sdk.ad.dsp.framework.net.response.NetResult;

/**
 * 网络请求回调
 */
public interface NetCallback {

    void onStart(HttpRequest request);

    /** result在所有重试都失败时为null */
    void onFinish(HttpRequest request, NetResult result);

    void onError(HttpRequest request, int reason);
}
