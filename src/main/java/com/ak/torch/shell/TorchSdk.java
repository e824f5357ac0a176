/*
 * Static entry point of the SDK: initSdk and setPositionIds write shared SdkConfig fields that
 * other code reads, such as the install page's checks on download and position ids. Each create
 * method builds and returns a new ad loader or ad view object for the given ad space. No instance
 * can be made, because the only constructor is private. clearCache hands its work to
 * ClearCacheTask on the task executor rather than doing it on the caller's thread.
 */
package com.ak.torch.shell;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.ak.base.log.AppLog;
import com.ak.common.task.TaskExecutor;
import com.ak.torch.base.codec.StringCodec;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.listener.AdActionListener;
import com.ak.torch.base.listener.AdSettings;
import com.ak.torch.base.listener.AdViewListener;
import com.ak.torch.base.listener.LoadListener;
import com.ak.torch.base.listener.RewardListener;
import com.ak.torch.base.listener.SplashViewListener;
import com.ak.torch.core.TorchCore;
import com.ak.torch.core.ad.AdController;
import com.ak.torch.core.ad.ExtendedAdController;
import com.ak.torch.core.loader.nativead.AdLoader;
import com.ak.torch.core.loader.nativead.MultiAdLoader;
import com.ak.torch.core.loader.splash.SplashAdLoader;
import com.ak.torch.core.loader.splash.SplashOptions;
import com.ak.torch.core.loader.splash.SplashPreloader;
import com.ak.torch.core.loader.splash.SplashPreloaderImpl;
import com.ak.torch.core.loader.view.exit.ExitAdController;
import com.ak.torch.core.loader.view.exit.ExitDialogApi;
import com.ak.torch.core.loader.view.floatad.FloatAdCallback;
import com.ak.torch.core.loader.view.floatad.FloatAdManager;
import com.ak.torch.core.loader.view.interstitial.InterstitialAd;
import com.ak.torch.core.loader.view.interstitial.InterstitialAdImpl;
import com.ak.torch.core.loader.view.interstitial.InterstitialView;
import com.ak.torch.core.loader.view.interstitial.ModeAwareView;
import com.ak.torch.core.loader.view.pendant.PendantAd;
import com.ak.torch.core.loader.view.pendant.PendantAdImpl;
import com.ak.torch.core.loader.view.reward2.RewardAd;
import com.ak.torch.core.loader.view.reward2.RewardAdImpl;
import com.ak.torch.core.loader.view.splash.SplashAdBuilder;
import com.ak.torch.policy.type.AdTypeResolver;
import com.ak.torch.shell.adspace.AdSpace;
import com.ak.torch.shell.callback.Callback;
import com.lucan.ajtools.annotations.AJDelete;
import com.lucan.ajtools.tag.Indate;

import java.util.List;

@AJDelete
public class TorchSdk {

  public static final int MODE_NONE = -1;
  @Deprecated
  @AJDelete(indate = {Indate.GAME, Indate.JIAGU})
  public static final int MODE_LEGACY = 1;

  private TorchSdk() {
  }

  /**
   * An empty key logs a message and returns before any config is written or the core is
   * initialised. Otherwise the key is stored only in encoded form, and the debug and log flags are
   * set before TorchCore init runs.
   */
  public static void initSdk(@NonNull Context context, @NonNull String sdkKey, boolean debugMode, boolean logEnabled) {
    if (TextUtils.isEmpty(sdkKey)) {
      AppLog.info("初始化失败，AppKey为空");
      return;
    }
    SdkConfig.sdkKey = StringCodec.encode(sdkKey);
    SdkConfig.debugMode = debugMode;
    SdkConfig.logEnabled = logEnabled;
    TorchCore.prepare().init(context);
  }

  /**
   * downloadEnabled is written first and then forced to false when no ids are given, in which case
   * hosts keeps its earlier value. Example: setPositionIds(true) with no ids leaves
   * downloadEnabled false, so the install page closes at once. The ids keep their order: the first
   * feeds slot 0 and the second, if present, slot 1.
   */
  public static void setPositionIds(boolean downloadEnabled, String... positionIds) {
    SdkConfig.downloadEnabled = downloadEnabled;
    if (positionIds == null || positionIds.length <= 0)
    {
      SdkConfig.downloadEnabled = false;
      AppLog.info("广告位ID非法，该设置将不会生效");
      return;
    }
    SdkConfig.hosts = positionIds;
  }

