/*
 * Loads DSP configuration records for a group id, serving them from the local DspConfigInfo table
 * when it can and otherwise fetching them from the server. loadDspConfig checks the table first,
 * then requires a context from DspAdManager and an available network, records the load time in
 * memory and in preferences, and runs the request on TaskExecutor. A JSONObject response is
 * written through DspConfigRepository.syncConfigs, and the group is then queried again for the
 * callback. isConfigExpired reads the same stored load time to tell callers whether a new fetch is
 * due.
 */
package com.android.sdk.ad.dsp.core.common.config;

import android.content.Context;

import com.android.sdk.ad.dsp.core.DspAdManager;
import com.android.sdk.ad.dsp.core.common.DspConstants;
import com.android.sdk.ad.dsp.core.common.config.request.ConfigRequest;
import com.android.sdk.ad.dsp.core.common.bean.config.DspConfigInfo;
import com.android.sdk.ad.dsp.core.common.config.data.DspConfigRepository;
import com.android.sdk.ad.dsp.core.common.util.DeviceInfo;
import com.android.sdk.ad.dsp.core.common.util.HttpUtil;
import com.dbs.PreferenceHelper;
import com.android.sdk.ad.dsp.core.common.database.adinfo.DbHelper;
import com.android.sdk.ad.dsp.framework.thread.TaskExecutor;
import com.android.sdk.ad.dsp.framework.util.ConvertUtils;
import com.android.sdk.ad.dsp.framework.util.Logger;
import com.android.sdk.ad.dsp.framework.util.NetworkUtils;
import com.android.sdk.ad.dsp.framework.util.TimeUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dsp配置信息管理类
 */

public class DspConfigLoader {

    /**
     * Zero means not yet known in this process; isConfigExpired then falls back to the value saved
     * under last_load_dsp_config_time.
     */
    private long lastLoadTimeMillis = 0;

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile DspConfigLoader instance = null;

    private DspConfigLoader() {

    }

    public static DspConfigLoader getInstance() {
        if (null == instance) {
            synchronized (DspConfigLoader.class) {
                if (null == instance) {
                    instance = new DspConfigLoader();


                }
            }
        }
        return instance;
    }

