/*
 * Maps integer action codes from a Dispatcher bridge onto ad work: building per-platform ad beans
 * from JSON, choosing a per-platform requester for native, express, splash, interstitial, reward
 * video, draw-feed and semi-native ads, preloading an ad space, initialising platform SDKs and
 * wrapping an existing ad. Arguments arrive positionally in an Object array and are cast by index,
 * so each caller must pass the exact order and types that action reads. Requesters built for
 * actions 102008, 102010 and 102015 to 102019 are started inside dispatch. Only 102010 returns its
 * requester, while 102009 returns a splash requester without starting it. An unsupported platform
 * id is reported through the load listener's onError with code 1104002 rather than by throwing.
 */
package com.ak.torch.adloader;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.ak.base.log.AppLog;
import com.ak.torch.base.callback.AdCallback;
import com.ak.torch.base.listener.AdViewListener;
import com.ak.torch.base.listener.RwdVdViewListener;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.base.support.AdSdkSupport;
import com.ak.torch.core.ad.AdWrapper;
import com.ak.torch.core.loader.AdLoadListener;
import com.ak.torch.core.loader.AdRequester;
import com.ak.torch.core.loader.CancellableAdRequester;
import com.ak.torch.api.bridge.Dispatcher;
import com.ak.torch.plak.ads.model.AkAdModel;
import com.ak.torch.plak.ads.preload.AdPreloader;
import com.ak.torch.plak.ads.req.DrawFeedAdapter;
import com.ak.torch.plak.ads.req.InterstitialAdapter;
import com.ak.torch.plak.ads.req.NativeAdapter;
import com.ak.torch.plak.ads.req.NativeExpressAdapter;
import com.ak.torch.plak.ads.req.NativeSemiAdapter;
import com.ak.torch.plak.ads.req.RewardVideoAdapter;
import com.ak.torch.plak.ads.req.SplashAdapter;
import com.ak.torch.plak.ads.req.SplashAdapter2;
import com.ak.torch.plak.bean.AkAdBean;
import com.ak.torch.plcsjsdk.CSJConfig;
import com.ak.torch.plcsjsdk.adapter.req.CSJDrawFeedRequestAdapter;
import com.ak.torch.plcsjsdk.adapter.req.CSJInterstitialRequestAdapter;
import com.ak.torch.plcsjsdk.adapter.req.CSJNativeRequestAdapter;
import com.ak.torch.plcsjsdk.adapter.req.CSJNativeSemiRequesterAdapter;
import com.ak.torch.plcsjsdk.adapter.req.CSJRenderSplashRequestAdapter;
import com.ak.torch.plcsjsdk.adapter.req.CSJRewardVideoRequestAdapter;
import com.ak.torch.plgdtapi.ads.req.GdtNativeAdapter;
import com.ak.torch.plgdtapi.ads.req.GdtNativeExpressAdapter;
import com.ak.torch.plgdtapi.ads.req.GdtRewardVideoAdapter;
import com.ak.torch.plgdtapi.ads.req.GdtSemiNativeAdapter;
import com.ak.torch.plgdtapi.ads.req.GdtSplashAdapter;
import com.ak.torch.plgdtapi.bean.GdtAdBean;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkNativeRequestAdapter;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkSemiNativeRequestAdapter;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkSplashRequestAdapter;
import com.ak.torch.plhuaweisdk.HuaWeiConfig;
import com.ak.torch.plhuaweisdk.adapter.req.HuaWeiNativeRequesterAdapter;
import com.ak.torch.plhuaweisdk.adapter.req.HuaWeiSplashRequestAdapter;
import com.ak.torch.plinmobiapi.ads.req.InmobiNativeAdapter;
import com.ak.torch.plinmobiapi.ads.req.InmobiNativeExpressAdapter;
import com.ak.torch.plinmobiapi.ads.req.InmobiSemiNativeAdapter;
import com.ak.torch.plinmobiapi.ads.req.InmobiSplashAdapter;
import com.ak.torch.plinmobiapi.bean.InmobiAdBean;
import com.ak.torch.plopposdk.OppoConfig;
import com.ak.torch.plopposdk.adapter.req.OppoNativeRequestAdapter;
import com.ak.torch.plopposdk.adapter.req.OppoSplashRequestAdapter;
import com.ak.torch.plvivosdk.VivoConfig;
import com.ak.torch.plvivosdk.adapter.req.VivoNativeRequestAdapter;
import com.ak.torch.plvivosdk.adapter.req.VivoSplashRequestAdapter;
import com.ak.torch.plxiaomisdk.MiConfig;
import com.ak.torch.plxiaomisdk.adapter.req.MiSplashRequestAdapter;
import com.ak.torch.shell.adspace.AdSpace;

