/*
 * Base class for loaders that fetch one ad from a demand source and prepare its resources.
 * loadAdvert checks its inputs, stores the config, listener and delay bounds, and runs the
 * subclass's requestAd on a background task. responseCallback reads those stored fields when the
 * response arrives, so loadAdvert must run first, and a later loadAdvert call replaces them. On a
 * JSON response the callback parses it with the subclass's adapter and hands the first ad to the
 * listener. It then downloads that ad's resources and reports the outcome.
 */
package com.android.sdk.ad.dsp.core.common.dsp;

import android.content.Context;

import com.android.sdk.ad.dsp.core.DspAdManager;
import com.android.sdk.ad.dsp.core.common.bean.config.DspConfigInfo;
import com.android.sdk.ad.dsp.core.common.util.HttpUtil;
import com.android.sdk.ad.dsp.core.common.statistics.AdEventReporter;
import com.android.sdk.ad.dsp.framework.thread.TaskExecutor;
import com.android.sdk.ad.dsp.framework.util.ConvertUtils;
import com.android.sdk.ad.dsp.framework.util.Logger;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class AdLoader {
    /**
     * The callback sends these codes to the listener: 10001 for a non-JSON response, 10002 for no
     * ad, 10003 for a parse or handling exception, 10004 for onFailure and 10005 for onError.
     */
    protected static int ERROR_RESPONSE_INVALID = 10001;
    protected static int ERROR_NO_AD_DATA = 10002;
    protected static int ERROR_PARSE = 10003;
    protected static int ERROR_REQUEST_FAILED = 10004;
    public static int ERROR_EXCEPTION = 10005;

    /**
     * Passed unchanged to ZZAdEntity.downloadAdResource.
     */
    private long loadDelayStart;
    private long loadDelayEnd;
    protected DspConfigInfo dspConfig;
    private DspAdManager.AdListener loadListener;

    /**
     * If the context, config or listener is missing, the call only logs and returns, so the
     * listener is never told.
     */
    public void loadAdvert(long loadDelayStart, long loadDelayEnd, DspConfigInfo dspConfigInfoEntity, DspAdManager.AdListener iLoadAdvertDataListener) {
        if (getContext() == null || dspConfigInfoEntity == null || iLoadAdvertDataListener == null) {
            Logger.error("DSP", "<DSP拉取>请求" + getDspName() + "广告数据失败, 请求接口参数Context[" + getContext()
                    + "]或dspConfigInfoEntity[" + dspConfigInfoEntity + "]或ILoadAdvertDataListener[ "
                    + iLoadAdvertDataListener + "]为null.");
            return;
        }
        // Stored before the task starts so the asynchronous callback can read them.
        this.loadDelayStart = loadDelayStart;
        this.loadDelayEnd = loadDelayEnd;
        this.dspConfig = dspConfigInfoEntity;
        this.loadListener = iLoadAdvertDataListener;
        //异步请求广告数据
        TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // The request URL comes from the config's getExtReqUrl.
                requestAd(dspConfig.getExtReqUrl());
            }
        });
    }

    protected Context getContext() {
        return DspAdManager.getInstance().getContext();
    }

    protected abstract void requestAd(String reqUrl);

    /**
     * On success the listener gets onLoaded first. It later gets onResourceLoaded with the same
     * entity only if the download finishes and was not stopped.
     */
    protected HttpUtil.ResponseCallback responseCallback = new HttpUtil.ResponseCallback() {

        @Override
        public void onSuccess(Object retData) {
            // Anything that is not a JSONObject, including null, ends in ERROR_RESPONSE_INVALID.
            if (retData != null && retData instanceof JSONObject) {
                ZZAdEntity zzAdEntity = null;
                try {
                    DspAdapter dspParser = createParser();
                    // The response is turned back into a string and parsed into a new JSONObject
                    // before it is given to the adapter.
                    JSONObject adJson = new JSONObject(ConvertUtils.toJsonString(retData));
                    dspParser.parseResponse(adJson);

                    List<ZZAdEntity> adList = dspParser.loadAds(getContext(), dspConfig);
                    // Only the first parsed ad is used, and any others are ignored.
                    zzAdEntity = (adList == null || adList.isEmpty()) ? null : adList.get(0);
                    if (zzAdEntity == null) {
                        Logger.warn("DSP", "<DSP拉取>" + AdLoader.this.getDspName() + "广告响应的广告信息为空"
                                + ", 根据响应的数据生成ZZAdEntity对象为空, 响应信息::->" + ConvertUtils.toJsonString(retData));
                        if (null != loadListener) {
                            loadListener.onError(ERROR_NO_AD_DATA);
                        }
                        return;
                    }
                    Logger.debug("DSP", "<DSP拉取>" + AdLoader.this.getDspName()
                            + "[" + (dspConfig != null ? dspConfig.getDspId() : "null") + "]响应广告数据::->" + ConvertUtils.toJsonString(retData));
                    if (null != loadListener) {
                        // After this point zzAdEntity is non-null, because both the empty-result
                        // path and the exception path return early.
                        loadListener.onLoaded(zzAdEntity);
                    }
                } catch (Throwable th) {
                    Logger.exception("DSP", "<DSP拉取>" + AdLoader.this.getDspName() + "[" + (dspConfig != null ? dspConfig.getDspId() : "null")
                            + "]广告响应的广告信息处理异常" + ", 响应信息::->" + ConvertUtils.toJsonString(retData), th);
                    if (null != loadListener) {
                        loadListener.onError(ERROR_PARSE);
                    }
                    return;
                }
                // When the entity is flagged to stop, nothing is downloaded or reported beyond
                // onLoaded.
                if (!zzAdEntity.isStopResDownload()) {
                    AdEventReporter.reportResDownloadStart(getContext(), zzAdEntity);
                    // The status is checked right after this call returns, and RES_DONE counts as
                    // success.
                    zzAdEntity.downloadAdResource(getContext(), loadDelayStart, loadDelayEnd);
                    // 2: 资源下载完成
                    if (zzAdEntity.getResDownloadStatus() == ZZAdEntity.RES_DONE) {
                        AdEventReporter.reportResDownloadSuccess(getContext(), zzAdEntity);
                        // The stop flag is checked again because it can change during the
                        // download. A stopped ad still reports download success but never reaches
                        // onResourceLoaded.
                        if (!zzAdEntity.isStopResDownload()) {
                            if (null != loadListener) {
                                loadListener.onResourceLoaded(zzAdEntity);
                            }
                        }
                    } else if (!zzAdEntity.isStopResDownload()) {
                        // A failed download that was not stopped is reported as a failure, and the
                        // listener hears nothing more.
                        Logger.warn("DSP", "<DSP展示>加载" + AdLoader.this.getDspName() + "广告图片资源失败, 丢弃该广告.");
                        AdEventReporter.reportResDownloadFailed(getContext(), zzAdEntity);
                    } else {
                        // The download was stopped before it finished, so the ad is reported as
                        // discarded rather than failed.
                        Logger.warn("DSP", "<DSP展示>加载" + AdLoader.this.getDspName() + "广告图片资源终止, 丢弃该广告.");
                        AdEventReporter.reportAdDiscarded(getContext(), zzAdEntity, null);
                    }
                }
            } else {
                Logger.error("DSP", "<DSP拉取>" + AdLoader.this.getDspName() + "响应广告失败,"
                        + getDspName() + "[" + (dspConfig != null ? dspConfig.getDspId() : "null") + "]广告返回的广告数据非JSONObject类型["
                        + retData + "].");
                if (null != loadListener) {
                    loadListener.onError(ERROR_RESPONSE_INVALID);
                }
            }
        }

        @Override
        public void onFailure(Object retData) {
            // Failure and error outcomes only log and notify the listener. No resources are
            // involved.
            Logger.error("DSP", "<DSP拉取>请求" + AdLoader.this.getDspName() + "广告数据失败::->" + ConvertUtils.toJsonString(retData));
            if (null != loadListener) {
                loadListener.onError(ERROR_REQUEST_FAILED);
            }
        }

        @Override
        public void onError(String errorMsg) {
            Logger.error("DSP", "<DSP拉取>请求" + AdLoader.this.getDspName() + "广告数据异常::->" + errorMsg);
            if (null != loadListener) {
                loadListener.onError(ERROR_EXCEPTION);
            }
        }
    };

    protected abstract DspAdapter createParser();

    protected abstract String getDspName();

    protected abstract Map<String, String> buildRequestParams();

    /**
     * Identity hooks that return their input unchanged; subclasses may override them to rewrite ad
     * URLs for a given entity.
     */
    public String transformUrl(ZZAdEntity zzAdEntity, String originUrl) {
        return originUrl;
    }

    public List<String> transformUrls(ZZAdEntity zzAdEntity, List<String> originUrls) {
        return originUrls;
    }

    public Map<Long, List<String>> transformUrlMap(ZZAdEntity zzAdEntity, Map<Long, List<String>> originUrls) {
        return originUrls;
    }

    /**
     * Empty by default.
     */
    public void onAdReady(ZZAdEntity zzAdEntity) {}
}
