/*
 * Declares a connector's lifecycle: a blocking or background connection, cancellation and release.
 */
package com.android.sdk.ad.dsp.framework.net.connector;

public interface ConnectorListener {

    void connect();

    void connectAsync();

    void cancel();

    void release();

}