import org.json.JSONObject;

/**
 * 媒体广告加载
 *
 */
public class AdLoaderFactory implements Dispatcher {
    /**
     * Private so the only instance is the one getInstance creates.
     */
    private AdLoaderFactory() {
    }

    /**
     * Volatile so a thread that reads it outside the lock in getInstance sees a fully constructed
     * object, which double-checked locking needs.
     */
    private static volatile AdLoaderFactory instance;

    /**
     * The outer null check skips locking once the instance exists; the inner check, under the
     * class lock, stops two threads that both saw null from each creating an instance.
     */
    public static AdLoaderFactory getInstance() {
        if (null == instance) {
            synchronized (AdLoaderFactory.class) {
                if (null == instance) {
                    instance = new AdLoaderFactory();
                }
            }
        }
        return instance;
    }

    @Override
    public Object dispatch(int action, Object... args) {
        // Nothing here catches bad arguments: a wrong type throws ClassCastException, too few
        // entries throw ArrayIndexOutOfBoundsException, and a null where an int or boolean is
        // unboxed throws NullPointerException. An action code not listed falls through to the
        // final return null with no side effect.
        switch (action) {
            case 102007:
                // Gives back the bean, or null when the type is unsupported or building it failed;
                // see createAdBean.
                return createAdBean((int) args[0], (JSONObject) args[1]);
            case 102008:
                Context context = (Context) args[0];
                AdRequest request = (AdRequest) args[1];
                // Called without a null check in the unsupported branch, so a null listener throws
                // there instead of reporting the error.
                final AdLoadListener listener = (AdLoadListener) args[2];
                AdRequester adRequester;
                // The platform id picks the platform adapter for native ads; values 5, 8 and
                // anything above 9 have no adapter here and end in the error callback.
                switch (request.getPlatformId()) {
                    case 1:
                        adRequester = new NativeAdapter(request, listener);
                        break;
                    case 2:
                        adRequester = new GdtNativeAdapter(request, listener);
                        break;
                    case 3:
                        adRequester = new InmobiNativeAdapter(request, listener);
                        break;
                    case 4:
                        adRequester = new OppoNativeRequestAdapter(request, listener);
                        break;
                    case 6:
                        adRequester = new GdtSdkNativeRequestAdapter(request, listener);
                        break;
                    case 7:
                        // Only the platform 7 adapter takes the Context; every other branch leaves
                        // args[0] unused.
                        adRequester = new VivoNativeRequestAdapter(context, request, listener);
                        break;
                    case 9:
                        adRequester = new CSJNativeRequestAdapter(request, listener);
                        break;
                    default:
                        adRequester = null;
                }
                if (null == adRequester) {
                    listener.onError(request.getPlatformId(), false,
                            1104002, "not support the ad type.");
                } else {
                    // The requester is started but not returned, and this action ends with null,
                    // so results reach the caller only through the listener.
                    adRequester.request();
                }
                break;

            case 102009:
                // Returns the requester without calling request(), so the caller must start it.
                // For an unsupported platform null comes back and, unlike the other request
                // actions, no onError is sent.
                if (null == args[1])
                    return createSplashAdapter((AdRequest) args[0], null, (String) args[2],
                            (String) args[3], (AdLoadListener) args[4], (AdViewListener) args[5]);
                else
                    return createSplashAdapter((AdRequest) args[0], (Activity) args[1], (String) args[2],
                            (String) args[3], (AdLoadListener) args[4], (AdViewListener) args[5]);
            case 102010:
                AdRequest expressRequest = (AdRequest) args[0];
                // Forwarded only to the platform 1 adapter; for example platform 2 with render
                // type 0 builds its adapter, while render type 1 ends in onError.
                int nativeRenderType = (int) args[1];
                AdLoadListener expressListener = (AdLoadListener) args[2];
                CancellableAdRequester expressAdRequester = null;
                // Express native ads support only platforms 1 to 3; platforms 2 and 3 also reject
                // render type 1, which leaves expressAdRequester null and triggers the error below.
                switch (expressRequest.getPlatformId()) {
                    case 1:
                        expressAdRequester = new NativeExpressAdapter(expressRequest, nativeRenderType, expressListener);
                        break;
                    case 2:
                        if (nativeRenderType != 1)
                            expressAdRequester = new GdtNativeExpressAdapter(expressRequest, expressListener);
                        break;
                    case 3:
                        if (nativeRenderType != 1) {
                            expressAdRequester = new InmobiNativeExpressAdapter(expressRequest, expressListener);
                        }
                        break;
                }
                if (null != expressAdRequester)
                    expressAdRequester.request();
                else
                    expressListener.onError(expressRequest.getPlatformId(), false,
                            1104002, "not support the ad type.");
                // Returned after request() has started so the caller can cancel the load later;
                // null when the platform was rejected, after onError has already fired.
                return expressAdRequester;
            case 102011:
                AdSpace adSpace = (AdSpace) args[0];
                boolean selfControl = (boolean) args[1];
                // All preloading work is left to the preloader singleton; this action returns
                // null.
                AdPreloader.getInstance().preload(adSpace, selfControl);
                break;
            case 102013:
                int platform = (int) args[0];
                String appId = (String) args[1];
                // A platform is initialised only when its support check passes. A failed check, or
                // any id other than 4, 5, 7, 9 or 10, is skipped without an error callback.
                switch (platform) {
                    case 4:
                        if (AdSdkSupport.isOppoSupported())
                            OppoConfig.init(appId, null);
                        break;
                    case 5:
                        if (AdSdkSupport.isMiSupported())
                            MiConfig.init(appId);
                        break;
                    case 7:
                        if (AdSdkSupport.isVivoSupported())
                            VivoConfig.init(appId);
                        break;
                    case 9:
                        if (AdSdkSupport.isCsjSupported())
                            CSJConfig.init(appId);
                        break;
                    case 10:
                        // Platform 10 initialises without using appId.
                        if (AdSdkSupport.isHuaWeiSupported())
                            HuaWeiConfig.init();
                        break;
                    default:
                        break;
                }
                break;
            case 102014:
                int type = (int) args[0];
                BaseAd baseAd = (BaseAd) args[1];
                // Wraps an already built ad instead of parsing JSON; the type and the byte 0 go to
                // the model constructor unchanged.
                return new AdWrapper(new AkAdModel(baseAd, type, (byte) 0));
            case 102015:
                AdRequest adRequest = (AdRequest) args[0];
                Activity activity = (Activity) args[1];
                FrameLayout container = (FrameLayout) args[2];
                AdLoadListener loadListener = (AdLoadListener) args[3];
                AdViewListener adViewListener = (AdViewListener) args[4];
                // Passed unchanged to the splash adapter. This action accepts only platform 1,
                // whereas createSplashAdapter covers nine platform ids.
                int countdown = (int) args[5];
                AdRequester splashAdRequester = null;
                switch (adRequest.getPlatformId()) {
                    case 1:
                        splashAdRequester = new SplashAdapter(adRequest, activity, container, loadListener, adViewListener, countdown);
                        break;
                }
                if (null == splashAdRequester)
                    loadListener.onError(adRequest.getPlatformId(), false,
                            1104002, "not support the ad type.");
                else
                    splashAdRequester.request();
                break;
            case 102016:
                //插屏广告接入
                AdRequest interstitialRequest = (AdRequest) args[0];
                Activity interstitialActivity = (Activity) args[1];
                AdLoadListener interstitialListener = (AdLoadListener) args[2];
                AdViewListener interstitialViewListener = (AdViewListener) args[3];

                AdRequester interstitialAdRequester = null;
                // Platform 9 needs interstitialViewListener to be a TorchAdViewLoaderListener, or the
                // cast throws before any request is made.
                switch (interstitialRequest.getPlatformId()) {
                    case 1:
                        interstitialAdRequester = new InterstitialAdapter(interstitialRequest, interstitialListener, interstitialActivity, interstitialViewListener);
                        break;
                    case 9:
                        interstitialAdRequester = new CSJInterstitialRequestAdapter(interstitialActivity, interstitialRequest, interstitialListener, (TorchAdViewLoaderListener) interstitialViewListener);
                        break;
                }

                if (null != interstitialAdRequester) {
                    interstitialAdRequester.request();
                } else {
                    interstitialListener.onError(interstitialRequest.getPlatformId(), false,
                            1104002, "not support the ad type.");
                }
                break;
            case 102017:
                //激励视频广告接入
                AdRequest rewardVideoRequest = (AdRequest) args[0];
                Activity rewardVideoActivity = (Activity) args[1];
                AdLoadListener rewardVideoListener = (AdLoadListener) args[2];
                AdCallback rewardVideoCallBack = (AdCallback) args[3];
                // Forwarded to the platform 1 and 2 adapters; the platform 9 adapter is built
                // without it.
                boolean isLunSplash = (boolean) args[4];

                AdRequester adRewardVideoRequester = null;

                switch (rewardVideoRequest.getPlatformId()) {
                    case 1:
                        adRewardVideoRequester = new RewardVideoAdapter(rewardVideoRequest, rewardVideoActivity, rewardVideoListener, rewardVideoCallBack, isLunSplash);
                        break;
                    case 2:
                        // Platforms 2 and 9 cast the callback to RwdVdViewListener, so a callback
                        // of another type throws here before any request; platform 1 accepts any
                        // AdCallback.
                        adRewardVideoRequester = new GdtRewardVideoAdapter(rewardVideoRequest, rewardVideoActivity, rewardVideoListener, (RwdVdViewListener) rewardVideoCallBack, isLunSplash);
                        break;
                    case 9:
                        adRewardVideoRequester = new CSJRewardVideoRequestAdapter(rewardVideoRequest, rewardVideoActivity, rewardVideoListener, (RwdVdViewListener) rewardVideoCallBack);
                        break;
                }
                if (null != adRewardVideoRequester) {
                    adRewardVideoRequester.request();
                } else {
                    rewardVideoListener.onError(rewardVideoRequest.getPlatformId(), false,
                            1104002, "not support the ad type.");
                }
                break;
            case 102018:
                AdRequest drawFeedRequest = (AdRequest) args[0];
                // args[1] is never read for this action; the listener comes from index 2.
                AdLoadListener drawFeedAdListener = (AdLoadListener) args[2];
                AdRequester adDrawFeedRequester = null;

                switch (drawFeedRequest.getPlatformId()) {
                    case 1:
                        adDrawFeedRequester = new DrawFeedAdapter(drawFeedRequest, drawFeedAdListener);
                        break;
                    case 9:
                        adDrawFeedRequester = new CSJDrawFeedRequestAdapter(drawFeedRequest, drawFeedAdListener);
                        break;
                }
                if (null != adDrawFeedRequester) {
                    adDrawFeedRequester.request();
                } else {
                    // The only branch that checks the listener for null, so a missing listener
                    // here drops the unsupported-platform error instead of throwing.
                    if (null != drawFeedAdListener) {
                        drawFeedAdListener.onError(drawFeedRequest.getPlatformId(), false,
                                1104002, "not support the ad type.");
                    }
                }
                break;
            case 102019:
                AdRequest semiNativeRequest = (AdRequest) args[0];
                AdLoadListener semiLoadListener = (AdLoadListener) args[1];
                AdRequester semiAdRequester = null;

                // Six platform ids are accepted: 1, 2, 3, 6, 9 and 10; any other id, such as 4 or
                // 7, reaches onError below.
                switch (semiNativeRequest.getPlatformId()) {
                    case 1:
                        semiAdRequester = new NativeSemiAdapter(semiNativeRequest, semiLoadListener);
                        break;
                    case 2:
                        semiAdRequester = new GdtSemiNativeAdapter(semiNativeRequest, semiLoadListener);
                        break;
                    case 3:
                        semiAdRequester = new InmobiSemiNativeAdapter(semiNativeRequest, semiLoadListener);
                        break;
                    case 6:
                        semiAdRequester = new GdtSdkSemiNativeRequestAdapter(semiNativeRequest, semiLoadListener);
                        break;
                    case 9:
                        semiAdRequester = new CSJNativeSemiRequesterAdapter(semiNativeRequest, semiLoadListener);
                        break;
                    case 10:
                        semiAdRequester = new HuaWeiNativeRequesterAdapter(semiNativeRequest, semiLoadListener);
                        break;
                }
                if (null != semiAdRequester) {
                    semiAdRequester.request();
                } else {
                    semiLoadListener.onError(semiNativeRequest.getPlatformId(), false,
                            1104002, "not support the ad type.");
                }

                break;
        }
        // Reached by every case that breaks rather than returns, so actions 102008, 102011, 102013
        // and 102015 to 102019, plus unknown codes, all yield null.
        return null;
    }

