/*
 * Uploads locally stored click statistics in batches. Each batch the server accepts is deleted
 * from the database and confirmed through OfflineStatConfirm. uploadStatistics is the entry point:
 * it enforces a five-minute interval that is also kept in preferences, needs a network, and hands
 * the work to a background task. That task first resends batches from earlier runs, then locks and
 * sends new rows 100 at a time. Each batch goes through buildUploadJson and then postData, which
 * encrypts the body, adds a checksum and posts synchronously.
 */
package com.android.sdk.ad.dsp.core.common.upload;

import android.content.Context;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.DspAdManager;
import com.android.sdk.ad.dsp.core.common.DspConstants;
import com.android.sdk.ad.dsp.core.common.util.DeviceInfo;
import com.android.sdk.ad.dsp.core.common.util.HttpUtil;
import com.dbs.PreferenceHelper;
import com.android.sdk.ad.dsp.core.common.database.model.ClickRecord;
import com.android.sdk.ad.dsp.core.common.database.model.ExposureRecord;
import com.android.sdk.ad.dsp.core.common.database.adinfo.StatisticsDao;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.core.common.statistics.OfflineStatConfirm;
import com.android.sdk.ad.dsp.framework.net.request.HttpRequest;
import com.android.sdk.ad.dsp.framework.thread.TaskExecutor;
import com.android.sdk.ad.dsp.framework.util.CryptoUtils;
import com.android.sdk.ad.dsp.framework.util.JsonUtils;
import com.android.sdk.ad.dsp.framework.util.ConvertUtils;
import com.android.sdk.ad.dsp.framework.util.Logger;
import com.android.sdk.ad.dsp.framework.util.NetworkUtils;
import com.android.sdk.ad.dsp.framework.util.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 统计上传器
 */
public class StatUploader {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile StatUploader instance;

    /**
     * A value of zero or less means the timestamp is not loaded yet; the matching shouldUpload
     * method then reads the persisted value.
     */
    private long lastStatUploadTime;
    private long lastLogUploadTime;
    private long lastAdInfoUploadTime;
    private long lastFailedUploadTime;

    private StatUploader() {
    }

    /**
     * The first check avoids locking once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static StatUploader getInstance() {
        if (instance == null) {
            synchronized (StatUploader.class) {
                if (instance == null) {
                    instance = new StatUploader();
                }
            }
        }
        return instance;
    }

    /**
     * 统计信息
     */
    public synchronized void uploadStatistics() {
        if (!shouldUploadStat()) {
            // 统计信息的上传间隔是5分钟
            return;
        }
        // This check comes after the interval check but before the time is stored, so an offline
        // call does not push the next attempt back.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            return;
        }
        // The time is stored in memory and in preferences before anything is sent. A failed upload
        // therefore still waits the full interval, and the interval survives a process restart.
        lastStatUploadTime = System.currentTimeMillis();
        PreferenceHelper.getInstance(getContext()).setLong("last_upload_statistics_time", lastStatUploadTime);
        StatisticsDao.getInstance();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 上传上次上传失败的数据
                Map<String, List<ClickRecord>> lockedStatisticsDb = StatisticsDao.getInstance().getPendingUploads();
                uploadBatches(lockedStatisticsDb, "上次上传失败的");
                Logger.warn("DSP_UPLOAD", "<DSP上传>上传上次上传失败的统计数据结束.");

