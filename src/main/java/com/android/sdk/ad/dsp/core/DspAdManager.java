/*
 * Coordinates one ad request at a time. showAd stores the caller's group, callback and a
 * millisecond request key, then loads DSP configurations for that group and keeps those that match
 * the ad type and the current display period. It draws up to three of them by priority-weighted
 * random choice and starts a staggered load on each, through an AdLoader built by
 * createDspHandler. The first loader whose resources finish while its key is still current wins:
 * its siblings are recycled, the key drops to 0 and the ad is posted to the banner, interstitial
 * or splash manager. notifyFailed, notifySuccess and a 60-second timeout each clear the callback.
 * Static handleClick turns a click into a deep link, an app launch, a web page, a browser visit or
 * a download, and init must run on a Looper thread before the other calls do anything.
 */
package com.android.sdk.ad.dsp.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.android.sdk.ad.dsp.core.banner.BannerAdManager;
import com.android.sdk.ad.dsp.core.common.AdDisplayController;
import com.android.sdk.ad.dsp.core.common.config.DspConfigLoader;
import com.android.sdk.ad.dsp.core.common.bean.config.DspConfigInfo;
import com.android.sdk.ad.dsp.core.common.database.adinfo.AdInfoDao;
import com.android.sdk.ad.dsp.core.common.database.DataBaseHelper;
import com.android.sdk.ad.dsp.core.common.database.adinfo.DbManager;
import com.android.sdk.ad.dsp.core.common.database.adinfo.LogInfoDao;
import com.android.sdk.ad.dsp.core.common.database.adinfo.StatisticsDao;
import com.android.sdk.ad.dsp.core.common.database.entity.AdApp;
import com.android.sdk.ad.dsp.core.common.download.AppDownloadManager;
import com.android.sdk.ad.dsp.core.common.dsp.AdLoader;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.core.common.dsp.request.DspRequestAdapter;
import com.android.sdk.ad.dsp.core.common.dsp.adview.AdRequestBuilder;
import com.android.sdk.ad.dsp.core.common.dsp.dsp360.Dsp360Provider;
import com.android.sdk.ad.dsp.core.common.dsp.adx.DspAdLoader;
import com.android.sdk.ad.dsp.core.common.dsp.provider.DspProvider;
import com.android.sdk.ad.dsp.core.common.dsp.request2.AdRequest;
import com.android.sdk.ad.dsp.core.common.dsp.sogou.SogouDsp;
import com.android.sdk.ad.dsp.core.common.dsp.support.DspSupport;
import com.android.sdk.ad.dsp.core.common.dsp.support.DspSupportImpl;
import com.android.sdk.ad.dsp.core.common.util.HttpUtil;
import com.android.sdk.ad.dsp.core.common.receiver.AppBroadcastReceiver;
import com.android.sdk.ad.dsp.core.common.receiver.DspBroadcastReceiver;
import com.android.sdk.ad.dsp.core.common.statistics.AdEventReporter;
import com.android.sdk.ad.dsp.core.common.upload.StatUploader;
import com.android.sdk.ad.dsp.core.common.view.DetailWebView;
import com.android.sdk.ad.dsp.core.interstitial.InterstitialAdManager;
import com.android.sdk.ad.dsp.core.splash.SplashManager;
import com.android.sdk.ad.dsp.framework.net.request.HttpRequest;
import com.android.sdk.ad.dsp.framework.thread.TaskExecutor;
import com.android.sdk.ad.dsp.framework.util.ApkUtils;
import com.android.sdk.ad.dsp.framework.util.JsonUtils;
import com.android.sdk.ad.dsp.framework.util.Logger;
import com.android.sdk.ad.dsp.framework.util.NetworkUtils;
import com.android.sdk.ad.dsp.framework.util.ScreenUtils;
import com.android.sdk.ad.dsp.framework.util.StreamUtils;
import com.android.sdk.ad.dsp.framework.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Process-wide singleton; the request fields below serve only the one pending showAd request.
 */
public class DspAdManager {
    public static boolean enabled = true;
    /**
     * Key of the pending request, a millisecond timestamp, or 0 when none is pending. It is
     * volatile so that a reset made in one loader callback is seen by the others.
     */
    public volatile long requestKey;
    /**
     * Time of the previous click in milliseconds, read and rewritten by handleClick's 500 ms
     * filter on every click, including ignored ones.
     */
    public static long lastClickTime;
    public static Activity currentActivity;
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile DspAdManager instance;// 单例实例
    /**
     * Keys of requests that have not yet been shown or failed; created lazily in showAd and
     * consulted by loader callbacks to learn whether their request is still live.
     */
    private List<Long> requestKeys;
    private Context context;
    /**
     * Maps a request key, as a string, to the entities loaded for it, so the winning entity can
     * find and recycle its siblings.
     */
    private volatile Map<String, List<ZZAdEntity>> adCache;
    //广告展示管理
    private InterstitialAdManager interstitialManager;    //插屏广告管理类
    private BannerAdManager bannerManager;    //Banner广告管理类
    private SplashManager splashManager;    //开屏广告管理类
    //广播接收器
    private AppBroadcastReceiver appReceiver;
    private DspBroadcastReceiver dspReceiver;

    private DspAdManager() {
        // 私有构造函数防止外部实例化
    }