    /**
     * 创建开屏对象
     */
    private static AdRequester createSplashAdapter(AdRequest adRequest, Activity activity,
                                                   String cntlVal, String appID,
                                                   AdLoadListener loadListener,
                                                   AdViewListener adViewListener) {
        // Maps the platform id to a splash adapter without starting it. Platforms 1 to 3 ignore
        // activity, cntlVal, appID and adViewListener. Platforms 4 and above cast adViewListener
        // to TorchAdViewLoaderListener, which throws if it is another type. Returns null for
        // unsupported platforms.
        switch (adRequest.getPlatformId()) {
            case 1:
                return new SplashAdapter2(adRequest, loadListener);
            case 2:
                return new GdtSplashAdapter(adRequest, loadListener);
            case 3:
                return new InmobiSplashAdapter(adRequest, loadListener);
            case 4:
                // Platforms 4 and 7 also take cntlVal and appID; the other platforms above 3 take
                // only the activity, which is null when dispatch got a null args[1].
                return new OppoSplashRequestAdapter(adRequest, activity, cntlVal, appID, loadListener, (TorchAdViewLoaderListener) adViewListener);
            case 5:
                return new MiSplashRequestAdapter(adRequest, activity, loadListener, (TorchAdViewLoaderListener) adViewListener);
            case 6:
                return new GdtSdkSplashRequestAdapter(adRequest, activity, loadListener, (TorchAdViewLoaderListener) adViewListener);
            case 7:
                return new VivoSplashRequestAdapter(adRequest, activity, cntlVal, appID, loadListener, (TorchAdViewLoaderListener) adViewListener);
            case 9:
                return new CSJRenderSplashRequestAdapter(adRequest, activity, loadListener, (TorchAdViewLoaderListener) adViewListener);
            case 10:
                return new HuaWeiSplashRequestAdapter(adRequest, activity, loadListener, (TorchAdViewLoaderListener) adViewListener);
            // Platform 8, and any id outside 1 to 10, ends here, and dispatch returns this null to
            // its caller.
            default:
                return null;
        }
    }

    /**
     * 创建媒体Bean
     *
     * @param type     媒体平台
     * @param response json
     * @return BaseAd
     */
    private static BaseAd createAdBean(int type, JSONObject response) {
        // Catching Throwable means a bean constructor that fails on malformed JSON, or a failing
        // support check, is logged and becomes null instead of propagating to dispatch.
        try {
            // Each type builds a bean only when its support check passes. For example, type 2 with
            // support off returns null without reading the JSON; type 4 or above skips the switch
            // and returns null at the end.
            switch (type) {
                case 1:
                    return AdSdkSupport.isAkSupported() ? new AkAdBean(response) : null;
                case 2:
                    return AdSdkSupport.isGdtSupported() ? new GdtAdBean(response) : null;
                case 3:
                    return AdSdkSupport.isInmobiSupported() ? new InmobiAdBean(response) : null;
            }
        } catch (Throwable e) {
            AppLog.error(e);
        }
        return null;
    }
}
