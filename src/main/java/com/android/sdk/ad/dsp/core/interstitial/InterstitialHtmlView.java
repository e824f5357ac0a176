/*
 * WebView sized to the ad area that renders the ad's HTML and treats any navigation the page
 * attempts as an ad click.
 */
package com.android.sdk.ad.dsp.core.interstitial;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.android.sdk.ad.dsp.core.DspAdManager;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;

import java.util.HashMap;

/**
 * Html广告: 展示广告的Html, 点击其中的链接打开广告
 */
public class InterstitialHtmlView extends WebView {

    public InterstitialHtmlView(InterstitialAdView adView) {
        super(adView.getContext());
        setLayoutParams(new RelativeLayout.LayoutParams(adView.adWidth, adView.adHeight));
    }

    public void bindData(final ZZAdEntity entity) {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link, whatever its URL, goes to DspAdManager.handleClick with an empty
                // map. Returning true stops the WebView from loading the link itself.
                DspAdManager.handleClick(entity, new HashMap<String, Integer>());
                return true;
            }
        });
        loadDataWithBaseURL(null, entity.getHtml(), "text/html", "utf-8", null);
    }
}
