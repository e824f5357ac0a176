/*
 * Base for connectors that hold the HttpRequest being executed and the NetCallback that receives
 * its outcome; subclasses supply the ConnectorListener behaviour.
 */
package com.android.sdk.ad.dsp.framework.net.connector;

import android.content.Context;

import com.android.sdk.ad.dsp.framework.net.NetCallback;
import com.android.sdk.ad.dsp.framework.net.request.HttpRequest;

/**
 * 连接器基类: 持有请求及其回调
 */
public abstract class BaseConnector implements ConnectorListener {

    protected HttpRequest netRequest;
    protected NetCallback netCallback;

    /**
     * Rejects a null request with an exception, which NetManager catches and logs; a null callback
     * is stored as given.
     */
    public BaseConnector(Context context, HttpRequest request, NetCallback callback) throws Exception {
        if (request == null) {
            throw new Exception("request==null");
        }
        this.netRequest = request;
        this.netCallback = callback;
    }
}
