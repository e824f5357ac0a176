/*
 * Confirms to the server that one statistics batch, identified by its sequence number, was
 * received; it is sent after a batch upload is accepted. sendConfirm checks its inputs, builds a
 * JSON body through buildParams and resolves the URL through DeviceInfo.buildUrl. It then posts
 * the body encrypted through HttpUtil without waiting for the answer. The callbacks only log the
 * outcome, so a failed confirmation is not retried here.
 */
package com.android.sdk.ad.dsp.core.common.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.util.DeviceInfo;
import com.android.sdk.ad.dsp.core.common.util.HttpUtil;
import com.android.sdk.ad.dsp.framework.util.ConvertUtils;
import com.android.sdk.ad.dsp.framework.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DSP统计确认接口
 */
public class OfflineStatConfirm {

    /**
     * 调用统计确认接口
     *
     * @param context 上下文
     * @param url     请求URL
     * @param seq     对应上传的Seq
     */
    public static void sendConfirm(Context context, String url, final String seq) {
        // A null context or an empty seq ends the call before any JSON or request is built.
        if (context == null || TextUtils.isEmpty(seq)) {
            Logger.warn("DSP_STATISTICS", "<DSP统计>上传统计确认信息失败, 参数Context["
                    + context + "]或Seq[" + seq + "]为空.");
            return;
        }

        String postParams = buildParams(context, seq);

        // 构造请求URL
        String tempUrl = TextUtils.isEmpty(url) ? "/ps/offlineStatConfirm.do" : url;
        tempUrl = DeviceInfo.buildUrl(tempUrl);

        Logger.info("DSP_STATISTICS", "<DSP统计>调用统计确认接口, 接口链接["
                + tempUrl + "], 参数[" + postParams + "].");
        // buildParams returns null when seq is not a number; for example "abc" makes
        // Long.parseLong throw. The parameters are logged first, and then no request is sent.
        if (TextUtils.isEmpty(postParams)) {
            return;
        }

        HttpUtil.postEncrypted(context, null, tempUrl,
                postParams, new HttpUtil.ResponseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        Logger.info("DSP_STATISTICS", "<DSP统计>调用统计确认接口成功, 响应信息["
                                + seq + ", " + response + "].");
                    }

                    @Override
                    public void onFailure(Object o) {
                        Logger.warn("DSP_STATISTICS", "<DSP统计>调用统计确认接口失败, 错误信息["
                                + seq + ", " + o + "].");
                    }

                    @Override
                    public void onError(String s) {
                        Logger.warn("DSP_STATISTICS", "<DSP统计>调用统计确认接口异常, 异常信息["
                                + seq + ", " + s + "].");
                    }
                });
    }

    // 构造请求参数
    private static String buildParams(Context context, String seq) {
        JSONObject upload = new JSONObject();
        try {
            upload.put("channelId", DeviceInfo.getSdkName(context));
            upload.put("subChannelId", DeviceInfo.getSdkBuild(context));
            upload.put("mid", DeviceInfo.getAppId(context));
            upload.put("appid", DeviceInfo.getSdkCode(context));

            JSONArray adCountSeq = new JSONArray();
            // The seq is sent as a number inside a one-element array, which matches the fixed
            // uploadCount of "1" below.
            adCountSeq.put(Long.parseLong(seq));
            upload.put("adCountSeq", adCountSeq);
            upload.put("uploadCount", "1");

            upload.put("version", "2.4.5");
            upload.put("versionDate", "20180104");
        } catch (Throwable e) {
            Logger.error("DSP", "<DSP统计>创建统计确认接口上行参数异常.", e);
            // Returning null here is what makes sendConfirm skip the request.
            return null;
        }
        return ConvertUtils.toJsonString(upload);
    }
}
