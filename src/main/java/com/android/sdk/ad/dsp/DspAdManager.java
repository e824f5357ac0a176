/*
 * Provides the static entry points through which a host app starts the DSP ad module and asks for
 * splash, interstitial, banner and info-flow ads. init() must run first: it creates the single
 * instance, whose constructor prepares TaskExecutor, and that instance holds the shared state.
 * That state is the persisted init flag that gates the one-time device and SDK report, the
 * throttle timestamp, and the IP that a background request fetches. Each show method builds an
 * empty RelativeLayout and hands it to AdLoader with a numeric ad-type code. It treats a load as
 * usable only when the returned entity's type matches that code, then attaches the layout to the
 * caller's container on the UI thread.
 */
package com.android.sdk.ad.dsp;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.sdk.ad.AdManager;
import com.android.sdk.ad.common.log.AdLogger;
import com.android.sdk.ad.dsp.core.AdLoader;
import com.android.sdk.ad.dsp.core.common.DspConstants;
import com.android.sdk.ad.dsp.core.common.util.DeviceInfo;
import com.android.sdk.ad.dsp.core.common.util.HttpUtil;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.core.common.download.AppDownloadManager;
import com.android.sdk.ad.dsp.core.common.storage.AdPrefs;
import com.android.sdk.ad.dsp.core.common.openlistener.OpenListenerRegistry;
import com.android.sdk.ad.dsp.framework.net.request.HttpRequest;
import com.android.sdk.ad.dsp.framework.thread.TaskExecutor;
import com.android.sdk.ad.dsp.framework.util.ApkUtils;
import com.android.sdk.ad.dsp.framework.util.TimeUtils;
import com.android.sdk.ad.dsp.framework.util.NetworkUtils;
import com.android.sdk.ad.dsp.framework.util.ConvertUtils;
import com.android.sdk.ad.dsp.framework.util.CryptoUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 名称：DspAd管理类
 * 描述: 1.功能接口
 **/
public class DspAdManager {

    /**
     * Single shared instance. It stays null until init() (through ensureInstance) runs, so getIp()
     * returns "" before then, and the static report code reaches fields through it.
     */
    private static DspAdManager instance;

    /**
     * Value stored in sdkInitState and in preferences once both the device and the SDK reports
     * have succeeded. Any other value means the report is still pending.
     */
    private static final int STATE_INITED = 1; //SDK初始化完成
    /**
     * Written on the callback of fetchIp's request and read by getIp(). It stays null until a
     * JSONObject response arrives.
     */
    private String ip;                         //本次请求的IP地址
    /**
     * Loaded from preferences on every init(), 0 when nothing was saved. A value of 1 skips
     * reporting entirely, and a value of 0 or below also sends device info before SDK info.
     */
    private int sdkInitState;                  //SDK是否初始化状态
    // 上一次上报初始化信息时间
    private long lastReportTime;

    /**
     * Runs TaskExecutor.init() once, at creation, so the executor is ready before reportInitInfo
     * and fetchIp submit work to it.
     */
    private DspAdManager() {
        TaskExecutor.init();
    }

    /**
     * Double-checked creation: the inner null test under the class lock stops two threads that
     * both saw null from each building an instance.
     */
    private static void ensureInstance() {
        if (instance == null) {
            synchronized (DspAdManager.class) {
                if (instance == null)
                    instance = new DspAdManager();
            }
        }
    }

    /**
     * 初始化模块
     */
    public static void init(Context context) {
        // The instance must exist before its fields are touched below. sdkInitState is read from
        // preferences before reportInitInfo because that method decides from it whether to report
        // at all. Registration, core DSP, download and loader setup follow, and the IP fetch runs
        // last, in the background.
        ensureInstance();
        AdLogger.warn("<DSP>\u521d\u59cb\u5316\u5e7f\u544a\u6a21\u5757");
        // 初始化状态
        instance.sdkInitState = AdPrefs.getInt(context, "init_sdk_version", 0);
        // 上报初始化状态
        instance.reportInitInfo(context);
        // 注册APP打开监听器
        OpenListenerRegistry.register(context);
        // 初始化DSP广告
        com.android.sdk.ad.dsp.core.DspAdManager.getInstance().init(context);
        // 初始化下载模块
        AppDownloadManager.init();
        // 初始化广告Loader
        AdLoader.init();
        // 内部异步获取IP
        instance.fetchIp(context);
    }