                // 上传新产生的数据,每次取DB中100条数据
                // 如果上传数据的条数为0或小于100条，则结束循环
                // 如果一直是100条(之前数据库中有多条)，则一直循环到整个DB中的数据
                List<ClickRecord> lastSourceList = null;
                // Each pass locks up to 100 rows and uploads them. The loop looks only at the
                // first map entry: if it holds exactly 100 records, more may remain, so it runs
                // again. For example, 250 rows give passes of 100, 100 and 50, and the loop stops
                // after the third. A null or empty map stops it at once.
                do {
                    Map<String, List<ClickRecord>> statisticsDb = StatisticsDao.getInstance().lockStatistics(100);
                    uploadBatches(statisticsDb, "");

                    // 判断是否继续循环
                    if (statisticsDb == null || statisticsDb.isEmpty()) {
                        break;
                    }
                    for (Map.Entry<String, List<ClickRecord>> entryItem : statisticsDb.entrySet()) {
                        if (entryItem != null) {
                            lastSourceList = entryItem.getValue();
                        } else {
                            lastSourceList = null;
                        }
                        // This break leaves only the for loop, so just the first entry is read;
                        // the do-while condition then decides whether to continue.
                        break;
                    }

                } while (lastSourceList != null && lastSourceList.size() == 100);
                Logger.warn("DSP_UPLOAD", "<DSP上传>上传统计数据结束, 最后一次上传统计数据条数:" +
                        "[" + (lastSourceList == null ? -1 : lastSourceList.size()) + "].");
                // 调用结束，清理资源
                if (lastSourceList != null) {
                    lastSourceList.clear();
                }
            }
        });
    }

    /**
     * 上传数据组
     *
     * @param statisticsData 上传的完整数据
     * @param logWord        日志中的特殊词
     */
    private void uploadBatches(Map<String, List<ClickRecord>> statisticsData, String logWord) {
        // Each entry maps a batch seq to its records. A batch with no response, or with a rejected
        // status, is not deleted here, and the loop moves on to the next batch.
        if (statisticsData == null || statisticsData.isEmpty()) {
            return;
        }

        for (Map.Entry<String, List<ClickRecord>> entryItem : statisticsData.entrySet()) {
            if (entryItem == null) {
                continue;
            }
            String seq = entryItem.getKey();
            List<ClickRecord> sourceList = entryItem.getValue();

            JSONObject uploadData = buildUploadJson(seq, sourceList);

            // 上传数据
            String postData = ConvertUtils.toJsonString(uploadData);
            String url = DeviceInfo.buildUrl("/ps/dspofferlineStatNew.do");
            // postData returns null for an empty body or on any exception, and the check below
            // treats that as a failed batch.
            String response = StatUploader.postData(getContext(), url, postData);
            Logger.verbose("DSP_STATISTICS", "<DSP上传>通过链接[" + url
                    + "]上传" + logWord + "统计数据" + (TextUtils.isEmpty(response) ? "失败" : "成功")
                    + ", 上传批次号[" + seq + "], 响应结果:[" + response + "], 上传的数据::->" + postData);

            if (TextUtils.isEmpty(response)) {
                continue;
            }

            // 解析响应结果
            try {
                String status = response;
                // A bare "200" body counts as success without parsing. Any other body is parsed as
                // JSON, and its status value replaces it if present. For example, {"status":"ok"}
                // gives "ok" and passes, while a non-JSON body such as "error" stays as it is and
                // is rejected below.
                if (!"200".equals(response)) {
                    // 非200的响应按JSON格式解析status
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        if (jsonResponse.has("status")) {
                            status = ConvertUtils.toStringValue(JsonUtils.get(jsonResponse, "status"));
                        }
                    } catch (Throwable t) {
                        Logger.verbose("DSP_STATISTICS", "<DSP上传>采用JSON方式解析上传" + logWord
                                + "统计数据响应信息异常, 响应数据:" + response, t);
                    }
                }
                // Only "ok" or "200" are accepted. A JSON body without status keeps the whole
                // response text as its status and is rejected.
                if (!"ok".equals(status) && !"200".equals(status)) {
                    // 上传失败，继续下一批次
                    Logger.failure("DSP", "<DSP上传>上传" + logWord + "统计数据失败, 数据批次号[" + seq
                            + "], 失败原因:" + response + ".");
                    continue;
                }

                // 删除这批次数据
                boolean delResult = StatisticsDao.getInstance().deleteLockedStatistics(seq);
                Logger.info("DSP_STATISTICS", "<DSP上传>上传" + logWord + "统计数据成功, "
                        + "通过批次号[" + seq + "]删除DB数据" + (delResult ? "成功" : "失败") + ".");

                // 添加调用统计确认接口
                OfflineStatConfirm.sendConfirm(getContext(), "/ps/offlineStatConfirm.do", seq);
            } catch (Throwable t) {
                Logger.error("DSP", "<DSP上传>解析上传" + logWord + "统计数据响应数据异常, "
                        + "响应数据:" + response, t);
            }
        }
    }


    /**
     * Returns the response text, or null when an argument is null or empty or when encryption or
     * the request throws. The call blocks the calling thread until the request finishes, which is
     * why uploadStatistics runs it inside its TaskExecutor task.
     */
    public static String postData(Context context, String url, String reportContent) {
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(reportContent)) {
            Logger.warn("DSP_UPLOAD", "<DSP上传>上传数据失败, 上传的"
                    + "Context[" + context + "]或Url[" + url + "]或数据[" + reportContent + "]为空.");
            return null;
        }
        String responseText = null;
        String dataValue = reportContent;

        try {
            Map<String, String> params = new HashMap<String, String>();
            // 数据加密
            dataValue = CryptoUtils.encrypt(dataValue);
            params.put("data", dataValue);

            // reportContent未加密前的校验码
            int checkSum = CryptoUtils.checkSum(reportContent);
            params.put("checkSum", String.valueOf(checkSum));

            // 同步执行
            responseText = HttpUtil.sendSync(context, null, url,
                    HttpRequest.METHOD_POST, params, true);
        } catch (Throwable t) {
            Logger.verbose("DSP_UPLOAD", "<DSP上传>上传数据失败, 处理上传业务时异常"
                    + ", 上传的Url[" + url + "], 数据[16842798].", t);
        }

        return responseText;
    }

    /**
     * 统计信息的上传间隔是5分钟 return boolean
     */
    private boolean shouldUploadStat() {
        // The persisted time defaults to 0 when it was never stored.
        if (lastStatUploadTime <= 0) {
            lastStatUploadTime = PreferenceHelper.getInstance(getContext()).getLong("last_upload_statistics_time", 0L);
        }
        if (TimeUtils.hasElapsed(lastStatUploadTime, DspConstants.FIVE_MINUTES_MILLIS)) {
            return true;
        }
        return false;
    }

    /**
     * 日志信息的上传间隔是1小时 return boolean
     */
    private boolean shouldUploadLog() {
        // The lazy load works as in shouldUploadStat, with its own preference key and a one-hour
        // interval.
        if (lastLogUploadTime <= 0) {
            lastLogUploadTime = PreferenceHelper.getInstance(getContext()).getLong("last_upload_log_time", 0L);
        }
        if (TimeUtils.hasElapsed(lastLogUploadTime, DspConstants.ONE_HOUR_MILLIS)) {
            return true;
        }
        return false;
    }

    /**
     * 广告信息的上传间隔是30分钟 return boolean
     */
    private boolean shouldUploadAdInfo() {
        // The lazy load works as in shouldUploadStat, with its own preference key and a
        // thirty-minute interval.
        if (lastAdInfoUploadTime <= 0) {
            lastAdInfoUploadTime = PreferenceHelper.getInstance(getContext()).getLong("last_upload_ad_info_time", 0L);
        }
        if (TimeUtils.hasElapsed(lastAdInfoUploadTime, DspConstants.THIRTY_MINUTES_MILLIS)) {
            return true;
        }
        return false;
    }

    private JSONObject buildDbEntries(List<ExposureRecord> pendingLogUpload) {
        return null;
    }

    /**
     * 创建上传数据
     *
     * @param seq         批次号
     * @param sourceList: 统计源数据
     * @return: 返回JSONObject 格式数据
     **/
    private JSONObject buildUploadJson(String seq, List<ClickRecord> sourceList) {
        // A null or empty list yields a null body, which postData then rejects as empty.
        if (sourceList == null || sourceList.isEmpty()) {
            return null;
        }

        JSONObject uploadData = null;
        try {
            uploadData = new JSONObject();
            uploadData.put("channelId", DeviceInfo.getSdkName(getContext()));
            uploadData.put("subChannelId", DeviceInfo.getSdkBuild(getContext()));
            uploadData.put("mid", DeviceInfo.getAppId(getContext()));
            uploadData.put("appid", DeviceInfo.getSdkCode(getContext()));
            uploadData.put("imei", DeviceInfo.getSimSerial(getContext()));
            uploadData.put("imsi", DeviceInfo.getMacAddress(getContext()));
            uploadData.put("network", DeviceInfo.getNetworkName(getContext()));
            uploadData.put("cardType", DeviceInfo.getOperatorName(getContext()));
            uploadData.put("simOp", DeviceInfo.getAppName(getContext()));
            uploadData.put("geoStr", DeviceInfo.getExtraJson());

            JSONObject adCounts = new JSONObject();
            JSONArray adCountList = new JSONArray();
            JSONObject jsonNode = null;
            ZZAdEntity zAdEntity = null;
            for (ClickRecord entryItem : sourceList) {
                // Each record's adInfo holds the serialized ad JSON. Records with an empty
                // adInfo, or whose JSON does not parse into an entity, are dropped from the
                // upload but still belong to the batch.
                if (entryItem == null || TextUtils.isEmpty(entryItem.getAdInfo())) {
                    continue;
                }
                // Resetting jsonNode means a record that fails to parse leaves it null and is not
                // added, instead of adding the previous record's node again.
                jsonNode = null;
                // 获取点击曝光json信息
                try {
                    JSONObject json = new JSONObject(entryItem.getAdInfo());
                    zAdEntity = ZZAdEntity.parseJsonObjectForDB(json);
                    if (zAdEntity == null) {
                        continue;
                    }
                    jsonNode = new JSONObject();
                    jsonNode.put("adId", zAdEntity.getAdId());
                    jsonNode.put("adName", zAdEntity.getTitle());
                    jsonNode.put("pkgName", zAdEntity.getPackageName());
                    jsonNode.put("configid", zAdEntity.getConfigId());
                    jsonNode.put("subdspid", zAdEntity.getSubDspId());
                    jsonNode.put("subDspAppid", zAdEntity.getSubDspAppId());
                    jsonNode.put("dsptype", zAdEntity.getDspType());
                    // dspcatalog is derived from actionType: 3 or 4 give 2, any other positive
                    // value gives 1, and zero or less keeps -1. For example, actionType 4 gives 2,
                    // 1 gives 1 and 0 gives -1.
                    int dspcatalog = -1;
                    if (zAdEntity.getActionType() > 0) {
                        if (zAdEntity.getActionType() == 3 || zAdEntity.getActionType() == 4) {
                            dspcatalog = 2;
                        } else {
                            dspcatalog = 1;
                        }
                    }
                    jsonNode.put("dspcatalog", dspcatalog);
                    jsonNode.put("adType", zAdEntity.getGroupType());
                    jsonNode.put("adGroupId", zAdEntity.getGroupId());
                    try {
                        // When eventInfo is not a JSON array, the raw string is sent instead, so
                        // the record is not lost.
                        JSONArray jsonArray = new JSONArray(entryItem.getEventInfo());
                        jsonNode.put("statNodes", jsonArray);
                    } catch (Throwable t) {
                        Logger.printStackTrace(t);
                        jsonNode.put("statNodes", entryItem.getEventInfo());
                    }
                } catch (Exception e) {
                    // If the exception comes after jsonNode is created, the node stays non-null
                    // and the fields set so far are still added below. If it comes before, the
                    // node is null and the record is skipped.
                    Logger.verbose("DSP_UPLOAD", "<DSP上传>统计数据添加到上传列表失败, "
                            + "统计数据信息::->" + (zAdEntity != null ? zAdEntity.toString() : "null"), e);
                }

                if (jsonNode != null) {
                    adCountList.put(jsonNode);
                }
            }

            // A batch whose records were all skipped still sends an empty adCountList together
            // with its seq.
            adCounts.put("adCountList", adCountList);
            adCounts.put("adCountSeq", seq);
            uploadData.put("adCounts", adCounts);

            uploadData.put("version", "2.4.5");
            uploadData.put("versionDate", "20180104");
        } catch (Exception e) {
            Logger.verbose("DSP_UPLOAD", "<DSP上传>上传统计数据失败, 创建请求参数异常.", e);
            // Any JSON error drops the whole body for this batch, so postData rejects it and the
            // batch is not deleted.
            return null;
        }

        return uploadData;
    }

    private Context getContext() {
        // The context is fetched from DspAdManager on every call; postData and sendConfirm log a
        // warning and return when it is null.
        return DspAdManager.getInstance().getContext();
    }

}
