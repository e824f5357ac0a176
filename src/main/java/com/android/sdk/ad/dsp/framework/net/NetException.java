/*
 * Checked exception that carries a numeric network error code, which callers read from the public
 * final field.
 */
package com.android.sdk.ad.dsp.framework.net;

/**
 * 网络请求异常, 带错误码(6无效链接, 11读超时, 12连接超时)
 */
public class NetException extends Exception {

    public final int mErrorCode;

    public NetException(int errorCode) {
        super("net error " + errorCode);
        this.mErrorCode = errorCode;
    }
}
