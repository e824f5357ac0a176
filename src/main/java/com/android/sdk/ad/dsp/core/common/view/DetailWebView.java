/*
 * Activity that shows an ad's landing page in a JavaScript-enabled WebView, loading the intent's
 * url through ServerHost.resolve. Downloads started by the page go to AppDownloadManager together
 * with the ad held in the static adEntity, which must be set before the page is launched. The
 * static current points at the live instance, so the static onReceive can close it once the ad's
 * package is installed.
 */
package com.android.sdk.ad.dsp.core.common.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.sdk.ad.dsp.core.common.download.AppDownloadManager;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.dbs.ServerHost;

/**
 * 广告落地页: 以WebView打开Intent中的"url", 页面中的下载交给广告应用下载
 */
public class DetailWebView extends Activity {

    /** 打开落地页的广告 */
    public static ZZAdEntity adEntity;
    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to this instance. That
     * way a newer page is not forgotten when an older one is destroyed.
     */
    private static DetailWebView current;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // adEntity is read when the download starts, not when the page opened, so it is
                // whichever ad was set most recently.
                AppDownloadManager.startDownload(getApplicationContext(), url, adEntity);
            }
        });
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(ServerHost.resolve(url));
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the activity only when no history is left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /** 广告的应用已安装时关闭落地页 */
    public static void onReceive(BroadcastReceiver receiver, Intent intent) {
        ZZAdEntity ad = adEntity;
        // Finishes only on a package-added broadcast whose package name, the scheme-specific part
        // of the data URI, equals the ad's package.
        if (current != null && ad != null && Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null
                && intent.getData().getSchemeSpecificPart().equals(ad.getPackageName())) {
            current.finish();
        }
    }
}
