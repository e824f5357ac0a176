/*
 * Sends the SDK's HTTP requests through the framework's NetManager and HttpConnector and adapts
 * the results to a three-way ResponseCallback. The public entry points differ in how they shape
 * the request (encrypted form fields, a query string, a POST body) and then hand off to sendAsync,
 * or to sendSync for a blocking call. Both paths share configureRequest for headers, body,
 * timeouts, retries and the response parser. resolveRedirect separately walks redirect chains with
 * HttpURLConnection to find a final URL.
 */
package com.android.sdk.ad.dsp.core.common.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.framework.net.NetCallback;
import com.android.sdk.ad.dsp.framework.net.NetManager;
import com.android.sdk.ad.dsp.framework.net.connector.HttpConnector;
import com.android.sdk.ad.dsp.framework.net.parser.JsonResponseParser;
import com.android.sdk.ad.dsp.framework.net.request.HttpRequest;
import com.android.sdk.ad.dsp.framework.net.response.NetResult;
import com.android.sdk.ad.dsp.framework.thread.TaskExecutor;
import com.android.sdk.ad.dsp.framework.util.CryptoUtils;
import com.android.sdk.ad.dsp.framework.util.JsonUtils;
import com.android.sdk.ad.dsp.framework.util.Logger;
import com.dbs.ServerHost;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpUtil {

    /**
     * onSuccess receives a non-empty JSONObject, onFailure receives null when the body is missing,
     * not JSON or an empty object, and onError receives the transport reason code as a string.
     */
    public interface ResponseCallback {
        void onSuccess(Object response);

        void onError(String errorCode);

        void onFailure(Object response);
    }

    public static void postEncrypted(Context context, Map<String, String> headers, String url
            , String requestParams, ResponseCallback cb) {
        try {
            Map<String, String> params = new HashMap<>();
            // The request text is sent as two form fields, its encrypted form and its checksum,
            // with isEncrypt set so the parser expects encrypted replies. If encryption throws,
            // the error is only logged and the callback is never called.
            params.put("data", CryptoUtils.encrypt(requestParams));
            params.put("checkSum", String.valueOf(CryptoUtils.checkSum(requestParams)));
            sendAsync(context, headers, url, HttpRequest.METHOD_POST, params, true, cb);
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public static void getWithParams(Context context, Map<String, String> headers, String url
            , Map<String, String> params, boolean isEncrypt, ResponseCallback callback) {
        // Values are URL-encoded as UTF-8, and a url that already has a "?" after its first
        // character gets "&" instead. So "/ad?a=1" with {b: "x y"} becomes "/ad?a=1&b=x+y".
        String paramStr = params != null && !params.isEmpty() ? parseMapToString(params) : "";
        if (!TextUtils.isEmpty(paramStr)) {
            url += (url.lastIndexOf("?") > 0 ? "&" : "?") + paramStr;
        }
        // A GET sends no body, so params travel only in the query string.
        sendAsync(context, headers, url, HttpRequest.METHOD_GET, null, isEncrypt, callback);
    }

    public static void postBody(Context context, String url, Object param
            , ResponseCallback callback) {
        postWithHeaders(context, null, url, param, callback);
    }

    public static void postWithHeaders(Context context, Map<String, String> headers, String url
            , Object param, ResponseCallback callback) {
        request(context, headers, url, HttpRequest.METHOD_POST, param, callback);
    }

    public static void request(Context context, Map<String, String> headers, String url, int method
            , Object param, ResponseCallback callback) {
        // Requests made through this path always get a parser for unencrypted responses.
        sendAsync(context, headers, url, method, param, false, callback);
    }

    private static String parseMapToString(Map<String, String> params) {
        // Keys are appended unencoded and only values are encoded. Entries follow the map's
        // iteration order, and the trailing "&" is dropped, so an empty map gives an empty string.
        StringBuffer buffer = new StringBuffer();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                buffer.append(entry.getKey()).append("=")
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8")).append("&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return buffer.length() > 0 ? buffer.deleteCharAt(buffer.length() - 1).toString() : "";
    }

    public static String sendSync(Context context, Map<String, String> headers, String url
            , final int method, Object param, boolean isEncrypt) throws IOException
            , ConnectException, IllegalAccessException, Exception, Throwable {
        String result = null;
        // Returns null without sending when context or url is missing, so callers must handle a
        // null result as well as exceptions from the connector.
        if (context == null || TextUtils.isEmpty(url)) {
            Logger.debug("DSP_HTTP", "<DSP HTTP>发送同步Http网络请求失败, 参数Context["
                    + context + "]或Url[" + url + "]为空.");
            return result;
        }
        HttpRequest request = new HttpRequest(url);
        configureRequest(context, request, headers, method, param, isEncrypt);
        NetResult response = HttpConnector.execute(request);
        if (response != null) {
            // Prefers the response data as a string and falls back to the status code as text when
            // there is no data; a null response leaves the result null.
            result = response.getData() != null
                    ? JsonUtils.asString(response.getData())
                    : String.valueOf(response.getStatus());
        }
        return result;
    }

    public static void sendAsync(Context context, final Map<String, String> headers
            , final String url, final int method, final Object param, final boolean isEncrypt
            , final ResponseCallback callback) {
        HttpRequest request = null;
        try {
            // The callback is wrapped in a NetCallback that NetManager invokes later. If building
            // the request throws, the error is only logged, nothing is queued and the caller's
            // callback never fires.
            request = new HttpRequest(url, new NetCallback() {
                @Override
                public void onFinish(HttpRequest request, NetResult response) {
                    if (callback == null) {
                        return;
                    }
                    JSONObject jsonObject = null;
                    if (response != null) {
                        try {
                            // Data that does not parse as a JSON object, including a null
                            // response, is reported below as a failure rather than an error.
                            jsonObject = new JSONObject(JsonUtils.asString(response.getData()));
                        } catch (Throwable e) {
                            Logger.error("DSP_HTTP", "<DSP HTTP>响应数据非JsonObject格式::->url:"
                                    + url + ", response:"
                                    + (response != null ? response.getData() : "null")
                                    + ")", e);
                        }
                    }
                    if (jsonObject == null || jsonObject.length() <= 0) {
                        dispatchFailure(callback, null);
                    } else {
                        // Success is delivered on the thread that ran onFinish, while failure and
                        // error are handed to TaskExecutor.post.
                        dispatchSuccess(callback, jsonObject);
                    }
                }

                @Override
                public void onError(HttpRequest request, int reason) {
                    dispatchError(callback, String.valueOf(reason));
                }

                @Override
                public void onStart(HttpRequest request) {

                }
            });
        } catch (Exception e) {
            Logger.error("DSP_HTTP"
                    , "<DSP HTTP>异步Http请求网络异常, 请求链接[" + url + "], 请求方式[" + method + "])", e);
        }
        if (request != null) {
            // Configuration runs after the callback is attached and before queuing, so the request
            // is complete when NetManager first sees it.
            configureRequest(context, request, headers, method, param, isEncrypt);
            NetManager.getInstance(context).addRequest(request, true);
        }
    }

    private static void configureRequest(Context context, HttpRequest request, Map<String, String> headers
            , int method, Object param, boolean isEncrypt) {
        if (request == null) {
            return;
        }
        // Header entries with an empty key or value are skipped rather than sent blank.
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry == null || TextUtils.isEmpty(entry.getKey())
                        || TextUtils.isEmpty(entry.getValue())) {
                    continue;
                }
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }
        if (method == HttpRequest.METHOD_POST) {
            if (param != null) {
                // Only POST carries a payload: a HashMap becomes extra params and a non-empty
                // String becomes a UTF-8 body. Any other type, and any param on other methods, is
                // ignored.
                if (param instanceof HashMap) {
                    try {
                        request.setExtraParams((HashMap) param);
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                } else if (param instanceof String) {
                    if (!TextUtils.isEmpty(JsonUtils.asString(param))) {
                        try {
                            byte[] byteArray = JsonUtils.asString(param).getBytes("UTF-8");
                            request.setBody(byteArray);
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    }
                }
            }
        }
        request.setMethod(method);
        request.setUserAgent(DeviceInfo.getUserAgent(context));
        // Connect and read timeouts of 10000 and 20000 and a retry count of 10 apply to every
        // request built here, whatever the caller.
        request.setConnectTimeout(10000);
        request.setReadTimeout(20000);
        request.setRetryCount(10);
        // isEncrypt only chooses how the parser treats the response; the request payload is set as
        // given.
        request.setParser(new JsonResponseParser(isEncrypt));
    }

    private static void dispatchSuccess(final ResponseCallback callback, final Object object) {
        if (callback == null) {
            return;
        }
        callback.onSuccess(object);
    }

    private static void dispatchFailure(final ResponseCallback callback, final Object obj) {
        if (callback == null) {
            return;
        }
        // The callback is run through TaskExecutor instead of being called directly here.
        TaskExecutor.post(new Runnable() {

            @Override
            public void run() {
                callback.onFailure(obj);
            }
        });
    }

    private static void dispatchError(final ResponseCallback callback, final String error) {
        if (callback == null) {
            return;
        }
        TaskExecutor.post(new Runnable() {

            @Override
            public void run() {
                callback.onError(error);

            }
        });
    }

    public static String resolveRedirect(Context context, String url) {
        HttpURLConnection urlConnection = null;
        // Because count starts at 10 and the test is count >= 0, the loop makes at most 11
        // attempts. A failed attempt is logged and the next attempt uses the same url.
        int count = 10;
        String result = url;
        while (count >= 0) {
            count--;
            try {
                // Each hop's url is passed through ServerHost.resolve and then percent-encoded.
                // The listed reserved characters and '%' are left as they are, so parts already
                // encoded are not encoded twice.
                urlConnection = (HttpURLConnection) new URL(Uri.encode(ServerHost.resolve(result), "@#&=*+-_.,:!?()/~'%")).openConnection();
                urlConnection.setConnectTimeout(10 * 1000);
                urlConnection.setReadTimeout(10 * 1000);
                urlConnection.setRequestProperty("User-Agent", DeviceInfo.getUserAgent(context));
                // HttpURLConnection follows same-protocol redirects itself, so a 3xx status
                // usually reaches this code only for hops it will not follow, such as from http to
                // https.
                urlConnection.setInstanceFollowRedirects(true);
                int status = urlConnection.getResponseCode();
                if (status >= 300 && status < 400) {
                    // The next hop comes from HttpConnector.getRedirectUrl; when that is empty,
                    // the connection's current URL is used instead.
                    String redirectUrl = HttpConnector.getRedirectUrl(result, urlConnection);
                    if (TextUtils.isEmpty(redirectUrl)) {
                        result = urlConnection.getURL().toString();
                    } else {
                        result = redirectUrl;
                    }
                    continue;
                } else {
                    // Any status outside 300 to 399, including an error code, ends the walk and
                    // returns the URL the connection finally reached.
                    return urlConnection.getURL().toString();
                }
            } catch (Throwable e) {
                Logger.error("DSP_HTTP", "<DSP重定向>重定向Url[" + url + "]异常.", e);
            } finally {
                if (urlConnection != null) {
                    // Each attempt's connection is closed before the next attempt opens another.
                    urlConnection.disconnect();
                }
            }
        }
        // If every attempt redirected or failed, the last url reached is returned, or the original
        // url when that is empty.
        if (TextUtils.isEmpty(result)) {
            result = url;
        }
        return result;
    }
}