  @AJDelete(indate = {Indate.GAME, Indate.JIAGU})
  public static void setGlobalCallback(AdSettings callBack) {
    // A later call replaces the stored settings object.
    SdkConfig.settings = callBack;
  }

  @AJDelete(indate = {Indate.GAME, Indate.JIAGU})
  public static AdLoader createAdLoader(Context context, LoadListener<List<AdController>> callback, AdSpace... adSpaces) {
    return new MultiAdLoader(context, callback, adSpaces);
  }

  @AJDelete(indate = Indate.JIAGU)
  public static SplashPreloader createNativeLoader(Context context, AdSpace adSpace) {
    return new SplashPreloaderImpl(adSpace);
  }

  @AJDelete(indate = {Indate.GAME, Indate.JIAGU})
  public static SplashOptions createBiddingLoader(Context context, AdSpace adSpace, LoadListener<ExtendedAdController> listener) {
    return new SplashAdLoader(adSpace, listener);
  }

  @AJDelete(indate = Indate.JIAGU)
  public static SplashAdBuilder createSplashView(Activity activity, AdSpace adSpace, AdViewListener callback) {
    // The fully qualified name is needed because SplashAdLoader is already imported from the
    // splash loader package, and this view-based class is a different type.
    return new com.ak.torch.core.loader.view.splash.SplashAdLoader(activity, adSpace, callback);
  }

  @AJDelete(indate = Indate.JIAGU)
  public static SplashAdBuilder createSplashViewNoActivity(AdSpace adSpace, SplashViewListener callback) {
    return new com.ak.torch.core.loader.view.splash.SplashAdLoader(adSpace, callback);
  }

  public static void setChannel(Context context, String channel) {
    // prepare runs before setChannel, the same order ClearCacheTask uses; the context is not used.
    TorchCore.prepare();
    TorchCore.setChannel(channel);
  }

  @AJDelete(indate = Indate.JIAGU)
  public static void clearCache(Context context, Callback callback) {
    TaskExecutor.execute(new ClearCacheTask(callback));
  }

  @AJDelete(indate = Indate.JIAGU)
  public static SplashAdBuilder createSplashAdView(Activity activity, AdSpace adSpace, AdViewListener callBack) {
    return new com.ak.torch.core.loader.view.splash.SplashAdLoader(activity, adSpace, callBack);
  }

  @Nullable
  @AJDelete(indate = Indate.JIAGU)
  public static ModeAwareView createBannerView(@NonNull Activity activity, @NonNull AdSpace adSpace, @NonNull FrameLayout adContainer, AdViewListener callBack) {
    return new InterstitialView(activity, adSpace, callBack, adContainer);
  }

  @Nullable
  @AJDelete(indate = Indate.JIAGU)
  public static InterstitialAd createInterstitial(Activity activity, AdSpace adSpace, AdViewListener callback) {
    return new InterstitialAdImpl(activity, adSpace, callback);
  }

  @Nullable
  @AJDelete(indate = Indate.JIAGU)
  public static RewardAd createRewardAd(Activity activity, AdSpace adSpace, RewardListener callback) {
    // Delegates with isPlayLoading set to true.
    return createRewardAdWithOption(activity, adSpace, callback, true);
  }

  @Nullable
  @AJDelete(indate = Indate.JIAGU)
  public static RewardAd createRewardAdWithOption(Activity activity, AdSpace adSpace, RewardListener callback, boolean isPlayLoading) {
    return new RewardAdImpl(activity, adSpace, callback, isPlayLoading);
  }

  @Nullable
  public static FloatAdCallback createFloatAd(Activity activity, AdSpace adSpace, AdViewListener callback) {
    return new FloatAdManager(activity, adSpace, callback);
  }

  @Nullable
  public static ExitDialogApi createExitAd(Context context, AdSpace adSpace, AdActionListener callback) {
    return new ExitAdController(context, adSpace, callback);
  }

  @Nullable
  public static PendantAd createPendantAd(Activity activity, AdSpace adSpace, AdViewListener callback) {
    // The ad type is resolved from the space id on every call, before the pendant ad is built.
    int adType = new AdTypeResolver().resolve(adSpace.getAdSpaceId());
    return new PendantAdImpl(activity, adSpace, adType, callback);
  }
}
