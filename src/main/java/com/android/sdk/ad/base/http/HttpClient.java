/*
 * Wraps HttpUtil's POST for the ad SDK and turns its three-way callback into the two-way
 * HttpCallback. The JSON type adds a UTF-8 JSON Content-Type header; any other type passes a null
 * headers map.
 */
package com.android.sdk.ad.base.http;

import android.content.Context;

import com.android.sdk.ad.dsp.core.common.util.HttpUtil;

import java.util.Collections;
import java.util.Map;

/**
 * 广告SDK的HTTP请求: 交给HttpUtil在后台线程发送, 成功在该线程回调, 失败在主线程回调.
 */
public class HttpClient {

    /**
     * 请求体类型: JSON
     */
    public static final int TYPE_JSON = 1;

    public interface HttpCallback {
        void onSuccess(String response);

        void onFailure(int code, String msg);
    }

    /**
     * POST请求, 响应为JSON时回调onSuccess(响应内容), 否则回调onFailure(-1, 原因).
     */
    public static void post(Context context, String url, int type, String body,
                            final HttpCallback callback) {
        Map<String, String> headers = type == TYPE_JSON
                ? Collections.singletonMap("Content-Type", "application/json; charset=utf-8") : null;
        HttpUtil.postWithHeaders(context, headers, url, body, new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                // String.valueOf turns a null response into the text "null" instead of throwing.
                callback.onSuccess(String.valueOf(response));
            }

            @Override
            public void onError(String errorCode) {
                // Both failure paths use -1 as the code, so only the message text tells an error
                // code apart from a failure response.
                callback.onFailure(-1, errorCode);
            }

            @Override
            public void onFailure(Object response) {
                callback.onFailure(-1, String.valueOf(response));
            }
        });
    }
}
