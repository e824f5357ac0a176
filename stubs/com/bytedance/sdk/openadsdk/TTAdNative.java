/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not that SDK: the ad loader. Each load
 * answers on the main looper with ads made from the AdSlot (its code id, size and count) through
 * the listener, or with onError when the slot has no code id.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every load here answers at once on the main looper without a network, and an empty code id is
 * its only failure; the SDK itself can also fail for other reasons, such as no fill or a network
 * error.
 */
public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * timeoutMillis is ignored and onTimeout is never called in this stub, unlike the SDK, which
     * reports onTimeout when the splash ad does not load within that time.
     */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeoutMillis) {
        StandInAd.MAIN.post(() -> {
            if (!noAd(slot, listener)) {
                View view = StandInAd.view(context, "开屏", slot.codeId);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onSplashAdLoad(new TTSplashAd(view));
            }
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, "信息流");
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, "横幅");
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, "插屏");
    }

    /** Text feed ads, without pictures. */
    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        StandInAd.MAIN.post(() -> {
            if (!noAd(slot, listener)) {
                List<TTFeedAd> ads = new ArrayList<>();
                for (int i = 1; i <= slot.adCount; i++) {
                    ads.add(new TTFeedAd(slot, i));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    /** Picture ads, each with one picture of the accepted image size. */
    public void loadNativeAd(final AdSlot slot, final NativeAdListener listener) {
        StandInAd.MAIN.post(() -> {
            if (!noAd(slot, listener)) {
                List<TTNativeAd> ads = new ArrayList<>();
                for (int i = 1; i <= slot.adCount; i++) {
                    ads.add(new TTNativeAd(slot, i, Collections.singletonList(new TTImage(slot.imgAcceptedWidth,
                            slot.imgAcceptedHeight, "https://creative.invalid/" + slot.codeId + "/" + i + ".png"))));
                }
                listener.onNativeAdLoad(ads);
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        StandInAd.MAIN.post(() -> {
            if (!noAd(slot, listener)) {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
                listener.onRewardVideoCached();
            }
        });
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener, final String format) {
        StandInAd.MAIN.post(() -> {
            if (!noAd(slot, listener)) {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < slot.adCount; i++) {
                    ads.add(new TTNativeExpressAd(context, slot, format));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    private static boolean noAd(AdSlot slot, ErrorListener listener) {
        if (TextUtils.isEmpty(slot.codeId)) {
            listener.onError(StandInAd.NO_AD, "no ad for code id '" + slot.codeId + "'");
            return true;
        }
        return false;
    }

    interface ErrorListener {
        void onError(int code, String message);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener extends ErrorListener {
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeAdListener extends ErrorListener {
        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface SplashAdListener extends ErrorListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
