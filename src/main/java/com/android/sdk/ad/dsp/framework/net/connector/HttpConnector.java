/*
 * Sends one HTTP request through HttpURLConnection and reports the outcome to an optional
 * callback. The work runs either on the calling thread through connect, or on a new thread through
 * connectAsync, whose run simply calls connect. The static execute does the real work: it encodes
 * the URL, picks GET or POST, and writes a body when posting. A 200 or 204 response goes to the
 * request's parser, or is read as a string when there is no parser. Other status codes and
 * exceptions are retried by calling execute again with the request's retry count lowered by one,
 * so the request object itself carries the remaining budget and any redirect target between
 * attempts.
 */
package com.android.sdk.ad.dsp.framework.net.connector;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.framework.util.Logger;
import com.android.sdk.ad.dsp.framework.util.StreamUtils;
import com.android.sdk.ad.dsp.framework.util.ConvertUtils;
import com.android.sdk.ad.dsp.framework.net.NetException;
import com.android.sdk.ad.dsp.framework.net.NetCallback;
import com.android.sdk.ad.dsp.framework.net.parser.ResponseParser;
import com.android.sdk.ad.dsp.framework.net.request.HttpRequest;
import com.android.sdk.ad.dsp.framework.net.response.HttpResponse;
import com.android.sdk.ad.dsp.framework.net.response.NetResult;
import com.dbs.ServerHost;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpConnector extends BaseConnector implements Runnable {

    /**
     * Created on the first connectAsync call and kept, so later calls start nothing.
     */
    private Thread thread;

    public HttpConnector(Context context, HttpRequest request) throws Exception {
        this(context, request, null);
    }

    public HttpConnector(Context context, HttpRequest request, NetCallback callback) throws Exception {
        super(context, request, callback);
    }

    @Override
    public void connect() {
        NetResult result = null;
        try {
            //回调；已开始...
            if (netCallback != null) {
                netCallback.onStart(netRequest);
            }
            // A null result reaches onFinish when the status was neither 200 nor 204 and no retry
            // produced one, because execute returns null rather than throwing in that case.
            result = execute(netRequest);
            //回调结果...
            if (netCallback != null) {
                netCallback.onFinish(netRequest, result);
            }
        } catch (NetException error) {
            Logger.error("DSP_HTTP", "connect(error, " + error.getMessage() + ")", error);
            if (netCallback != null) {
                netCallback.onError(netRequest, error.mErrorCode);
            }
        } catch (IOException error) {
            Logger.error("DSP_HTTP", "connect(error, " + error.getMessage() + ")", error);
            if (netCallback != null) {
                netCallback.onError(netRequest, 1);
            }
        } catch (IllegalAccessException error) {
            Logger.error("DSP_HTTP", "connect(error, can't find netWork, " + error.getMessage() + ")", error);
            if (netCallback != null) {
                netCallback.onError(netRequest, 2);
            }
        } catch (OutOfMemoryError e) {
            Logger.error("DSP_HTTP", "connect(error, unkown exception, " + e.getMessage() + ")", e);
            System.gc();//系统补救...
            if (netCallback != null) {
                netCallback.onError(netRequest, 4);
            }
        } catch (Throwable e) {//其他未知异常...
            Logger.error("DSP_HTTP", "connect(error, unkown exception, " + e.getMessage() + ")", e);
            if (netCallback != null) {
                netCallback.onError(netRequest, 5);
            }
        }
    }

    @Override
    public void connectAsync() {
        if (thread == null) {
            thread = new Thread(this);
            // Thread.setPriority rejects values outside 1 to 10 with IllegalArgumentException, so
            // the request's priority must lie in that range.
            thread.setPriority(netRequest.getPriority());
            thread.start();
            Logger.info("DSP_HTTP", "HttpConnector.connectAsynchronous()");
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public void release() {
    }

    /**
     * Values returned by getNetworkType; DIRECT and PROXY both describe a mobile link and differ
     * only in whether a proxy host is configured.
     */
    public static final int NETWORK_NONE = -1;

    public static final int NETWORK_WIFI = 1;

    public static final int NETWORK_PROXY = 2;

    public static final int NETWORK_DIRECT = 3;

    /**
     * Returns NETWORK_NONE when no network is active, when it is neither connecting nor connected,
     * and for active types other than Wi-Fi and mobile, which fall through the switch untouched.
     */
    public static int getNetworkType(Context context) {
        int type = NETWORK_NONE;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null
                && (networkInfo.getState() == NetworkInfo.State.CONNECTING || networkInfo.getState() == NetworkInfo.State.CONNECTED)) {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    type = NETWORK_WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    // A proxy host from either the global default or the context-specific setting
                    // marks the mobile link as proxied; the link counts as direct only when both
                    // are null.
                    String proxyHost = Proxy.getDefaultHost();
                    if (proxyHost == null) {
                        proxyHost = Proxy.getHost(context);
                    }
                    if (proxyHost == null) {
                        type = NETWORK_DIRECT;
                    } else {
                        type = NETWORK_PROXY;
                    }
                    break;
            }
        }
        return type;
    }

    /**
     * Recursion depth is bounded by the retry count, since each retry lowers it before calling
     * itself: a request with retry count 2 makes at most three attempts. An empty URL throws code
     * 6 before the try, so it is never retried.
     */
    public static NetResult execute(HttpRequest request) throws IOException, ConnectException, IllegalAccessException, Exception {
        NetResult result = null;
        if (TextUtils.isEmpty(request.getUrl())) {
            throw new NetException(6);//invalidate url...
        }
        int requestMethod = request.getMethod();
        HttpURLConnection connection = null;
        try {
            // Uri.encode escapes every character outside the listed set, so a space becomes %20
            // while / ? & = and existing % escapes pass through unchanged; a MalformedURLException
            // from here becomes code 6 without any retry.
            URL url = new URL(Uri.encode(ServerHost.resolve(request.getUrl()), "@#&=*+-_.,:!?()/~'%"));//make sure url valid encode...
            connection = (HttpURLConnection) url.openConnection();
            ////////////////////////////////////////////
            // 连接请求头部设置...
            ////////////////////////////////////////////
            connection.setRequestMethod(requestMethod == HttpRequest.METHOD_GET || (requestMethod == HttpRequest.METHOD_UNSET && request.getBody() == null) ? "GET" : "POST");
            connection.setRequestProperty("User-Agent", request.getUserAgent());
            connection.setDoOutput(requestMethod == HttpRequest.METHOD_POST);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setReadTimeout(request.getReadTimeout());
            connection.setConnectTimeout(request.getConnectTimeout());
            // Set before applyHeaders, so a Content-Type in the request's own headers replaces
            // this default.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            applyHeaders(request, connection);///添加额外头部信息...
            ////////////////////////////////////////////
            // POST提交判断...
            ////////////////////////////////////////////
            if ("POST".equals(connection.getRequestMethod())) {
                byte[] postBytes = request.getBody();
                // An explicit body wins; the extra params are form-encoded only when the body is
                // null or empty.
                if (postBytes == null || postBytes.length <= 0) {
                    HashMap<String, String> postData = request.getExtraParams();
                    if (postData != null && !postData.isEmpty()) {//param post
                        StringBuffer sb = new StringBuffer();
                        Set<Map.Entry<String, String>> entrySet = postData.entrySet();
                        for (Map.Entry<String, String> entry : entrySet) {
                            try {
                                // Only values are URL-encoded and keys are appended as given; for
                                // params {a: "x y"} the loop builds "a=x+y&", and the trailing
                                // ampersand is removed below.
                                sb.append(entry.getKey()).append("=")
                                        .append(URLEncoder.encode(entry.getValue(), "UTF-8")).append("&");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        if (sb.length() > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                            // getBytes without a charset uses the platform default encoding.
                            postBytes = sb.toString().getBytes();
                        }
                    }
                }
                if (postBytes != null && postBytes.length > 0) {
                    // Content-Length has to be set before getOutputStream, which opens the
                    // connection; with no bytes to send, nothing is written.
                    connection.setRequestProperty("Content-Length", String.valueOf(postBytes.length));
                    DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
                    dataOutputStream.write(postBytes);
                    dataOutputStream.flush();
                    dataOutputStream.close();
                }
            }
            // When a body was written, getOutputStream has already opened the connection and this
            // call adds nothing; for the remaining requests it opens it.
            connection.connect();
            ////////////////////////////////////////////
            // 连接请求结果解析...
            ////////////////////////////////////////////
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK
                    || HttpURLConnection.HTTP_NO_CONTENT == responseCode) {//200 || 204
                ResponseParser parser = request.getParser();
                if (parser != null) {
                    // The parser receives the live stream, which this method does not close;
                    // disconnect in the finally releases the connection afterwards.
                    result = parser.parse(request, connection.getInputStream());
                } else {
                    InputStream content = null;
                    BufferedInputStream stream = null;
                    try {
                        content = connection.getInputStream();
                        stream = new BufferedInputStream(content);
                        String data = StreamUtils.readString(stream);
                        result = new HttpResponse(responseCode, 3, data);
                        Logger.info("DSP_HTTP", "<HTTP>请求Http完成, 解析响应数据类对象为空, 默认采用String类型进行解析, 解析结果::->" + data);
                    } catch (Exception e) {
                        Logger.error("DSP_HTTP", "<HTTP>请求Http完成, 解析响应数据类对象为空, 默认采用String类型进行解析异常!", e);
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (Exception e) {
                                Logger.logException(e);
                            }
                        }
                        if (content != null) {
                            try {
                                content.close();
                            } catch (Exception e) {
                                Logger.logException(e);
                            }
                        }
                    }
                }
            } else {
                // A 503 zeroes the retry count, so no further attempt is made and null is
                // returned.
                if (responseCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                    request.setRetryCount(0);
                } else if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                        || responseCode == HttpURLConnection.HTTP_SEE_OTHER || responseCode == 307) {
                    // With instance redirects enabled, HttpURLConnection follows same-protocol
                    // redirects itself, so these codes mainly arrive for cross-protocol hops such
                    // as http to https. The target is stored on the request and followed by the
                    // retry below, which uses up one retry.
                    String redirectUrl = getRedirectUrl(request.getUrl(), connection);
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        request.setUrl(redirectUrl);
                    } else {
                        request.setRetryCount(0);
                    }
                }
                //响应码处理...
                int retryTimes = request.getRetryCount();
                Logger.warn("DSP_HTTP", "<HTTP>请求Http失败, 开始进行重试[" + retryTimes + "], 请求Url["
                        + (request != null ? request.getUrl() : "null") + "]响应代码[" + responseCode + "]非200或204." );
                // When the count is already zero, including after a 503 or an unresolved redirect,
                // the method falls through and returns null.
                if (retryTimes > 0) {
                    request.setRetryCount(retryTimes - 1);
                    result = HttpConnector.execute(request);
                }
            }
        } catch (java.net.MalformedURLException error) {
            throw new NetException(6);
        } catch (Exception e) {
            int retryTimes = request.getRetryCount();
            Logger.error("DSP_HTTP", "<HTTP>请求Http异常, 开始进行重试[" + retryTimes + "], 请求Url["
                    + (request != null ? request.getUrl() : "null") + "], 异常信息::->" + e.getMessage(), e);
            if (retryTimes > 0) {
                request.setRetryCount(retryTimes - 1);
                result = HttpConnector.execute(request);
            } else {
                // Timeouts are mapped only after retries run out: a socket read timeout raises
                // code 11 and an Apache connect timeout raises 12, while other exceptions,
                // including ConnectException, keep their type.
                if (e instanceof SocketTimeoutException) {
                    throw new NetException(11);
                } else if (e instanceof ConnectTimeoutException) {
                    throw new NetException(12);
                } else {//unkonwn error
                    throw e;
                }
            }
        } finally {
            // Runs for every attempt, including those whose nested retry has already returned, so
            // each attempt closes its own connection once.
            disconnect(connection);
        }
        return result;
    }

    /**
     * Each header overwrites any earlier value with the same name, including the User-Agent and
     * Content-Type set in execute.
     */
    private static void applyHeaders(HttpRequest request, HttpURLConnection connection) {
        Map<String, String> header = request.getHeaders();
        if (header != null && !header.isEmpty()) {
            Set<Map.Entry<String, String>> entrySet = header.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                if (entry != null) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    private static void disconnect(HttpURLConnection connection) {
        if (connection != null) {
            Logger.debug("DSP_HTTP", "shutDown()");
            connection.disconnect();
        }
    }

    public static String getRedirectUrl(String url, HttpURLConnection conn) {
        if (conn == null) {
            return null;
        }
        //------------------------------
        // 服务端302跳转，取回目的URL信息...
        //------------------------------
        String builtUrl = ConvertUtils.urlToString(conn.getURL());
        try {
            if (TextUtils.isEmpty(builtUrl) || builtUrl.equals(url)) {
                builtUrl = conn.getHeaderField("Location");//获取新的重定向链接...
                if (TextUtils.isEmpty(builtUrl)) {
                    builtUrl = conn.getHeaderField("location");
                }
                //组装严格的url形式...
                if (!TextUtils.isEmpty(url) && !(builtUrl.startsWith("http://") || builtUrl.startsWith("https://"))) {
                    URL requestUrl = new URL(url);
                    builtUrl = requestUrl.getProtocol() + "://" + requestUrl.getHost() + builtUrl;
                }
            }
        } catch (Throwable e1) {
            Logger.error("DSP_HTTP", "<HTTP>请求Http失败, 通过请求链接[" + url + "]获取重定向链接[" + builtUrl + "]异常.", e1);
        }
        return builtUrl;
    }

    @Override
    public void run() {
        connect();
    }

}