    /**
     * 显示开屏广告
     */
    public static void showSplashAd(final Activity activity, final ViewGroup container,
                                final AdManager.AdListener loadListener) {
        // Requests ad type code 3 from AdLoader. A load is accepted only if the returned entity
        // reports the same type. On success the listener gets onAdLoaded, then the layout is
        // attached to the container, then onAdShown. Any other outcome ends in onAdFailed.
        AdLogger.info("<\u5f00\u5c4f>\u8c03\u7528\u663e\u793aDSP\u5e7f\u544a\u4fe1\u606f\u63a5\u53e3.");
        // Built from the application context and filled by AdLoader. Only this object reaches the
        // container and onAdShown.
        final RelativeLayout adView = new RelativeLayout(activity.getApplicationContext());
        adView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Type code 3 must equal the getDspType() check inside onLoadSuccess. Changing one without
        // the other turns every load into a "no ads" failure.
        AdLoader.load(adView, 0, 0L, 3, new AdLoader.AdLoadListener() {
            @Override
            public void onLoadSuccess(String s, Bundle bundle) {
                AdLogger.info("<\u5f00\u5c4f>\u52a0\u8f7dDSP\u5e7f\u544a\u4fe1\u606f\u5b8c\u6210:{}, {}", s, bundle);
                // A success with no bundle carries no entity to check, so it is reported to the
                // listener as a failure.
                if (bundle == null) {
                    if (loadListener != null)
                        loadListener.onAdFailed(AdManager.CODE_FAILED, "no ads");
                    return;
                }
                ZZAdEntity entity = (ZZAdEntity)bundle.getSerializable("zzAdEntity");
                // A null entity or a different type falls through to the warning and failure
                // below. For example, a type-1 entity returned for this type-3 request is
                // rejected.
                if (entity != null && entity.getDspType() == 3) {
                    if (activity != null) {
                        // Changing the visibility and children of the container is view work, so
                        // it is posted to the activity's UI thread instead of running on the
                        // loader callback's thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loadListener != null)
                                    loadListener.onAdLoaded("SDK_0005");
                                if (container != null) {
                                    container.setVisibility(View.VISIBLE);
                                    // Clears whatever the container held before, so the new layout
                                    // is its only child and repeated calls do not stack ads.
                                    container.removeAllViews();
                                    container.addView(adView);
                                }
                                if (loadListener != null)
                                    loadListener.onAdShown(adView);
                            }
                        });
                    }
                    return;
                }
                // Logs the mismatched type, or the text NULL when the bundle held no entity.
                AdLogger.warn("<\u5f00\u5c4f>\u52a0\u8f7dDSP\u5e7f\u544a\u4fe1\u606f\u9519\u8bef:{}", entity != null ? entity.getDspType() : "NULL");
                if (loadListener != null)
                    loadListener.onAdFailed(AdManager.CODE_FAILED, "no ads");
            }