    /**
     * 加载DSP配置信息
     */
    public void loadDspConfig(final long configGroupId, final DspConfigCallback callback) {

        // The table lookup happens only when a callback exists; with a null callback the method
        // always goes on to the context and network checks and a network load.
        if (callback != null) {

            List<DspConfigInfo> configs = DspConfigInfo.getConfigsByGroupId(configGroupId);
            // A non-empty result for the group ends the call without any network request.
            if (configs != null && !configs.isEmpty()) {
                callback.onLoaded(configs);

                Logger.info(
                        "DSP_CONFIG",
                        "<DSP配置>加载Dsp配置信息成功, 通过组Id[" + configGroupId + "]从Dsp配置信息表中查询到数据并返回.");
                return;
            } else if (DbHelper.getInstance().getCount() > 0) {
                // 配置表中已有数据但当前组没有配置时，不再重新加载
                callback.onLoaded(null);
                return;
            }
        }

        // Every failure path in this method reports code -1; the causes differ only in the message
        // text.
        if (getContext() == null) {
            Logger.warn(
                    "DSP_CONFIG",
                    "<DSP配置>加载Dsp配置信息失败, 加载Dsp配置接口参数Context["
                            + getContext() + "]为空.");
            if (callback != null) {
                callback.onError(-1, "加载Dsp配置接口参数Context[" + getContext() + "]为空.");
            }
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            if (callback != null) {
                callback.onError(-1, "网络不可用.");
            }
            Logger.warn(
                    "DSP_CONFIG",
                    "<DSP配置>加载Dsp配置信息失败, 网络不可用.");
            return;
        }

        // The time is recorded before the request is sent, so a request that later fails still
        // counts as a load for isConfigExpired.
        lastLoadTimeMillis = System.currentTimeMillis();
        PreferenceHelper.getInstance(getContext()).setLong("last_load_dsp_config_time",
                lastLoadTimeMillis);

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The body holds only the package name and a fixed version string; a JSONException
                // from put is printed and the request is still sent with whatever fields were
                // added.
                JSONObject params = new JSONObject();
                try {
                    params.put("pkgName", getContext().getPackageName());
                    params.put("version", "9.9.9");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String requestJson = ConvertUtils.toJson(
                        params
                );
                String url = DeviceInfo.buildUrl(DspConstants.DSP_CONFIG_PATH);
                Logger.debug(
                        "DSP_CONFIG",
                        "<DSP配置>DSP配置信息请求链接[" + url
                                + "], 参数::->" + requestJson);
                // The outcome arrives through one of three callbacks, onSuccess with the response
                // data, onFailure with a message object, or onError with a string, and each
                // forwards to the caller's callback when one was given.
                HttpUtil.postEncrypted(getContext(), null, url, requestJson,
                        new HttpUtil.ResponseCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                // Only a JSONObject is accepted; any other type, including null,
                                // is reported through callback.onError.
                                if (data != null && (data instanceof JSONObject)) {
                                    Logger.debug(
                                            "DSP_CONFIG",
                                            "<DSP配置>DSP配置接口响应的数据::->"
                                                    + ConvertUtils.toJson(data));
                                    try {
                                        // The data is serialized and re-parsed into a new
                                        // JSONObject before syncing; any Throwable from syncing or
                                        // re-querying is caught and reported as a parse error.
                                        DspConfigRepository.syncConfigs(new JSONObject(ConvertUtils.toJson(data)));

                                        if (callback != null) {
                                            // The result is passed as is, without the null or
                                            // empty check applied before the request.
                                            List<DspConfigInfo> configs = DspConfigInfo.getConfigsByGroupId(configGroupId);
                                            callback.onLoaded(configs);
                                        } else {
                                            Logger.debug(
                                                    "DSP_CONFIG",
                                                    "<DSP配置>DSP配置信息请求成功, DSP配置信息响应数据::->"
                                                            + data);
                                        }
                                    } catch (Throwable e) {
                                        Logger.error(
                                                "DSP_CONFIG",
                                                "<DSP配置>解析响应的DSP配置信息[" + data
                                                        + "]异常.", e);
                                        if (callback != null) {
                                            callback.onError(-1,
                                                    "DSP配置信息解析[" + data + "]异常.");
                                        }
                                    }
                                } else {
                                    Logger.warn(
                                            "DSP_CONFIG",
                                            "<DSP配置>DSP配置信息请求失败, DSP配置信息返回的数据非JSONObject类型["
                                                    + data + "].");
                                    if (callback != null) {
                                        callback.onError(-1,
                                                "<DSP配置>DSP配置信息返回的数据非JSONObject类型["
                                                        + data + "].");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Object msg) {
                                Logger.warn(
                                        "DSP_CONFIG",
                                        "<DSP配置>DSP配置信息请求失败["
                                                + msg + "].");

                                if (callback != null) {
                                    // The failure object is serialized with ConvertUtils.toJson so
                                    // the callback receives a String message.
                                    callback.onError(-1, ConvertUtils.toJson(msg));
                                }
                            }

                            @Override
                            public void onError(String errMsg) {
                                Logger.warn(
                                        "DSP_CONFIG",
                                        "<DSP配置>DSP配置信息请求异常["
                                                + errMsg + "].");
                                if (callback != null) {
                                    callback.onError(-1, errMsg);
                                }
                            }
                        });
            }
        });
    }

    /**
     * onLoaded may receive null when the table holds rows for other groups only; onError receives
     * a code and a message.
     */
    public interface DspConfigCallback {

        void onLoaded(List<DspConfigInfo> configInfoList);

        void onError(int errCode, String errMsg);

    }

    /**
     * Builds a request body from device and app identifiers via DeviceInfo, with dspConfs set to
     * null and the version taken from FRAMEWORK_VERSION.
     */
    private JSONObject buildConfigJson() {
        ConfigRequest configRequest = new ConfigRequest();
        configRequest.setMid(DeviceInfo.getAppId(getContext()));
        configRequest.setAppId(DeviceInfo.getSdkCode(getContext()));
        configRequest.setChannelId(DeviceInfo.getSdkName(getContext()));
        configRequest.setSubChannelId(DeviceInfo.getSdkBuild(getContext()));
        configRequest.setImei(DeviceInfo.getImei(getContext()));
        configRequest.setImsi(DeviceInfo.getImsi(getContext()));
        configRequest.setDspConfs(null);
        configRequest.setVersion(DspConstants.FRAMEWORK_VERSION);
        configRequest.setAndroidId(DeviceInfo.getDeviceId(getContext()));

        return ConfigRequest.toJson(configRequest);

    }

    public boolean isConfigExpired() {

        // Restoring from preferences only while the in-memory value is unset lets the check
        // survive a process restart; if nothing was saved, the value stays 0 and is passed to
        // TimeUtils.isExpired as is.
        if (lastLoadTimeMillis <= 0) {
            lastLoadTimeMillis = PreferenceHelper.getInstance(getContext()).getLong("last_load_dsp_config_time", 0L);
        }

        if (TimeUtils.isExpired(lastLoadTimeMillis,
                getExpireIntervalMillis())) {

            return true;

        }

        return false;

    }

    /**
     * The context is fetched from DspAdManager on every call, so it may be null until that manager
     * holds one; loadDspConfig checks for this before any network work.
     */
    private Context getContext() {
        return DspAdManager.getInstance().getContext();
    }

    /**
     * Fixed at THIRTY_MINUTES_MILLIS, 1,800,000 ms.
     */
    private long getExpireIntervalMillis() {
        return DspConstants.THIRTY_MINUTES_MILLIS;
    }


}