    /**
     * Double-checked locking: the unsynchronized first read skips the lock once the instance
     * exists, and the second read inside the lock stops two threads from both creating one.
     */
    public static DspAdManager getInstance() {
        // 双重检查锁定(DCL)单例模式
        if (instance == null) {
            synchronized (DspAdManager.class) {
                if (instance == null) {
                    instance = new DspAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 根据DSP的优先级计算权重值(优先级5~10对应权重1~32), 并按权重依次划分取值区间[开始位置, 结束位置],
     * 生成[1, 总权重值]内的随机数, 选中随机数所在区间的Dsp; 递归筛选, 直到选中show个Dsp或无Dsp可选
     *
     * @param show       要筛选出的Dsp数量
     * @param list       已选中的Dsp配置信息列表, 可为null
     * @param configList 可选择的Dsp配置信息列表, 已选中的Dsp会从中移除
     * @return 已选中的Dsp配置信息列表
     */
    public static List<DspConfigInfo> filterDsp(int show, List<DspConfigInfo> list, List<DspConfigInfo> configList) {
        // Guard and recursion base. When show is 0 or below, or nothing is left to choose from,
        // the picks gathered so far are returned unchanged; this is null if the first call passed
        // null.
        if (show <= 0 || configList == null || configList.isEmpty()) {
            Logger.error("DSP", "<筛选DSP>随机选择Dsp配置信息列表失败, 已选中的Dsp配置信息数量[" + (list != null ? list.size() : -1) + "], 要选择的Dsp数量[" + show + "]少于1或Dsp配置信息[" + configList + "]列表为空!");
            return list;
        }
        // Sorts in place by DspConfigInfo's own ordering, so the caller's list is changed. The
        // ranges below follow this order, which decides which random numbers map to which entry
        // but not the odds.
        Collections.sort(configList);//排序DspConfigInfo
        Logger.debug("DSP", "<筛选DSP>==========根据优先级获取Dsp权重值、开始位置、结束位置等信息================");
        int randomValue = 0;
        //计算Dsp权重值及取值区间
        int maxWeightValue = 0;
        int dspStart = 0;//Dsp开始点
        int dspEnd = 0;//Dsp结束点
        for (DspConfigInfo configInfo : configList) {
            if (configInfo == null) {
                continue;
            }
            // Weight doubles with each priority step: 5 gives 1, 7 gives 4 and 10 gives 32. Any
            // other priority falls to default and keeps whatever weight the object already held,
            // and that weight still counts toward the total and the ranges.
            switch (configInfo.getPriority()) {//优先级5-10的权重值（权重值 = 2^(优先级-5)）
                case 5: {//通过优先级获取权重值
                    configInfo.setWeight(1);
                    break;
                }
                case 6: {
                    configInfo.setWeight(2);
                    break;
                }
                case 7: {
                    configInfo.setWeight(4);
                    break;
                }
                case 8: {
                    configInfo.setWeight(8);
                    break;
                }
                case 9: {
                    configInfo.setWeight(16);
                    break;
                }
                case 10: {
                    configInfo.setWeight(32);
                    break;
                }
                default: {
                    break;
                }
            }
            maxWeightValue += configInfo.getWeight(); // 计算所有服务的权重之和
            configInfo.setRangeStart(dspStart + 1);//赋值开始位置 = Dsp开始点+1
            // Ranges are consecutive and inclusive. For weights 4, 1 and 2 in sorted order the
            // entries get [1,4], [5,5] and [6,7], so their chances are 4/7, 1/7 and 2/7.
            configInfo.setRangeEnd(configInfo.getRangeStart() + configInfo.getWeight() - 1);//赋值结束位置 = 开始位置+权重-1
            dspEnd = configInfo.getRangeEnd();//=开始位置+权重-1
            Logger.debug("DSP", "<筛选DSP>DspId[" + configInfo.getDspId() +
                    "], 广告位Id[" + configInfo.getAdPosId() +
                    "], 优先级[" + configInfo.getPriority() +
                    "], 权重值[" + configInfo.getWeight() +
                    "], 取值区间[" + configInfo.getRangeStart() + ", " +
                    configInfo.getRangeEnd() +
                    "], 前个Dsp结束位置[" + dspStart + "]");
            // The next entry's range starts one past this end.
            dspStart = dspEnd;//记录Dsp结束点
        }
        DspConfigInfo configInfo = null;
        Random random = new Random();
        // Random.nextInt needs a positive bound, so the summed weight must be above 0 or this
        // throws IllegalArgumentException. With a total of 7 the draw is uniform over 1..7.
        randomValue = random.nextInt(maxWeightValue) + 1; // 根据所有服务的权重之和算出随机值 随机数区间是[1,总权重值]
        for (DspConfigInfo item : configList) {
            if (item == null) {
                continue;
            }
            // Linear scan for the inclusive range that holds the draw; with ranges [1,4], [5,5]
            // and [6,7], a draw of 5 selects the second entry.
            if ((item.getRangeStart() <= randomValue) && (randomValue <= item.getRangeEnd())) { // 如果随机值在取值区间内，则选中这个服务商，并退出循环
                configInfo = item;
                break;
            }
        }
        Logger.debug("DSP", "<筛选DSP>根据总权重值[" + maxWeightValue + "]生成的随机数[" + randomValue + "]挑选出的Dsp数据:" + (configInfo != null ? configInfo.toString() : "null"));
        // When no range holds the draw, the picks so far are returned without recursing.
        if (configInfo == null) {
            return list;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(configInfo);
        // Returning here skips the removal below, so the last pick stays in configList.
        if (list.size() >= show) {
            Logger.debug("DSP", "<筛选DSP>筛选Dsp列表完成, 要筛选Dsp数量:[" + show + "], 已经筛选出的Dsp数量[" + list.size() + "]");
            return list;
        }
        // Walks backwards so that remove(i) does not shift entries that have not been visited yet.
        // Null entries and entries with an empty id are dropped as well.
        for (int i = configList.size() - 1; i >= 0; i--) {//移除已选择的配置信息
            DspConfigInfo item = configList.get(i);
            if (item == null || TextUtils.isEmpty(item.getDspId())) {
                configList.remove(i);
                continue;
            }
            // An entry is removed when its id equals the value StringUtils.encode returns for the
            // chosen entry's id.
            if (item.getDspId().equals(StringUtils.encode(configInfo.getDspId()))) {
                configList.remove(i);
            }
        }
        Logger.debug("DSP", "<筛选DSP>筛选单个Dsp完成, 要筛选Dsp数量:[" + show + "], 已经筛选出的Dsp数量[" + list.size() + "], 剩余可选择的Dsp配置信息数量:[" + configList.size() + "].");
        // Each round adds at most one pick and recomputes weights and ranges from scratch.
        // Recursion ends when show picks are reached, the list is empty, or no range holds the
        // draw.
        return filterDsp(show, list, configList);
    }

    /**
     * Stores the context, then brings up the SDK singletons in order: executor, config loader,
     * stats uploader, database helper and DAOs, download manager, the three display managers, the
     * package receiver and screen metrics. Everything after the Looper check sits in one try
     * block, so a Throwable from any step is logged, the remaining steps are skipped and the
     * context stays set.
     */
    public void init(Context context) {
        //check
        if (Looper.myLooper() == null) {
            // Looper.myLooper() is non-null on any thread with a prepared Looper, the main thread
            // included. A thread without one gets this exception, which is outside the try and so
            // reaches the caller.
            throw new RuntimeException("不能再非UI线程进行初始化操作.");
        }
        //初始化
        this.context = context;
        Logger.info("DSP", "<初始化>调用DspAdManager.init(" + this.context + ")接口进行初始化.");
        try {
            // A fresh map on every init call, so calling init again drops any ads cached for a
            // request in flight.
            adCache = new HashMap<>();
            TaskExecutor.init();
            DspConfigLoader.getInstance();//初始化Dsp配置加载器
            StatUploader.getInstance();
            DataBaseHelper.getInstance(context);
            DbManager.getInstance();
            StatisticsDao.getInstance();
            LogInfoDao.getInstance();
            AdInfoDao.getInstance();
            AppDownloadManager.init();
            bannerManager = BannerAdManager.getInstance();//Banner
            interstitialManager = InterstitialAdManager.getInstance();//插屏
            splashManager = SplashManager.getInstance();//开屏
            // Registration uses this.context, so the context assignment above must come first.
            registerAppReceiver();//注册广播接收器
            ScreenUtils.initScreenMetrics(getContext());
        } catch (Throwable throwable) {
            Logger.error("DSP", "<异常>调用初始化方法执行异常!", throwable);
        }
    }

    /**
     * Handles a launch of a package the SDK had advertised. It finds the stored records for the
     * package and picks the one that matches the installed APK. It reports install completion if
     * that was never reported, then reports the launch and deletes both the record and its APK
     * file. Without init or a package name it does nothing.
     */
    public void openApp(String packageName) {
        Logger.info("DSP", "<打开应用>调用打开应用接口, 应用包名:" + packageName + ", Context[" + context + "].");
        if (context == null) {
            Logger.warn("DSP", "<打开应用>调用打开应用接口, 未调用初始化方法, Context[" + context + "]为空!");
            return;
        }
        if (TextUtils.isEmpty(packageName)) {
            Logger.warn("DSP", "<打开应用>打开应用接口传入的包名为空!");
            return;
        }
        //获取信息
        final AdApp searchRecord = new AdApp();
        searchRecord.setPackageName(packageName);
        final List<AdApp> recordList = DbManager.getInstance()
                .query(searchRecord);
        if ((recordList == null) || recordList.isEmpty()) {
            return;
        }
        //存在多条相同包名的记录时, 优先选取文件MD5与当前已安装apk的MD5值相同的记录
        final PackageInfo packInfo = ApkUtils.getPackageInfo(getContext(), packageName);//获取已安装应用的信息
        ApplicationInfo appInfo = (packInfo != null) ? packInfo.applicationInfo : null;//获取应用基本信息
        // The MD5 is taken from sourceDir, or from publicSourceDir when sourceDir is empty. If the
        // package is not installed, appMd5 stays null and the MD5 filter below is skipped.
        final String appMd5 = (appInfo != null) ? StreamUtils.getFileMd5(TextUtils.isEmpty(appInfo.sourceDir) ? appInfo.publicSourceDir : appInfo.sourceDir) : null;
        final int size = recordList.size();
        AdApp record = null;
        for (int i = 0; i < size; i++) {
            AdApp candidate = recordList.get(i);
            if (candidate == null) {
                continue;
            }
            // With a known MD5, records whose stored MD5 differs are passed over; with none, the
            // first non-null record is taken. Example: records A (md5 x) and B (md5 y) with an
            // installed md5 of y choose B.
            if (!TextUtils.isEmpty(appMd5) && !appMd5.equals(candidate.getMd5())) {
                continue;
            }
            record = candidate;
            break;
        }
        // If no record matches the installed MD5, the first record is used anyway; if that slot is
        // null the method returns.
        if (record == null) {
            record = recordList.get(0);
        }
        if (record == null) {
            return;
        }
        // An install time of 0 or less means install completion was never recorded, so it is
        // reported here ahead of the launch.
        if (record.getInstallTime() <= 0) {//补全应用安装完成数据监控
            Logger.info("DSP",
                    "<打开应用>打开的应用为广告应用, 补全应用安装完成数据监控, 应用包名:" + packageName + ".");
            AdEventReporter.reportInstallMonitor(getContext(),
                    record.getAd());//上报应用安装完成数据监控
        }
        Logger.info("DSP",
                "<打开应用>打开的应用为广告应用, 上传应用激活(打开)数据监控, 从应用信息表中删除该应用信息, 应用包名:" + packageName + ".");
        AdEventReporter.reportAppLaunch(context, record.getAd());//上报应用激活(打开)数据监控
        // Deleting the record makes this a one-time report: a second launch of the same package
        // finds nothing, or only the remaining records.
        DbManager.getInstance().delete(record.getId());//从应用信息表中删除该应用信息
        StreamUtils.deleteFile(record.getApkPath());//删除文件
    }

    /**
     * For periodic calls after init. When the cached DSP configuration has expired it reloads it
     * (group -1, no callback) and clears expired files; in every case it asks the stats uploader
     * to upload.
     */
    public void poll() {
        Logger.info("DSP", "<轮询>调用轮询接口, Context[" + context + "].");
        if (context == null) {
            Logger.warn("DSP", "<轮询>调用轮询接口, 未调用初始化方法, Context[" + context + "]为空!");
            return;
        }
        if (DspConfigLoader.getInstance().isConfigExpired()) {
            DspConfigLoader.getInstance().loadDspConfig(-1, null);//重新加载Dsp配置
            StreamUtils.clearExpiredFiles(getContext());//清理过期的文件
        }
        StatUploader.getInstance().uploadStatistics();
    }

    /**
     * Starts one ad request. The group, type and callback go into instance fields that every
     * callback below reads, so a second showAd before the first finishes replaces the callback and
     * the current key.
     */
    public void showAd(RelativeLayout container, int groupType, long groupId, int adType, com.android.sdk.ad.dsp.core.AdLoader.AdLoadListener callback) {
        Logger.info("DSP", "<广告展示>调用展示广告接口准备展示广告, 广告展示Key::->" + requestKey + ", groupType:" + groupType + ", groupId:" + groupId + ".");
        if (context == null) {
            Logger.warn("DSP", "<广告展示>调用展示广告接口准备展示广告, 未调用初始化方法, Context[" + context + "]为空!");
            return;
        }
        //缓存GroupId组ID 对应的回调接口
        this.groupType = groupType;
        // These are set before the network check so the failure below reaches this caller.
        this.groupId = groupId;
        this.callback = callback;

        // notifyFailed clears the callback just stored and resets requestKey.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            notifyFailed("",
                    "网络不可用, GorupType[" + groupType + "], GorupId[" + groupId + "].");
            return;
        }
        // Cancelling first keeps only one timeout pending. If nothing succeeds or fails within
        // 60000 ms, timeoutTask reports failure.
        TaskExecutor.cancel(timeoutTask);
        TaskExecutor.executeDelayed(timeoutTask, 60000L);
        // The current time in milliseconds becomes the key. As a string it names this request's
        // adCache list, and loaders compare against it, with 0 meaning nothing is pending.
        requestKey = System.currentTimeMillis();
        if (requestKeys == null) {
            requestKeys = new ArrayList<>();
        }
        // requestKeys keeps the key until the request is shown or fails through a path that
        // removes it.
        requestKeys.add(requestKey);
        loadDspConfigs(requestKey, container, adType);
    }

    /**
     * Loads the configurations for the stored group and keeps only those whose ad type equals
     * adType. key is fixed at call time, while groupId is read from the field when the callback
     * runs.
     */
    private void loadDspConfigs(final long key, RelativeLayout container, final int adType) {
        Logger.info("DSP",
                "<广告展示>开始加载组ID[" + key + ", " + requestKeys + ", " + groupId + ", " + adType + "]对应Dsp配置信息.");
        DspConfigLoader.getInstance().loadDspConfig(groupId, new DspConfigLoader.DspConfigCallback() {
            @Override
            public void onLoaded(List<DspConfigInfo> configList) {
                if (configList == null || configList.isEmpty()) {
                    notifyFailed(null, "加载组ID[" + groupId + "]对应的DSP配置数据为空, 终止广告展示.");
                    return;
                }
                Logger.info("DSP", "<广告展示>加载组ID[" + groupId + "]对应Dsp配置信息成功, 配置信息条数[" + configList.size() + "].");
                List<DspConfigInfo> typeMatched = new ArrayList<>();
                for (DspConfigInfo configInfo : configList) {
                    // Type filtering happens before the period filter and the weighted draw, so
                    // those steps only see configs of the requested type.
                    if (adType == configInfo.getAdType()) {
                        typeMatched.add(configInfo);
                    }
                }
                loadFilteredAds(key, container, typeMatched);
            }

            @Override
            public void onError(int code, String message) {
                notifyFailed(null, "加载组ID[" + groupId +
                        "]对应DSP配置数据失败, 终止广告展示(错误代码[" + code +
                        "], 内容[" + message + "]).");
                if (requestKeys != null && requestKeys.contains(key)) {
                    // requestKeys is a List<Long>, and the primitive long argument cannot narrow
                    // to int, so this call resolves to remove(Object) after boxing. The key is
                    // removed by value, not used as an index.
                    requestKeys.remove(key);
                }
            }
        });
    }

    /**
     * Narrows the typed configs to those inside their display period and draws up to three by
     * weight. It then orders the picks by descending priority and starts a load for each,
     * staggered so the highest priority starts first and has the longest timeout.
     */
    private void loadFilteredAds(final long key, final RelativeLayout container, List<DspConfigInfo> configList) {
        if (configList == null || configList.isEmpty()) {
            notifyFailed(null, "加载DSP配置数据为空, 终止广告展示.");
            if (requestKeys != null && requestKeys.contains(key)) {
                requestKeys.remove(key);
            }
            return;
        }
        Logger.info("DSP", "<广告展示>开始过滤不在当前展示时间段内Dsp配置信息, Dsp配置信息数量[" + key + ", " + requestKeys + ", " + configList.size() + "].");
        List<DspConfigInfo> filteredList = new ArrayList<>();
        for (DspConfigInfo configInfo : configList) {
            // Null entries are dropped silently; entries outside their period are logged with
            // their show period and skipped.
            if (configInfo == null || !configInfo.isInDisplayPeriod()) {//判断时间段
                if (configInfo != null) {
                    Logger.debug("DSP", "<筛选Dsp>Dsp不在有效展示时间段内[" + configInfo.getShowPeriod() + "], 忽略该Dsp::->" + configInfo.toString());
                }
                continue;
            }
            filteredList.add(configInfo);
        }
        Logger.info("DSP", "<广告展示>完成展示时间段过滤, 开始筛选Dsp配置信息, Dsp配置信息数量[" + filteredList.size() + "].");
        // filterDsp sorts and shrinks filteredList and writes weight and range values into the
        // config objects; the result holds up to three picks.
        List<DspConfigInfo> showDspList = filterDsp(3,//展示的个数
                null, filteredList);
        if (showDspList == null || showDspList.isEmpty()) {
            notifyFailed(null, "过滤、筛选完后的Dsp配置信息列表为空!");
            if (requestKeys != null && requestKeys.contains(key)) {
                requestKeys.remove(key);
            }
            return;
        }
        // Comparing the second priority against the first gives descending order, so index 0 is
        // the highest priority. Equal priorities keep their draw order because Collections.sort is
        // stable.
        Collections.sort(showDspList, new Comparator<DspConfigInfo>() {
            public int compare(DspConfigInfo configInfo, DspConfigInfo configInfo2) {
                return Integer.valueOf(configInfo2.getPriority()).compareTo(Integer.valueOf(configInfo.getPriority()));// 按优先级降序排序
            }
        });
        Logger.info("DSP",
                "<广告展示>完成Dsp配置信息筛选, 开始遍历请求Dsp配置信息对应的广告数据, Dsp配置信息数量[" +
                        showDspList.size() + "], 请求Key::->" + requestKey);
        for (int i = 0; i < showDspList.size(); i++) {//发送网络请求
            final DspConfigInfo configInfo = showDspList.get(i);
            // delay counts steps of 10 seconds. Index 0 starts at 0 ms with a 30000 ms timeout,
            // index 1 at 10000 ms with 20000 ms, and index 2 at 20000 ms with 10000 ms, so each
            // start plus its timeout comes to 30000 ms.
            final int delay = i * 10;
            // createDspHandler returns null for an unrecognised id; loadAdvertWithKey then logs
            // and skips that config without failing the request.
            final AdLoader adLoader = createDspHandler(configInfo.getDspId());//创建对应的Dsp对象
            loadAdvertWithKey(key, container, delay * 1000, (30 - delay) * 1000,
                    configInfo, adLoader);
        }
    }

    /**
     * 加载DSP对应的广告信息
     *
     * @param dspConfigInfoEntity 调用参数, DSP配置信息实体类
     * @param listener            回调接口
     */
    public void loadDspAd(final RelativeLayout container, long effectiveTime, long timeout,
                          DspConfigInfo dspConfigInfoEntity, AdLoader adManager, AdListener listener) {
        // Public variant of loadAdvertWithKey that forwards each callback to the given listener
        // before its own handling. It does not check whether the request is still live and files
        // results under the current requestKey field. It shows through showAdView with key 0,
        // which matches no stored timestamp.
        if (dspConfigInfoEntity == null || adManager == null) {
            Logger.warn("DSP", "<广告展示>加载DSP对应广告信息失败, 调用参数dspConfigInfoEntity[" +
                    dspConfigInfoEntity + "]或adManager[" + adManager + ", " +
                    (dspConfigInfoEntity != null ? dspConfigInfoEntity.toString() : "null") +
                    "]为空!");
            return;
        }
        Logger.info("DSP", "<广告展示>开始加载DSP对应广告信息, Dsp配置信息[" + dspConfigInfoEntity.toString() +
                "]--对应DSP管理类对象[" + adManager + "]--加载资源延时时长[" + effectiveTime +
                "]--加载资源超时时长[" + timeout + "]---请求Key[" + requestKey + "].");
        // A load-start event is reported for every attempt, tagged with the group fields as they
        // stand now.
        AdEventReporter.reportLoadStart(getContext(), dspConfigInfoEntity, groupType, groupId);
        adManager.loadAdvert(effectiveTime, timeout, dspConfigInfoEntity, new AdListener() {
            @Override
            public void onLoaded(ZZAdEntity zzAdEntity) {
                if (listener != null) {
                    listener.onLoaded(zzAdEntity);
                }
                if(zzAdEntity != null) {
                    zzAdEntity.setGroupType(groupType);
                    zzAdEntity.setGroupId(groupId);
                }
                // Load success is reported even for a null entity; the null case then also reports
                // a failure.
                AdEventReporter.reportLoadSuccess(getContext(), zzAdEntity);//广告-加载成功
                if (zzAdEntity == null) {
                    Logger.error("DSP", "<广告展示>加载DSP[" +
                            (dspConfigInfoEntity != null ? dspConfigInfoEntity.getDspId() : "null") +
                            "]对应广告信息完成, 返回的广告信息对象为空!");
                    AdEventReporter.reportLoadFailed(getContext(), zzAdEntity, dspConfigInfoEntity);//上报广告加载失败
                    return;
                }
                if (!zzAdEntity.isValidAd(context)) {
                    zzAdEntity.setIsStopResDownload(true);
                    Logger.warn("DSP", "<广告展示>加载DSP[" +
                            zzAdEntity.getDspId() + "]对应广告信息完成, 广告信息无效, 停止资源加载!");
                    AdEventReporter.reportLoadFailed(getContext(), zzAdEntity, dspConfigInfoEntity);//上报广告加载失败
                    return;
                }
                Logger.info("DSP", "<广告展示>加载DSP[" + zzAdEntity.getDspId() +
                        "]对应广告信息完成, 请求Key[" + requestKey + "].");
                // Loaded entities collect under the current requestKey so that the winner can
                // later recycle the rest.
                List<ZZAdEntity> zzAdEntityList = adCache.get(String.valueOf(requestKey));
                if (zzAdEntityList == null) {
                    zzAdEntityList = new ArrayList<>();
                }
                zzAdEntityList.add(zzAdEntity);
                adCache.put(String.valueOf(requestKey), zzAdEntityList);
            }

            @Override
            public void onResourceLoaded(ZZAdEntity zzAdEntity) {
                // Display counters rise for any entity with a known DSP type, before validity is
                // checked.
                DspAdManager.this.onResourceLoaded(zzAdEntity);
                if (listener != null) {
                    listener.onResourceLoaded(zzAdEntity);
                }
                if (zzAdEntity == null || !zzAdEntity.isValidAd(context)) {
                    Logger.warn("DSP", "<广告展示>加载DSP[" +
                            (zzAdEntity != null ? zzAdEntity.getDspId() : "null") + "]对应广告资源完成, 返回的广告信息对象[" +
                            zzAdEntity + "]为空或广告无效!");
                    AdEventReporter.reportLoadFailed(getContext(), zzAdEntity, dspConfigInfoEntity);//上报广告加载失败
                    return;
                }
                Logger.info("DSP", "<广告展示>加载DSP[" +
                        zzAdEntity.getDspId() + "]对应广告资源完成, 准备展示广告, 请求Key[" + requestKey + "].");
                List<ZZAdEntity> zzAdEntityList = adCache.get(String.valueOf(requestKey));
                adCache.remove(String.valueOf(requestKey));
                // The cache list is taken off the map before the key is zeroed, so the winner can
                // still reach its siblings.
                requestKey = 0;//显示后重置为未请求状态
                if (!(zzAdEntityList == null || zzAdEntityList.isEmpty())) {
                    for (ZZAdEntity entity : zzAdEntityList) {//停止其余资源加载
                        if (entity == null || entity == zzAdEntity) {
                            continue;
                        }
                        Logger.debug("DSP", "<广告展示>加载DSP[" +
                                zzAdEntity.getDspId() +
                                "]对应广告资源完成, 停止其它Dsp广告资源加载, 广告信息::->" +
                                entity.toString());
                        entity.recycle();//停止其它Dsp广告资源加载
                    }
                    zzAdEntityList.clear();//清空
                }
                zzAdEntity.setGroupType(groupType);
                zzAdEntity.setGroupId(groupId);
                // Key 0 is passed because this path keeps no request key of its own.
                showAdView(0, zzAdEntity, container);//展示广告
            }

            @Override
            public void onError(int code) {
                if (listener != null) {
                    listener.onError(code);
                }
                Logger.info("DSP", "<广告展示>加载DSP[" + (dspConfigInfoEntity != null ?
                        dspConfigInfoEntity.getDspId() : "null") + "]广告加载异常, 终止广告.");
            }
        });
    }

    /**
     * Maps the entity's DSP type to a display counter: 1 is banner, 2 interstitial and 3 splash.
     * Any other type, or a null entity, changes nothing.
     */
    private void onResourceLoaded(ZZAdEntity zzAdEntity) {
        if (zzAdEntity != null) {
            switch (zzAdEntity.getDspType()) {
                case 1: {
                    AdDisplayController.getInstance(context).increaseBannerCount();//更新Banner广告资源加载完成的展示次数信息
                    break;
                }
                case 2: {
                    AdDisplayController.getInstance(context).increaseScreenCount();//更新插屏广告资源加载完成的展示次数信息
                    break;
                }
                case 3: {
                    AdDisplayController.getInstance(context).increaseSplashCount();//更新开屏广告资源加载完成的展示次数信息
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    //不带布局容器展示Banner或插屏广告
    private void showAdWithoutLayout(final ZZAdEntity zzAdEntity) {
        // Same dispatch as showAdView but without a container and without the splash branch:
        // banner first, then interstitial, otherwise a failure that names the view type.
        if (zzAdEntity == null) {
            notifyFailed("", "展示广告接口传入的ZZAdEntity为空!");
            return;
        }
        if (zzAdEntity.isShowBanner()) {
            // The manager call is posted to the task executor, so the success notice below runs
            // before the ad is actually shown.
            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (bannerManager != null && zzAdEntity != null) {
                        bannerManager.show(zzAdEntity);
                    }
                }
            });
        } else {
            if (!zzAdEntity.isShowInterstitial()) {
                notifyFailed(zzAdEntity.getConfigId(), "展示DspId[" +
                        zzAdEntity.getDspId() + "]广告失败, 不支持的广告类型:" +
                        zzAdEntity.getViewType() + "!");
                return;
            }
            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (interstitialManager != null && zzAdEntity != null) {
                        interstitialManager.show(zzAdEntity);
                    }
                }
            });
        }
        // Success is reported as soon as the show is posted; this clears the callback and resets
        // requestKey.
        notifySuccess(zzAdEntity, zzAdEntity.getConfigId(), "展示Dsp[" + zzAdEntity.getDspId() +
                "]广告成功.");
    }

    /**
     * Chooses a display manager from the entity's flags in a fixed order: banner, interstitial,
     * then opening ad, so an entity flagged for more than one goes to the first. The show is
     * posted to the task executor and success is reported right after posting. An entity that
     * matches no flag reports failure and leaves key in requestKeys.
     */
    public void showAdView(final long key, final ZZAdEntity zzAdEntity, final RelativeLayout container) {
        if (zzAdEntity == null) {
            notifyFailed("", "展示广告接口传入的ZZAdEntity为空!");
            return;
        }
        if (zzAdEntity.isShowBanner()) {
            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (bannerManager != null && zzAdEntity != null) {
                        bannerManager.showInLayout(zzAdEntity, container);
                    }
                }
            });
        } else if (zzAdEntity.isShowInterstitial()) {
            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (interstitialManager != null && zzAdEntity != null) {
                        interstitialManager.showInLayout(zzAdEntity, container);
                    }
                }
            });
        } else if (zzAdEntity.isOpeningAd()){
            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (splashManager != null && zzAdEntity != null) {
                        splashManager.showInLayout(zzAdEntity, container);
                    }
                }
            });
        } else {
            notifyFailed(zzAdEntity.getConfigId(), "展示DspId[" +
                    zzAdEntity.getDspId() + "]广告失败, 不支持的广告类型:" +
                    zzAdEntity.getViewType() + "!");
            return;
        }
        notifySuccess(zzAdEntity, zzAdEntity.getConfigId(), "展示Dsp[" + zzAdEntity.getDspId() +
                "]广告成功.");
        // Dropping the key marks the request as resolved, so late callbacks from sibling loaders
        // fail the requestKeys check and stop.
        if (requestKeys != null && requestKeys.contains(key)) {
            requestKeys.remove(key);
        }
    }

    /**
     * Single exit for failures. It cancels the timeout, hands the message to the callback under
     * "msg" and drops the current key's cache list. It then resets requestKey to 0 and the
     * callback to null, so no later notice reaches the same caller. requestKeys is left to the
     * callers that hold the key.
     */
    private void notifyFailed(String configId, String message) {
        TaskExecutor.cancel(timeoutTask);
        if (callback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("msg", message);
            callback.onLoadFailure(configId, bundle);
        }
        if (adCache != null) {
            // This must run before requestKey is reset below, since the list is looked up by the
            // current key.
            adCache.remove(String.valueOf(requestKey));
        }
        requestKey = 0;//重置
        callback = null;
        Logger.warn("DSP", "<广告展示>展示广告失败::->" + message);
    }

    /**
     * Counterpart of notifyFailed for a shown ad: the entity goes into the Bundle as a
     * Serializable under "zzAdEntity", next to "msg". adCache is left alone because the winning
     * callback has already removed its list.
     */
    private void notifySuccess(ZZAdEntity zzAdEntity, String configId, String message) {
        TaskExecutor.cancel(timeoutTask);
        if (callback != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("zzAdEntity", zzAdEntity);
            bundle.putString("msg", message);
            callback.onLoadSuccess(configId, bundle);
        }
        requestKey = 0;//重置
        callback = null;
    }

    /**
     * 创建对应的Dsp的处理逻辑对象(不同的Dsp, 请求广告等逻辑不同, 所以需要通过不同的实类处理对应的Dsp逻辑)
     *
     * @param dspId Dsp服务商ID
     * @return 创建成功则返回对应的Dsp处理逻辑对象, 否则返回null
     */

    public static AdLoader createDspHandler(String dspId) {

        // Asks each provider class in turn whether it accepts the id and returns a new instance of
        // the first that does, so an earlier check wins any overlap. Each call, including the one
        // on every click, builds a new loader. When nothing accepts the id it logs an error and
        // returns null.
        if (Dsp360Provider.isValidAppId(dspId)) {
            return new Dsp360Provider();
        }
        if (AdRequestBuilder.isEmptyString(dspId)) {
            return new AdRequestBuilder();
        }
        if (DspProvider.isValid(dspId)) {
            return new DspProvider();
        }
        if (DspSupport.isSupportedDsp(dspId)) {
            return new DspSupportImpl();
        }
        if (DspRequestAdapter.isSupportedPlacement(dspId)) {
            return new DspRequestAdapter();
        }
        if (SogouDsp.isDspId(dspId)) {
            return new SogouDsp();
        }
        if (AdRequest.isEmpty(dspId)) {
            return new AdRequest();
        }
        if (DspAdLoader.isDspSource(dspId)) {
            return new DspAdLoader();
        }
        Logger.error("DSP", "<广告展示>通过DspId[" + dspId + "]无法进行识别!");
        return null;
    }

    /**
     * 处理广告点击事件
     *
     * @param zzAdEntity 被点击的广告信息实体类
     * @param clickInfo  点击坐标信息
     */
    public static void handleClick(ZZAdEntity zzAdEntity, final Map<String, Integer> clickInfo) {
        // Measures the time since the previous click, then records this click straight away, so
        // even an ignored click moves the window. Clicks at 0, 300 and 700 ms accept only the
        // first, because the gaps of 300 and 400 ms are both under 500. The first click ever
        // compares against 0 and passes.
        long clickTime = System.currentTimeMillis() - lastClickTime;
        lastClickTime =  System.currentTimeMillis();
        if(clickTime < 500){//两次点击间隔小于500毫秒则忽略
            return;
        }
        final Context context = DspAdManager.getInstance().getContext();
        // A click on a splash-type entity (DSP type 3) broadcasts the close action with ad=false
        // before any other check, so the splash closes even if the click goes nowhere afterward.
        if (zzAdEntity != null && context != null && zzAdEntity.getDspType() == 3) {  //开屏广告点击后，发送广播结束开屏广告
            Intent intent = new Intent("com.action.CLOSE_DSP_AD");
            intent.putExtra("ad", false);
            context.getApplicationContext().sendBroadcast(intent);
        }
        if (context == null || zzAdEntity == null) {
            Logger.warn("DSP", "<广告点击>点击的广告信息对象zzAdEntity[" + zzAdEntity
                    + "]或context[" + context + "]为空!");
            return;
        }
        zzAdEntity.setClickCoordinatesMap(clickInfo);
        zzAdEntity.setEventTime(System.currentTimeMillis());//设置事件点击时间
        AdEventReporter.reportClick(context, zzAdEntity);//上报点击数据
        // The loader is used only to rewrite URLs and to call onAdReady; with an unknown id, null
        // comes back and the raw URLs are used unchanged.
        AdLoader dspLoader = createDspHandler(zzAdEntity.getDspId());
        // A deep link is tried first. On success the click ends after reporting deep-link success
        // and page open; on failure it falls through to the install check and the action type.
        if (!TextUtils.isEmpty(zzAdEntity.getDeepLink())) {
            final String deepLink = ((dspLoader != null) ? dspLoader
                    .transformUrl(zzAdEntity, zzAdEntity.getDeepLink()) :
                    zzAdEntity.getDeepLink());
            if (ApkUtils.openDeepLink(context, deepLink)) {
                AdEventReporter.reportDeepLinkSuccess(context, zzAdEntity);//上报DeepLink成功
                AdEventReporter.reportPageOpen(context, zzAdEntity);
                Logger.info("DSP",
                        "<广告点击>点击的广告成功, 使用DeepLinke地址跳转到落地页[" +
                                deepLink + "]成功.");
                return;
            }
            Logger.info("DSP",
                    "<广告点击>点击的广告成功, 准备使用DeepLinke地址跳转到落地页[" +
                            deepLink + "]失败.");
        }
        // AppDownloadManager.packageNames maps a download URL to a package name; filling it in
        // lets the installed check below recognise an app downloaded earlier from this URL.
        if (AppDownloadManager.packageNames.containsKey(zzAdEntity
                .getDownloadUrl())) {
            zzAdEntity.setPackageName(AppDownloadManager
                    .packageNames.get(zzAdEntity.getDownloadUrl()));
        }
        // An installed app is opened in place of whatever the action type asks for.
        if (zzAdEntity.isInstalled(context)) {
            AdEventReporter.reportInstalledOpen(context, zzAdEntity);//上报已安装打开应用
            Logger.info("DSP", "<点击>点击的广告[" + zzAdEntity.getPackageName() +
                    "]已经安装, 正打开应用中.");
            ApkUtils.launchApp(context, zzAdEntity.getPackageName());
            return;
        }
        // Action types: 1 opens the detail URL in DetailWebView, 2 opens it in the browser, 3
        // downloads, and 4 first requests a real download link and then downloads.
        switch (zzAdEntity.getActionType()) {
            case 1: {
                final String url = ((dspLoader != null) ? dspLoader
                        .transformUrl(zzAdEntity, zzAdEntity.getDetailUrl()) : zzAdEntity.getDetailUrl());
                Logger.info("DSP", "<广告点击>点击的广告成功, 使用WebView展示落地页["
                        + url + "].");
                AdEventReporter.reportPageOpen(context, zzAdEntity);
                if (dspLoader != null) {
                    dspLoader.onAdReady(zzAdEntity);
                }
                final Intent intent = new Intent(context, DetailWebView.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", url);
                // DetailWebView reads the entity from a static field, so it is set before
                // startActivity. FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context
                // that is not an Activity.
                DetailWebView.adEntity = zzAdEntity;
                context.startActivity(intent);
                break;
            }
            case 2: {
                final String url = ((dspLoader != null) ? dspLoader
                        .transformUrl(zzAdEntity, zzAdEntity.getDetailUrl()) : zzAdEntity.getDetailUrl());
                Logger.info("DSP", "<广告点击>点击的广告成功, 启动浏览器展示落地页["
                        + url + "].");
                AdEventReporter.reportPageOpen(context, zzAdEntity);//上报落地页地址
                ApkUtils.openBrowser(context, url);
                break;
            }
            case 3: {
                //下载资源
                handleDownloadClick(context, dspLoader, zzAdEntity, clickInfo);
                break;
            }
            // The secondary request runs in a task passed to TaskExecutor.execute rather than on
            // the click thread. Only a successful response, which also switches the action type to
            // 3, leads on to the download.
            case 4:
                //点击下载二次广告, 二次请求链接
                if (TextUtils.isEmpty(zzAdEntity.getDownloadUrl())) {
                    Logger.error("DSP", "<广告点击>点击下载二次广告失败, 二次请求链接为空.");
                    return;
                }

                //调试模式
                if (Logger.debugEnabled) {
                    Logger.info("DSP",
                            "<广告点击>点击了下载类二次请求广告, 点击链接::->" + zzAdEntity.getDownloadUrl());
                }
                //请求
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The loader rewrites the download URL before the request, and the
                        // rewritten URL is what requestSecondaryDownload posts to.
                        zzAdEntity.setDownloadUrl((dspLoader != null) ?
                                dspLoader.transformUrl(zzAdEntity, zzAdEntity.getDownloadUrl()) : zzAdEntity.getDownloadUrl());//请求链接地址二次转化
                        //发送二次请求
                        boolean success = requestSecondaryDownload(context, zzAdEntity);
                        if (success) {//二次请求成功, 执行点击下载方法
                            //下载资源
                            DspAdManager.handleDownloadClick(context, dspLoader, zzAdEntity, clickInfo);
                        }
                    }
                });
                break;
            default: {
                Logger.error("DSP", "<广告点击>点击广告[" + zzAdEntity.getDspId() +
                        "]失败, 广告打开类型[" + zzAdEntity.getActionType() +
                        "]不支持.");
                break;
            }
        }
    }

    /**
     * 处理广告的资源下载逻辑(仅用于点击下载广告使用)
     *
     * @param context 上下文对象
     * @param dspLoader DSP管理(逻辑处理)对象
     * @param zzAdEntity 广告信息实体类
     * @param clickInfo 点击坐标信息
     */
    private static void handleDownloadClick(Context context, AdLoader dspLoader,
                                            ZZAdEntity zzAdEntity, Map<String, Integer> clickInfo) {
        // Looks up an earlier download record for the entity's URL. If the record's APK yields a
        // package name, the click opens the installed app or reports install start (plus install
        // failure when needed) and refreshes the record, with no new download. Otherwise the URL
        // is rewritten and a new download starts. A null entity or empty URL is logged and ends
        // the method.
        final String downloadUrl = (zzAdEntity != null) ? zzAdEntity.getDownloadUrl() : null;
        if (TextUtils.isEmpty(downloadUrl)) {
            Logger.error("DSP", "<广告点击>点击下载" +
                    ((zzAdEntity == null || zzAdEntity.getActionType() != 4) ?
                            "" : "二次") + "广告失败, " +
                    ((zzAdEntity != null) ? "下载链接" : "广告信息对象") + "为空.");
            return;
        }
        try {
            AdApp searchRecord = new AdApp();
            searchRecord.setDownloadUrl(downloadUrl);
            List<AdApp> recordList = DbManager.getInstance().query(searchRecord);//查询下载记录
            // Only the first matching record is considered.
            AdApp downloadRecord = (recordList != null && !recordList.isEmpty()) ? recordList.get(0) : null;
            if (downloadRecord != null) {//根据已下载的文件获取应用包名
                final String packageName = ApkUtils.findPackageName(context,
                        downloadRecord.getApkPath());
                if (!TextUtils.isEmpty(packageName)) {
                    // The open path needs both an empty package name on the entity and the package
                    // installed. An entity that already carries a name takes the install branch
                    // even when the app is installed.
                    if (TextUtils.isEmpty(zzAdEntity.getPackageName())
                            && ApkUtils.isInstalled(context, packageName)) {
                        zzAdEntity.setPackageName(packageName);
                        if (dspLoader != null) {
                            zzAdEntity.setEventOpenUrlList(dspLoader.transformUrls(zzAdEntity,
                                    zzAdEntity.getEventOpenUrlList()));
                        }
                        AdEventReporter.reportInstalledOpen(context, zzAdEntity);//上报已安装打开应用
                        ApkUtils.launchApp(context, zzAdEntity.getPackageName());
                        Logger.info("DSP", "<点击>点击的广告["
                                + zzAdEntity.getPackageName() + "]已经安装, 正打开应用中.");
                    } else {
                        if (TextUtils.isEmpty(zzAdEntity.getPackageName())) {
                            zzAdEntity.setPackageName(packageName);
                        }
                        //=========上报安装开始=========
                        List<String> startInstallUrlList = null;//开始安装上报url列表
                        if (downloadRecord.getAd() != null) {
                            startInstallUrlList = downloadRecord.getAd().getEventStartInstallUrlList();
                        }
                        // URLs stored with the earlier record's ad take precedence; the entity's
                        // own list is rewritten by the loader only when the stored list is null or
                        // empty. The install-failure URLs below follow the same rule.
                        if (!(startInstallUrlList == null
                                || startInstallUrlList.isEmpty())) {
                            zzAdEntity.setEventStartInstallUrlList(startInstallUrlList);//开始安装上报url列表
                        } else if (dspLoader != null) {
                            zzAdEntity.setEventStartInstallUrlList(dspLoader.transformUrls(
                                    zzAdEntity, zzAdEntity.getEventStartInstallUrlList()));//开始安装上报url列表二次转化
                        }
                        // reportInstallStart is called with true; the isInstallSuccess check that
                        // follows decides whether a failure is reported as well.
                        AdEventReporter.reportInstallStart(context, zzAdEntity, true);
                        //=======上报安装失败=======
                        if (!ApkUtils.isInstallSuccess(context, downloadRecord.getApkPath())) {
                            //上报安装失败
                            List<String> installFaildUrlList = null;//安装失败上报url列表
                            if(downloadRecord.getAd() != null) {
                                installFaildUrlList = downloadRecord.getAd().getEventInstallFaildUrlList();
                            }
                            if (!(installFaildUrlList == null
                                    || installFaildUrlList.isEmpty())) {
                                zzAdEntity.setEventInstallFaildUrlList(installFaildUrlList);//安装失败上报url列表
                            } else if (dspLoader != null) {
                                zzAdEntity.setEventInstallFaildUrlList(dspLoader.transformUrls(
                                        zzAdEntity, zzAdEntity.getEventInstallFaildUrlList()));//安装失败上报URL列表二次转化
                            }
                            AdEventReporter.reportInstallFailed(context, zzAdEntity);
                        }
                        // Only records with a positive id are updated. The partial AdApp carries
                        // the id, the current entity and a remind time that is set only when none
                        // was stored, so the first reminder time is kept.
                        if (downloadRecord.getId() > 0) {
                            //更新时间
                            final AdApp record = new AdApp();
                            record.setId(downloadRecord.getId());
                            if (downloadRecord.getLastRemindTime() <= 0) {
                                record.setLastRemindTime(System.currentTimeMillis());
                            }
                            record.setAd(zzAdEntity);
                            DbManager.getInstance().update(record);
                        }
                    }
                    return;
                }
            }
            // Reached when no record exists or the stored APK gives no package name.
            final String url = ((dspLoader != null) ?
                    dspLoader.transformUrl(zzAdEntity, zzAdEntity.getDownloadUrl()) : zzAdEntity.getDownloadUrl());
            Logger.info("DSP",
                    "<广告点击>点击的广告成功, 通过下载链接[" + url + "]进行下载.");
            if (dspLoader != null) {
                dspLoader.onAdReady(zzAdEntity);
            }
            AppDownloadManager.startDownload(context, url, zzAdEntity);
        } catch (Throwable throwable) {
            // Any Throwable raised inside the try is caught and logged here rather than passed to
            // the click handler.
            Logger.error("DSP", "点击下载" +
                    ((zzAdEntity != null && zzAdEntity.getActionType() == 4) ?
                            "二次" : "") + "广告异常.", throwable);
        }
    }

    /**
     * Posts to the entity's download URL and expects JSON with a data object holding dstlink and
     * clickid. On success the entity's download URL becomes dstlink, its action type becomes 3 and
     * its click id becomes clickid, and the method returns true. An empty URL returns false with
     * no report. An empty body, a missing data node, an empty dstlink or an exception each report
     * a secondary-request failure and return false.
     */
    private static boolean requestSecondaryDownload(Context context, ZZAdEntity zzAdEntity) {
        final String downloadUrl = (zzAdEntity != null) ? zzAdEntity.getDownloadUrl() : null;
        if (TextUtils.isEmpty(downloadUrl)) {
            return false;
        }
        try {
            //上报事件--开始二次请求
            AdEventReporter.reportSecondaryRequest(context, zzAdEntity);
            //发送请求等返回(服务端返回DST_LINK下载链接)
            final String responseResult = HttpUtil.sendSync(
                    DspAdManager.getInstance().getContext(), null, downloadUrl,
                    HttpRequest.METHOD_POST, null, false);
            if (TextUtils.isEmpty(responseResult)) {
                Logger.error("DSP", "<广告点击>二次请求[" +
                        zzAdEntity.getAdxDspId() + "]失败, 通过链接[" + downloadUrl +
                        "]响应的信息为空.");
                //上报事件--二次请求失败
                AdEventReporter.reportSecondaryFailed(context, zzAdEntity);
                return false;
            }
            if (Logger.debugEnabled) {
                Logger.info("DSP", "<广告点击>下载二次请求, 通过链接[" + downloadUrl +
                        "]请求到的数据::->" + responseResult);
            }
            // JSONObject throws on text that is not a JSON object; the catch below turns that into
            // a reported failure.
            final JSONObject jsonObject = new JSONObject(responseResult);
            if (jsonObject.has("data")) {
                final JSONObject data = jsonObject.optJSONObject("data");
                final String clickId = JsonUtils.getString(data, "clickid");
                final String downloadLink = JsonUtils.getString(data, "dstlink");
                if (TextUtils.isEmpty(downloadLink)) {
                    Logger.error("DSP", "<广告点击>二类请求[" +
                            zzAdEntity.getAdxDspId() + "]失败, 通过链接[" + downloadUrl +
                            "]响应dstlink节点数据为空.");
                    //上报事件--二次请求失败
                    AdEventReporter.reportSecondaryFailed(context, zzAdEntity);
                    return false;
                }
                // Action type 3 makes the entity a plain download from here on, which is how
                // handleDownloadClick then treats it.
                zzAdEntity.setDownloadUrl(downloadLink);
                zzAdEntity.setActionType(3);
                zzAdEntity.setDownClickId(clickId);
                //上报事件--二次请求成功
                AdEventReporter.reportSecondarySuccess(context, zzAdEntity);
                return true;
            }
            //未获取到DST_LINK下载链接
            Logger.error("DSP", "<广告点击>二类请求[" +
                    zzAdEntity.getAdxDspId() + "]失败, 通过二次请求链接[" + downloadUrl +
                    "]响应数据无data节点, 响应信息::->" + responseResult);
            //上报事件--二次请求失败
            AdEventReporter.reportSecondaryFailed(context, zzAdEntity);
            return false;
        } catch (Throwable e) {
            Logger.error("DSP", "<广告点击>二次请求失败, 通过链接[" +
                    downloadUrl + "]二次请求异常.", e);
        }
        //上报事件--二次请求失败
        AdEventReporter.reportSecondaryFailed(context, zzAdEntity);
        return false;
    }

    /**
     * Returns 0 when no instance exists or no request is pending, since success, failure, timeout
     * and show all reset the key to 0.
     */
    public static long getCurrentRequestKey() {
        if (instance != null) {
            return instance.requestKey;
        }
        return 0L;
    }

    /**
     * Single callback slot for the pending showAd; set to null by either notify method.
     */
    private com.android.sdk.ad.dsp.core.AdLoader.AdLoadListener callback;
    /**
     * Group of the pending request, copied onto each loaded entity and into load-start reports.
     */
    private int groupType;
    private long groupId;


    //超时任务
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Runs 60000 ms after showAd unless a notify cancelled it. The failure clears the
            // cache list and the key, so later loader callbacks see key 0 and stop.
            notifyFailed("", "加载Dsp广告展示超时!");
        }
    };

    /**
     * Loads one DSP's ad for the request key and checks at each stage that the request is still
     * live: requestKey above 0 and key still in requestKeys. Loaded entities join the cache list.
     * The first entity whose resources load while the request is live is shown, and its siblings
     * are recycled.
     */
    private void loadAdvertWithKey(final long key, final RelativeLayout container, long effectiveTime,
                                   long timeout, DspConfigInfo dspConfigInfoEntity, final AdLoader adManager) {
        if (dspConfigInfoEntity == null || adManager == null) {
            Logger.error("DSP", "<广告展示>加载DSP对应广告信息失败, 通过DspId[" +
                    ((dspConfigInfoEntity != null) ? dspConfigInfoEntity.getDspId() : "配置信息为空") +
                    "]无法进行识别Dsp.");
            return;
        }
        Logger.info("DSP", "<广告展示>开始加载DSP对应广告信息, Dsp配置信息["
                + key + "," + dspConfigInfoEntity.toString() + "]--对应DSP管理类对象[" + adManager +
                "]--加载资源延时时长[" + effectiveTime + "]--加载资源超时时长[" + timeout +
                "]---请求Key[" + requestKey + "].");

        final DspConfigInfo dspConfigInfo = dspConfigInfoEntity;

        AdEventReporter.reportLoadStart(getContext(), dspConfigInfoEntity, groupType, groupId);
        adManager.loadAdvert(effectiveTime, timeout, dspConfigInfo, new AdListener() {
            @Override
            public void onLoaded(ZZAdEntity zzAdEntity) {
                if (zzAdEntity == null) {
                    Logger.warn("DSP", "<广告展示>加载DSP[" +
                            ((dspConfigInfo != null) ? dspConfigInfo.getDspId() : "null") +
                            "]对应广告信息完成, 返回的广告信息对象为空!");
                    AdEventReporter.reportLoadFailed(getContext(), zzAdEntity, dspConfigInfoEntity);//上报广告加载失败
                    return;
                }
                zzAdEntity.setGroupType(groupType);
                zzAdEntity.setGroupId(groupId);
                AdEventReporter.reportLoadSuccess(getContext(), zzAdEntity);//广告-加载成功
                // Late results for a resolved request have already been counted as load success;
                // they are then marked to stop downloading resources and reported as failed.
                // Example: once another DSP has shown and requestKey is 0, this branch is taken.
                if (requestKey <= 0 || requestKeys == null // 说明此次广告展示已经处理完成, 终止加载DspId资源
                        || !requestKeys.contains(key)) {
                    Logger.warn("DSP", "<广告展示>此次广告展示已经处理完成, 终止加载DspId[" +
                            ((dspConfigInfo != null) ? dspConfigInfo.getDspId() : "null") +
                            "]广告数据完成之后流程!");
                    zzAdEntity.setIsStopResDownload(true);
                    AdEventReporter.reportLoadFailed(getContext(), zzAdEntity, dspConfigInfoEntity);//上报广告加载失败
                    return;
                }
                // An invalid ad is also marked to stop its resource download, so its resources are
                // not fetched.
                if (!zzAdEntity.isValidAd(context)) {
                    zzAdEntity.setIsStopResDownload(true);
                    Logger.warn("DSP", "<广告展示>加载DSP[" +
                            zzAdEntity.getDspId() + "]对应广告信息完成, 广告信息无效, 停止资源加载!");
                    AdEventReporter.reportLoadFailed(getContext(), zzAdEntity, dspConfigInfoEntity);//上报广告加载失败
                    return;
                }
                Logger.info("DSP", "<广告展示>加载DSP[" + zzAdEntity.getDspId()
                        + ", " + key + ", " +
                        String.valueOf(requestKeys) + "]对应广告信息完成, 请求Key[" + requestKey + "].");
                // Filed under the requestKey field, which equals key while this request is the
                // pending one.
                List<ZZAdEntity> zzAdEntityList = adCache.get(String.valueOf(requestKey));
                if (zzAdEntityList == null) {
                    zzAdEntityList = new ArrayList<>();
                }
                zzAdEntityList.add(zzAdEntity);
                adCache.put(String.valueOf(requestKey), zzAdEntityList);
            }

            @Override
            public void onResourceLoaded(ZZAdEntity zzAdEntity) {
                // Display counters rise before the liveness check, so a resource load that arrives
                // late still counts.
                DspAdManager.this.onResourceLoaded(zzAdEntity);
                if (requestKey <= 0 || requestKeys == null || // 说明此次广告展示已经处理完成, 终止加载DspId资源
                        !requestKeys.contains(key)) {
                    Logger.warn("DSP", "<广告展示>此次广告展示处理完成, 终止该次[" +
                            key + "]DspId[" + ((dspConfigInfo != null) ? dspConfigInfo.getDspId() : "null") +
                            "]广告资源加载完成之后流程!");
                    AdEventReporter.reportLoadFailed(getContext(), zzAdEntity, dspConfigInfoEntity);//上报广告加载失败
                    return;
                }
                if (zzAdEntity == null || !zzAdEntity.isValidAd(context)) {
                    Logger.warn("DSP", "<广告展示>加载DSP[" +
                            (zzAdEntity != null ? zzAdEntity.getDspId() : "null") + "]对应广告资源完成, 返回的广告信息对象[" +
                            zzAdEntity + "]为空或广告无效!");
                    AdEventReporter.reportLoadFailed(getContext(), zzAdEntity, dspConfigInfoEntity);//上报广告加载失败
                    return;
                }
                Logger.info("DSP", "<广告展示>加载DSP[" +
                        zzAdEntity.getDspId() + ", " + key + ", " +
                        String.valueOf(requestKeys) + "]对应广告资源完成, 准备展示广告, 请求Key[" + requestKey + "].");
                List<ZZAdEntity> zzAdEntityList = adCache.get(String.valueOf(requestKey));
                adCache.remove(String.valueOf(requestKey));
                // Removing the list and zeroing requestKey before recycling makes this entity the
                // single winner; any sibling that finishes later sees requestKey at 0 and stops.
                requestKey = 0;//显示后重置为未请求状态
                if (!(zzAdEntityList == null || zzAdEntityList.isEmpty())) {
                    for (ZZAdEntity entity : zzAdEntityList) {//停止其余资源加载
                        if (entity == null || entity == zzAdEntity) {
                            continue;
                        }
                        Logger.debug("DSP", "<广告展示>加载DSP[" +
                                zzAdEntity.getDspId() +
                                "]对应广告资源完成, 停止其它Dsp广告资源加载, 广告信息::->" +
                                entity.toString());
                        // Recycling asks each sibling to stop loading its resources; the list is
                        // cleared afterward.
                        entity.recycle();//停止其它Dsp广告资源加载
                    }
                    zzAdEntityList.clear();//清空
                }
                zzAdEntity.setGroupType(groupType);
                zzAdEntity.setGroupId(groupId);
                // key is passed so showAdView can remove it from requestKeys after posting the
                // show.
                showAdView(key, zzAdEntity, container);//展示广告
            }

            @Override
            public void onError(int code) {
                // A single loader error is only logged. The request stays open for the other
                // loaders and ends through a success, another failure path or the 60-second
                // timeout.
                Logger.info("DSP", "<广告展示>加载DSP[" +
                        ((dspConfigInfo != null) ? dspConfigInfo.getDspId() : "null") +
                        "]广告加载异常, 终止广告.");
            }
        });
    }

    /**
     * Callbacks a loader makes: onLoaded with the ad data, onResourceLoaded once its resources
     * finish, and onError with a code.
     */
    public interface AdListener {
        void onLoaded(ZZAdEntity zzAdEntity);

        void onResourceLoaded(ZZAdEntity zzAdEntity);

        void onError(int code);
    }

    /**
     * Only unregisters the receivers; cached ads, managers and the context stay in place.
     */
    public void recycle() {
        Logger.info("DSP", "<回收>调用DspAdManager类资源回收方法.");
        unregisterReceivers();
    }

    /**
     * Returns null before init and logs an error; callers such as handleClick and openApp check
     * for null.
     */
    public Context getContext() {
        if (context == null) {
            Logger.error("DSP", "<异常>DspAdManager.getContext()返回null.");
        }
        return context;
    }

    /**
     * Passes a received broadcast to each display manager that exists (interstitial, banner,
     * splash, in that order) and then to DetailWebView's static handler.
     */
    public void dispatchReceiver(BroadcastReceiver receiver, Intent intent) {
        if (interstitialManager != null) {
            interstitialManager.onReceive(receiver, intent);
        }
        if (bannerManager != null) {
            bannerManager.onReceive(receiver, intent);
        }
        if (splashManager != null) {
            splashManager.onReceive(receiver, intent);
        }
        DetailWebView.onReceive(receiver, intent);
    }

    private void registerAppReceiver() {
        Logger.info("DSP", "<初始化>注册广播接收器.");
        appReceiver = new AppBroadcastReceiver();
        IntentFilter appFilter = new IntentFilter();
        appFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: URI, so the filter needs this data scheme to match
        // ACTION_PACKAGE_ADDED.
        appFilter.addDataScheme("package");
        context.registerReceiver(appReceiver, appFilter);
    }

    private void unregisterReceivers() {
        Logger.info("DSP", "<回收>注销广播接收器.");
        // Each receiver is set to null after unregistering, so a second recycle does not
        // unregister it again, which Android would reject with IllegalArgumentException.
        if (dspReceiver != null && context != null) {
            context.unregisterReceiver(dspReceiver);
            dspReceiver = null;
        }
        if (appReceiver != null && context != null) {
            context.unregisterReceiver(appReceiver);
            appReceiver = null;
        }
    }
}