            @Override
            public void onLoadFailure(String s, Bundle bundle) {
                // Loader failures reach the listener with the message "error", which separates
                // them from the "no ads" message used for empty or mismatched results.
                AdLogger.warn("<\u5f00\u5c4f>\u52a0\u8f7dDSP\u5e7f\u544a\u4fe1\u606f\u5931\u8d25:{}", s, bundle);
                if (loadListener != null)
                    loadListener.onAdFailed(AdManager.CODE_FAILED, "error");
            }
        });
    }

    /**
     * 显示插屏广告
     */
    public static void showInsertAd(final Activity activity, final ViewGroup container,
                                final AdManager.AdListener loadListener) {
        // Same flow as showSplashAd, but with type code 2 passed to AdLoader and required from the
        // returned entity.
        AdLogger.info("<\u63d2\u5c4f>\u8c03\u7528\u663e\u793aDSP\u5e7f\u544a\u4fe1\u606f\u63a5\u53e3.");
        final RelativeLayout adView = new RelativeLayout(activity.getApplicationContext());
        adView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Code 2 here must match the check in onLoadSuccess below.
        AdLoader.load(adView, 0, 0L, 2, new AdLoader.AdLoadListener() {
            @Override
            public void onLoadSuccess(String s, Bundle bundle) {
                AdLogger.info("<\u63d2\u5c4f>\u52a0\u8f7dDSP\u5e7f\u544a\u4fe1\u606f\u5b8c\u6210:{}, {}", s, bundle);
                if (bundle == null) {
                    if (loadListener != null)
                        loadListener.onAdFailed(AdManager.CODE_FAILED, "no ads");
                    return;
                }
                ZZAdEntity entity = (ZZAdEntity)bundle.getSerializable("zzAdEntity");
                // Only a type-2 entity is shown. Any other type, or none, ends in onAdFailed with
                // "no ads".
                if (entity != null && entity.getDspType() == 2) {
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loadListener != null)
                                    loadListener.onAdLoaded("SDK_0005");
                                if (container != null) {
                                    container.setVisibility(View.VISIBLE);
                                    // Old children are removed first so the container shows only
                                    // this ad.
                                    container.removeAllViews();
                                    container.addView(adView);
                                }
                                if (loadListener != null)
                                    loadListener.onAdShown(adView);
                            }
                        });
                    }
                    return;
                }
                AdLogger.warn("<\u63d2\u5c4f>\u52a0\u8f7dDSP\u5e7f\u544a\u4fe1\u606f\u9519\u8bef:{}", entity != null ? entity.getDspType() : "NULL");
                if (loadListener != null)
                    loadListener.onAdFailed(AdManager.CODE_FAILED, "no ads");
            }

            @Override
            public void onLoadFailure(String s, Bundle bundle) {
                // The load failed before any entity arrived, so the listener gets "error".
                AdLogger.warn("<\u63d2\u5c4f>\u52a0\u8f7dDSP\u5e7f\u544a\u4fe1\u606f\u5931\u8d25:{}", s, bundle);
                if (loadListener != null)
                    loadListener.onAdFailed(AdManager.CODE_FAILED, "error");
            }
        });
    }

    /**
     * 显示横幅广告
     */
    public static void showBannerAd(final Activity activity, final ViewGroup container,
                                final AdManager.AdListener loadListener) {
        // Same flow as showSplashAd, but with type code 1 requested and required.
        AdLogger.info("<\u6a2a\u5e45>\u8c03\u7528\u663e\u793aDSP\u5e7f\u544a\u4fe1\u606f\u63a5\u53e3.");
        final RelativeLayout adView = new RelativeLayout(activity.getApplicationContext());
        adView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Code 1 here must match the check in onLoadSuccess below.
        AdLoader.load(adView, 0, 0L, 1, new AdLoader.AdLoadListener() {
            @Override
            public void onLoadSuccess(String s, Bundle bundle) {
                AdLogger.info("<\u6a2a\u5e45>\u52a0\u8f7dDSP\u5e7f\u544a\u4fe1\u606f\u5b8c\u6210:{}, {}", s, bundle);
                if (bundle == null) {
                    if (loadListener != null)
                        loadListener.onAdFailed(AdManager.CODE_FAILED, "no ads");
                    return;
                }
                ZZAdEntity entity = (ZZAdEntity)bundle.getSerializable("zzAdEntity");
                // Only a type-1 entity is shown. Anything else is reported as "no ads".
                if (entity != null && entity.getDspType() == 1) {
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loadListener != null)
                                    loadListener.onAdLoaded("SDK_0005");
                                if (container != null) {
                                    container.setVisibility(View.VISIBLE);
                                    // Clearing the container first keeps a single banner in it.
                                    container.removeAllViews();
                                    container.addView(adView);
                                }
                                if (loadListener != null)
                                    loadListener.onAdShown(adView);
                            }
                        });
                    }
                    return;
                }
                AdLogger.warn("<\u6a2a\u5e45>\u52a0\u8f7dDSP\u5e7f\u544a\u4fe1\u606f\u9519\u8bef:{}", entity != null ? entity.getDspType() : "NULL");
                if (loadListener != null)
                    loadListener.onAdFailed(AdManager.CODE_FAILED, "no ads");
            }

            @Override
            public void onLoadFailure(String s, Bundle bundle) {
                AdLogger.warn("<\u6a2a\u5e45>\u52a0\u8f7dDSP\u5e7f\u544a\u4fe1\u606f\u5931\u8d25:{}", s, bundle);
                if (loadListener != null)
                    loadListener.onAdFailed(AdManager.CODE_FAILED, "error");
            }
        });
    }

    /**
     * 显示信息流广告
     */
    public static void showInfoFlowAd(final Activity activity, final ViewGroup container,
                                  final AdManager.AdListener loadListener) {
        // Same flow as showSplashAd, but with type code 4 requested and required.
        AdLogger.info("<\u4fe1\u606f\u6d41>\u8c03\u7528\u663e\u793aDSP\u5e7f\u544a\u4fe1\u606f\u63a5\u53e3.");
        final RelativeLayout adView = new RelativeLayout(activity.getApplicationContext());
        adView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Code 4 here must match the check in onLoadSuccess below.
        AdLoader.load(adView, 0, 0L, 4, new AdLoader.AdLoadListener() {
            @Override
            public void onLoadSuccess(String s, Bundle bundle) {
                AdLogger.info("<\u4fe1\u606f\u6d41>\u52a0\u8f7dDSP\u5e7f\u544a\u4fe1\u606f\u5b8c\u6210:{}, {}", s, bundle);
                if (bundle == null) {
                    if (loadListener != null)
                        loadListener.onAdFailed(AdManager.CODE_FAILED, "no ads");
                    return;
                }
                ZZAdEntity entity = (ZZAdEntity)bundle.getSerializable("zzAdEntity");
                // Only a type-4 entity is shown. Anything else is reported as "no ads".
                if (entity != null && entity.getDspType() == 4) {
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loadListener != null)
                                    loadListener.onAdLoaded("SDK_0005");
                                if (container != null) {
                                    container.setVisibility(View.VISIBLE);
                                    // Clearing the container first keeps a single ad in it.
                                    container.removeAllViews();
                                    container.addView(adView);
                                }
                                if (loadListener != null)
                                    loadListener.onAdShown(adView);
                            }
                        });
                    }
                    return;
                }
                AdLogger.warn("<\u4fe1\u606f\u6d41>\u52a0\u8f7dDSP\u5e7f\u544a\u4fe1\u606f\u9519\u8bef:{}", entity != null ? entity.getDspType() : "NULL");
                if (loadListener != null)
                    loadListener.onAdFailed(AdManager.CODE_FAILED, "no ads");
            }

            @Override
            public void onLoadFailure(String s, Bundle bundle) {
                AdLogger.warn("<\u4fe1\u606f\u6d41>\u52a0\u8f7dDSP\u5e7f\u544a\u4fe1\u606f\u5931\u8d25:{}", s, bundle);
                if (loadListener != null)
                    loadListener.onAdFailed(AdManager.CODE_FAILED, "error");
            }
        });
    }

    /**
     * 设置初始化数据上报
     * @param context          上下文
     */
    private void reportInitInfo(final Context context) {
        // The first gate makes the report a one-time job: once state 1 is saved, later init()
        // calls return here without network work.
        if (sdkInitState == STATE_INITED) //已经初始化完成
            return;
        if(!TimeUtils.hasElapsed(lastReportTime, DspConstants.FIVE_MINUTES_MILLIS)) //5分钟内不管初始化成功与否，只能上报1次
            return;
        // 判断是否已经有网络, 没有网络直接return
        if (!NetworkUtils.isNetworkAvailable(context))
            return;
        // Stamped before the background task runs, so a failed attempt still holds off the next
        // one for the throttle window.
        instance.lastReportTime = TimeUtils.currentTime();
        // Both HTTP posts below are synchronous, so the whole report runs on the TaskExecutor
        // thread and not on the caller's thread.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The device report runs only while the state is 0 or below. If it fails, the
                // method returns before the SDK report, so the SDK report never runs without a
                // successful device report in the same pass.
                if (instance.sdkInitState <= 0) {
                    // 上报设备信息
                    final String deviceInfo = ConvertUtils.toJsonString(buildDeviceInfo(context)); //1.创建设备信息数据
                    final String deviceApiUrl = DeviceInfo.buildUrl("/ps/userMobileInfo.do"); //2.获取设备信息上报接口URL
                    AdLogger.info("<\u521d\u59cb\u5316>\u901a\u8fc7Url:{} \u4e0a\u62a5\u8bbe\u5907\u4fe1\u606f:{}", deviceApiUrl, deviceInfo);
                    // A missing URL or payload aborts without changing state, so a later init()
                    // outside the throttle window tries again.
                    if (TextUtils.isEmpty(deviceApiUrl) || TextUtils.isEmpty(deviceInfo))
                        return;
                    String deviceInfoResult = postJson(context, deviceApiUrl, deviceInfo); //3.直接发送请求
                    if (TextUtils.isEmpty(deviceInfoResult)) {
                        AdLogger.warn("<\u521d\u59cb\u5316>\u4e0a\u62a5\u8bbe\u5907\u4fe1\u606f\u5931\u8d25.");
                        return;
                    }
                }
                // 上报SDK信息
                final String sdkInfo = ConvertUtils.toJsonString(buildSdkInfo(context)); //1.创建SDK信息数据
                final String sdkApiUrl = DeviceInfo.buildUrl("/ps/userSdkInfo.do"); //2.获取SDK信息上报接口URL
                AdLogger.info("<\u521d\u59cb\u5316>\u901a\u8fc7Url:{} \u4e0a\u62a5SDK\u4fe1\u606f:{}", sdkApiUrl, sdkInfo);
                // The same abort rule applies to the SDK report. The state only advances after
                // both posts return a non-empty response.
                if (TextUtils.isEmpty(sdkApiUrl) || TextUtils.isEmpty(sdkInfo))
                    return;
                String sdkInfoResult = postJson(context, sdkApiUrl, sdkInfo); //3.直接发送请求
                if (TextUtils.isEmpty(sdkInfoResult)) {
                    AdLogger.warn("<\u521d\u59cb\u5316>\u4e0a\u62a5SDK\u4fe1\u606f\u5931\u8d25.");
                    return;
                }
                // 更改初始化状态
                instance.sdkInitState = (STATE_INITED);
                // Persisting 1 makes the next init() load STATE_INITED and skip reporting at the
                // first check.
                AdPrefs.putInt(context, "init_sdk_version", instance.sdkInitState);
            }
        });
    }

    /**
     * 发送上报数据
     */
    private static String postJson(Context context, String apiUrl, String json) {
        // Null context, URL or payload returns null, which callers treat the same as a failed
        // request.
        if (context == null || TextUtils.isEmpty(apiUrl) || TextUtils.isEmpty(json)) {
            AdLogger.warn("<\u521d\u59cb\u5316>\u4e0a\u62a5\u521d\u59cb\u5316\u6570\u636e\u5931\u8d25, \u4e0a\u62a5\u7684Context:{} \u6216Url:{} \u6216\u6570\u636e:{} \u4e3a\u7a7a.", context, apiUrl, json);
            return null;
        }
        String result = null;
        try {
            Map<String, String> params = new HashMap<String, String>();
            // Sent as two form fields: "data" is the encrypted JSON, and "checkSum" is computed on
            // the plain JSON text, not on the encrypted form.
            params.put("data", CryptoUtils.encrypt(json));
            params.put("checkSum", String.valueOf(CryptoUtils.checkSum(json)));
            // A blocking call. It is only invoked from the TaskExecutor runnable in
            // reportInitInfo.
            result = HttpUtil.sendSync(context, null, apiUrl,
                    HttpRequest.METHOD_POST, params, true);
        } catch (Throwable e) {
            // Any Throwable from encryption or the request is logged with the URL and payload, and
            // the method returns null.
            AdLogger.warn("<\u521d\u59cb\u5316>\u4e0a\u62a5\u521d\u59cb\u5316\u6570\u636e\u5931\u8d25, \u5904\u7406\u4e0a\u62a5\u4e1a\u52a1\u65f6\u5f02\u5e38, \u4e0a\u4f20\u7684Url:{}, \u6570\u636e:{}, {}", apiUrl, json, e);
        }
        return result;
    }

    /**
     * 创建上报设备信息请求数据
     */
    private static JSONObject buildDeviceInfo(final Context context) {
        // Collects device identifiers, model, OS, ROM, screen, CPU and a fixed SDK version string
        // into one JSON object. It returns null if any lookup throws.
        JSONObject data = new JSONObject();
        try {
            data.put("mid", DeviceInfo.getMid(context));
            data.put("appid", DeviceInfo.getAppId(context));
            data.put("channelId", DeviceInfo.getChannelId(context));
            data.put("subChannelId", DeviceInfo.getSubChannelId(context));
            data.put("model", DeviceInfo.getModel());
            data.put("release", DeviceInfo.getRelease());
            data.put("sdkInt", DeviceInfo.getSdkInt());
            data.put("romName", DeviceInfo.getRomName());
            data.put("romVersion", DeviceInfo.getRomVersion());
            int[] resolution = DeviceInfo.getScreenSize(context);
            // Missing entries fall back to -1: a {1080, 1920} result gives width 1080 and height
            // 1920, while an empty array gives -1 for both.
            data.put("width", resolution.length > 0 ? resolution[0] : -1);
            data.put("height", resolution.length > 1 ? resolution[1] : -1);
            data.put("cn", DeviceInfo.getCn());
            data.put("cpuSpeed", DeviceInfo.getCpuSpeed());
            data.put("version", "2.4.5");
            data.put("sysVersion", DeviceInfo.getSysVersion());
            return data;
        } catch (Throwable e) {
            // Any failure while filling fields drops the whole object and returns null, not a
            // partial one.
            AdLogger.warn("<\u521d\u59cb\u5316>\u521b\u5efa\u4e0a\u62a5\u8bbe\u5907\u4fe1\u606f\u63a5\u53e3\u4e0a\u884c\u53c2\u6570\u5f02\u5e38:{}", e);
        }
        return null;
    }

    /**
     * 创建上报SDK信息请求数据
     */
    private static JSONObject buildSdkInfo(final Context context) {
        // Builds the SDK report: identifiers, this app's package, version and install details, the
        // IMEI and IMSI, storage and memory figures. It returns null for a null context or on any
        // exception.
        if (context == null) {
            AdLogger.warn("<\u521d\u59cb\u5316>\u521b\u5efa\u4e0a\u62a5SDK\u4fe1\u606f\u4e0a\u884c\u53c2\u6570\u5931\u8d25, Context\u4e3a\u7a7a.");
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("mid", DeviceInfo.getMid(context));
            data.put("channelId", DeviceInfo.getChannelId(context));
            data.put("subChannelId", DeviceInfo.getSubChannelId(context));
            data.put("appid", DeviceInfo.getAppId(context));
            // APK信息
            final String pkgName = context.getPackageName();
            // Package lookup may give null. Every use below then falls back to a default instead
            // of throwing.
            final PackageInfo pkgInfo = ApkUtils.getPackageInfo(context, pkgName);
            final ApplicationInfo appInfo = pkgInfo != null ? pkgInfo.applicationInfo : null;
            data.put("pkgName", pkgName);
            data.put("verName", ApkUtils.getVersionName(pkgInfo));
            data.put("verCode", String.valueOf(ApkUtils.getVersionCode(pkgInfo)));
            data.put("internalType", 0);
            // Path of the installed APK, or an empty string when the package info could not be
            // read.
            data.put("internalPath", appInfo != null ? appInfo.sourceDir : "");
            data.put("internalCI", -1);
            data.put("pVersion", "SDK_V1.0.0");
            data.put("pVerCode", 1);
            data.put("imei", DeviceInfo.getImei(context));
            data.put("imsi", DeviceInfo.getImsi(context));
            data.put("version", "2.4.5");
            data.put("sysVersion", DeviceInfo.getSysVersion());
            data.put("baseVer", ApkUtils.getVersionName(pkgInfo));
            data.put("instlPermiss", DeviceInfo.getInstallPermission(context));
            data.put("sysSign", DeviceInfo.getSysSign(context));
            data.put("sdkInt", DeviceInfo.getSdkInt());
            data.put("space", DeviceInfo.getSpace());
            // Holds 0 when application info is missing. Otherwise it holds a boolean that is true
            // if the app carries the system or updated-system flag, so the field's JSON type
            // differs between the two cases.
            data.put("activeType", appInfo == null ? 0 : (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
            data.put("userSpace", DeviceInfo.getUserSpace());
            data.put("runMem", DeviceInfo.getRunMem());
            data.put("lastMem", DeviceInfo.getLastMem(context));
            return data;
        } catch (Throwable e) {
            AdLogger.warn("<\u521d\u59cb\u5316>\u521b\u5efa\u4e0a\u62a5SDK\u4fe1\u606f\u63a5\u53e3\u4e0a\u884c\u53c2\u6570\u5f02\u5e38:{}", e);
        }
        return null;
    }

    /**
     * Posts device identifiers to the domain config endpoint through HttpUtil.postEncrypted and
     * stores the "ip" field of a JSONObject response. Building the params runs on the TaskExecutor
     * thread. Failures are only logged, so the stored IP keeps its earlier value.
     */
    public void fetchIp(final Context context) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject params = new JSONObject();
                try {
                    params.put("imei", DeviceInfo.getImei(context));
                    params.put("imsi", DeviceInfo.getImsi(context));
                    params.put("mid", DeviceInfo.getMid(context));
                    params.put("appid", DeviceInfo.getAppId(context));
                    params.put("version", "2.4.5");
                } catch (Throwable e) {
                    AdLogger.warn("<DSP>\u521b\u5efa\u83b7\u53d6IP\u4e0a\u884c\u53c2\u6570\u5f02\u5e38.", e);
                }
                String requestJson = ConvertUtils.toJsonString(params);
                AdLogger.info("<DSP>\u83b7\u53d6IP\u8bf7\u6c42\u94fe\u63a5:{}, \u53c2\u6570:{}", "https://api.example/domain/domainConfig.do", requestJson);
                // HttpUtil.postEncrypted takes a callback that receives the result through one of
                // three methods.
                HttpUtil.postEncrypted(context, null,
                        "https://api.example/domain/domainConfig.do", requestJson, new HttpUtil.ResponseCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                // Results that are not a JSONObject are ignored and leave ip
                                // unchanged.
                                if (result == null || !(result instanceof JSONObject))
                                    return;
                                try {
                                    JSONObject jsonObject = (JSONObject)result;
                                    // optString yields "" when the key is absent, so a response
                                    // without "ip" replaces any earlier value with an empty
                                    // string.
                                    ip = jsonObject.optString("ip");
                                    AdLogger.warn("<DSP>\u83b7\u53d6IP\u5730\u5740\u5b8c\u6210:{}", ip);
                                } catch (Throwable e) {
                                    AdLogger.warn("<DSP>\u83b7\u53d6IP\u5730\u5740\u5f02\u5e38:{}", e);
                                }
                            }

                            @Override
                            public void onFailure(Object result) {
                                // Only logged; ip is left as it was.
                                AdLogger.warn("<DSP>\u83b7\u53d6IP\u5730\u5740\u5931\u8d25:{}", result);
                            }

                            @Override
                            public void onError(String error) {
                                // Only logged; ip is left as it was.
                                AdLogger.warn("<DSP>\u83b7\u53d6IP\u5730\u5740\u5f02\u5e38:{}", error);
                            }
                        });
            }
        });
    }

    /**
     * 获取IP
     */
    public static String getIp() {
        // Returns "" before init() has created the instance. After that it returns whatever
        // fetchIp last stored, which is null until a response arrives.
        return instance != null ? instance.ip : "";
    }

}
