/*
 * Dispatches an HttpRequest by wrapping it in an HttpConnector bound to the request's own
 * callback, then running connect either on TaskExecutor's background pool or on the calling
 * thread. Calls share no state: each getInstance returns a new manager that holds only the
 * Context.
 */
package com.android.sdk.ad.dsp.framework.net;

import android.content.Context;

import com.android.sdk.ad.dsp.framework.net.connector.HttpConnector;
import com.android.sdk.ad.dsp.framework.net.request.HttpRequest;
import com.android.sdk.ad.dsp.framework.thread.TaskExecutor;
import com.android.sdk.ad.dsp.framework.util.Logger;

/**
 * 网络请求调度
 */
public class NetManager {

    private final Context context;

    private NetManager(Context context) {
        this.context = context;
    }

    /**
     * Creates a fresh instance on every call, so it is not a singleton.
     */
    public static NetManager getInstance(Context context) {
        return new NetManager(context);
    }

    /** 执行请求, async为true时在后台线程执行, 结果经请求的回调返回 */
    public void addRequest(HttpRequest request, boolean async) {
        final HttpConnector connector;
        try {
            connector = new HttpConnector(context, request, request.getCallback());
        } catch (Exception e) {
            // A construction failure is only logged, and no callback is invoked, so the request's
            // callback never hears about it.
            Logger.error("DSP_HTTP", "<DSP HTTP>创建请求[" + request.getUrl() + "]失败.", e);
            return;
        }
        if (async) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    connector.connect();
                }
            });
        } else {
            connector.connect();
        }
    }
}
