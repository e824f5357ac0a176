/*
 * Holds the settings for one HTTP request: URL, body, method, timeouts, headers, retry rules,
 * callback and parser. The constructors reject an empty URL, and setUrl ignores empty values, so a
 * constructed request always keeps a non-empty URL. getParser falls back to a StringResponseParser
 * when none is set. reset drops the body, headers, callback and parser so the object stops
 * referencing them. The cancel flag is read and written under the object's lock.
 */
package com.android.sdk.ad.dsp.framework.net.request;

import android.text.TextUtils;

import com.android.sdk.ad.dsp.framework.net.NetCallback;
import com.android.sdk.ad.dsp.framework.net.parser.ResponseParser;
import com.android.sdk.ad.dsp.framework.net.parser.StringResponseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存http请求的数据和参数，包括请求的url,通信方式（post或get）,post数据方式，超时时间,请求回调接口。
 * 
 */
public class HttpRequest {
    public static final int METHOD_UNSET = -1;
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    /**
     * Starting value of method; it equals none of METHOD_UNSET, METHOD_GET or METHOD_POST.
     */
    private static final int DEFAULT_METHOD = 2;

    /**
     * 30 000 ms read timeout and 15 000 ms connect timeout unless the setters change them.
     */
    private static final int DEFAULT_READ_TIMEOUT = 30 * 1000;

    private static final int DEFAULT_CONNECT_TIMEOUT = 15 * 1000;

    /**
     * 通信类型：默认为普通类型
     */
    public int type = 0;

    private int method = DEFAULT_METHOD;// 请求类型 如METHOD_GET,METHOD_POST
    /**
     * Starts at -1; only setPriority and getPriority touch it here.
     */
    private int priority = -1;

    /**
     * 请求是否已取消
     */
    private boolean cancelled = false;
    private int connectTimeout = DEFAULT_CONNECT_TIMEOUT; // ms
    private int readTimeout = DEFAULT_READ_TIMEOUT;// 超时时间ms
    /**
     * 通信回调
     */
    private NetCallback callback;
    private ResponseParser parser;
    /**
     * 请求url
     */
    private String url;
    /**
     * 请求使用的userAgent，为空时使用缺省的Android
     */
    private String userAgent;

    /**
     * 请求数据
     */
    private byte[] body;

    /**
     * Whether or not the request should be retried if the first attempt fails.
     */
    private boolean retryEnabled = true;

    /**
     * 请求header
     */
    private Map<String, String> headers;
    /**
     * Kept within 0 to 10 by setRetryCount, with a default of 5.
     */
    private int retryCount = 5;
    private HashMap<String, String> extraParams;

    /**
     * 构造
     * 
     * @param url 请求url,url不能为空
     * @param data 请求数据
     * @param callback 通信回调
     * @throws Exception 当url为空抛异常
     */
    public HttpRequest(String url, byte[] data, NetCallback callback) throws Exception {
        // Both null and "" are rejected, and the other two constructors pass through here, so
        // every instance starts with a usable URL.
        if (TextUtils.isEmpty(url)) {
            throw new Exception("url==null");
        }
        this.setUrl(url);
        this.body = data;
        this.callback = callback;
    }

    /**
     * 构造，不设置回调
     * 
     * @param url 通信url
     * @throws Exception 当url为空抛出异常
     */
    public HttpRequest(String url) throws Exception {
        this(url, null, null);
    }

    /**
     * 构造
     * 
     * @param url 通信url
     * @param callback 通信回调
     * @throws Exception 当url为空抛出异常
     */
    public HttpRequest(String url, NetCallback callback) throws Exception {
        this(url, null, callback);
    }

    /**
     * Created lazily, so after setParser(null) or reset the next call returns a fresh
     * StringResponseParser.
     */
    public ResponseParser getParser() {
        if (null == parser) {
            parser = new StringResponseParser();
        }
        return parser;
    }

    public void setParser(ResponseParser parser) {
        this.parser = parser;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    /**
     * Delegates to copy, which returns null in this class unless a subclass overrides it.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connTimeout) {
        this.connectTimeout = connTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int timeout) {
        this.readTimeout = timeout;
    }

    public NetCallback getCallback() {
        return callback;
    }

    public void setCallback(NetCallback callback) {
        this.callback = callback;
    }

    /**
     * A null or empty argument is silently ignored and the previous URL kept.
     */
    public void setUrl(String url) {
        if (TextUtils.isEmpty(url))
            return;
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setRetryEnabled(boolean enable) {
        retryEnabled = enable;
    }

    public boolean isRetryEnabled() {
        return retryEnabled;
    }

    /**
     * Add a header to the request
     */
    public void addHeader(String name, String value) {
        // Adding a name twice replaces the earlier value; the map is created on first add, so
        // getHeaders returns null until then and again after reset.
        if (name == null || value == null) {
            throw new IllegalArgumentException("addHeader must have name and value");
        } else {
            if (headers == null) {
                headers = new HashMap<String, String>();
            }
            headers.put(name, value);
            return;
        }
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Synchronized so that a cancel set on one thread is seen by another thread polling this flag.
     */
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    public synchronized void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * 重试次数，取值范围0~10，默认5
     */
    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int toTryCount) {
        // Out-of-range values such as -1 or 11 reset the count to the default 5 instead of clamping
        // them.
        if (toTryCount < 0 || toTryCount > 10) {
            retryCount = 5;
        } else {
            retryCount = toTryCount;
        }
    }

    public HttpRequest copy() {
        // 默认不支持复制，返回null
        return null;
    }

    /**
     * 释放请求持有的数据、header、回调和解析类
     */
    public void reset() {
        // Only the body, headers, callback and parser are cleared; the URL, method, timeouts,
        // retry settings and cancel flag keep their values.
        if (body != null) {
            body = null;
        }
        if (null != headers) {
            headers.clear();
            headers = null;
        }
        if (null != callback) {
            callback = null;
        }
        if (null != parser) {
            parser = null;
        }
    }

    public void setExtraParams(HashMap<String, String> params) {
        this.extraParams = params;
    }

    public HashMap<String, String> getExtraParams() {
        return this.extraParams;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * 取得userAgent
     * 
     * @return 返回userAgent字符串
     */
    public String getUserAgent() {
        // A null or empty userAgent yields "Android".
        if (TextUtils.isEmpty(userAgent)) {
            return "Android";
        }

        return userAgent;
    }

    /**
     * 设置userAgent
     * 
     * @param ua userAgent字符串
     */
    public void setUserAgent(String ua) {
        this.userAgent = ua;
    }
}
