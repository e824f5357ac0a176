/*
 * Holds shared constants for the DSP ad code: identifier strings for DSP sources, time intervals
 * in milliseconds, broadcast action strings, pool and batch sizes, environment names, server base
 * addresses and request paths. Several intervals are defined in terms of others, so changing a
 * base value such as THIRTY_MINUTES_MILLIS also changes the retry, ping and default timeout
 * values, and the short delay follows FIVE_MINUTES_MILLIS.
 */
package com.android.sdk.ad.dsp.core.common;

public class DspConstants {
    /**
     * Each id's value is the prefix dsp_ followed by the digits in its name; DSP_ID_22450232 heads
     * the id list in AdDisplayController.
     */
    public static final String DSP_ID_21343060 = "dsp_21343060";
    public static final String DSP_ID_25919584 = "dsp_25919584";
    public static final String DSP_ID_22450232 = "dsp_22450232";
    public static final String DSP_ID_24332988 = "dsp_24332988";
    public static final String DSP_ID_24332999 = "dsp_24332999";
    public static final String DSP_ID_24332989 = "dsp_24332989";
    public static final String DSP_ID_24332998 = "dsp_24332998";
    public static final String DSP_ID_24332997 = "dsp_24332997";
    public static final String DSP_ID_27040896 = "dsp_27040896";
    public static final String DSP_ID_24349527 = "dsp_24349527";
    public static final String DSP_ID_20685867 = "dsp_20685867";
    public static final String DSP_ID_23332323 = "dsp_23332323";
    public static final String DSP_ID_3335 = "dsp_3335";
    public static final String DSP_ID_3333 = "dsp_3333";


    /**
     * Equals 86,400,000; AdDisplayController compares elapsed time against it to decide when a
     * display window has ended.
     */
    public static final long ONE_DAY_MILLIS = 24L * 60L * 60L * 1000L;
    /**
     * Twice a day, 172,800,000 ms.
     */
    public static final long TWO_DAYS_MILLIS = 2L * ONE_DAY_MILLIS;
    public static final long EIGHT_HOURS_MILLIS = 8L * 60L * 60L * 1000L;
    public static final long ONE_HOUR_MILLIS = 60L * 60L * 1000L;
    public static final long THIRTY_MINUTES_MILLIS = 30L * 60L * 1000L;
    /**
     * These aliases stay equal to the interval they name: retry and ping share 1,800,000 ms, and
     * cache timeout and expiry share 3,600,000 ms.
     */
    public static final long RETRY_INTERVAL_MILLIS = THIRTY_MINUTES_MILLIS;
    public static final long FIVE_MINUTES_MILLIS = 5L * 60L * 1000L;
    public static final long CACHE_TIMEOUT_MILLIS = ONE_HOUR_MILLIS;
    public static final long CACHE_EXPIRE_MILLIS = ONE_HOUR_MILLIS;
    public static final int SDK_TYPE = 1; // 使用方式：1.aar,2.jar
    public static final long PING_INTERVAL_MILLIS = THIRTY_MINUTES_MILLIS;// 默认是30分钟
    public static final long TEN_MINUTES_MILLIS = 10L * 60L * 1000L;
    private static final long DEFAULT_TIMEOUT_MILLIS = THIRTY_MINUTES_MILLIS;

    /**
     * FRAMEWORK_VERSION, not this string, is what DspConfigLoader.buildConfigJson puts in its
     * request version field.
     */
    public static final String SDK_VERSION = "SDK_V1.0.0";
    public static final String SDK_BUILD_DATE = "20180104";


    /** 所有SDK内部通用的Action */
    public static final String ACTION_TRIGGER_SDK_AD = "com.zz.sdk.action.TRINGGER_SDK_AD";
    /** 关闭广告的Action */
    public static final String ACTION_CLOSE_AD = "com.zz.sdk.action.CLOSE_AD_ACTION";
    /** 关闭DSP广告的Action */
    public static final String ACTION_CLOSE_DSP_AD = "com.action.CLOSE_DSP_AD";

    /** 线程池默认容量 */
    public static final int DEFAULT_POOL_SIZE = 100;
    /** 线程池默认队列长度 */
    public static final int DEFAULT_QUEUE_SIZE = 100;
    /** 批量数据默认大小 */
    public static final int DEFAULT_BATCH_SIZE = 100;
    /** 域名地址服务器返回的Limit字段默认的值 */
    public static final int DEFAULT_LIMIT = 100;
    /** 会话接口最大尝试请求次数 */
    public static final int MAX_RETRY_TIMES = 5;
    /**
     * Declared as int, unlike the long intervals; 14,400,000 is well within int range, so the cast
     * loses nothing.
     */
    public static final int FOUR_HOURS_MILLIS = (int) (4 * 60 * 60 * 1000);
    /** 短等待时间 */
    public static final long SHORT_DELAY_MILLIS = FIVE_MINUTES_MILLIS;


    /** 框架内部版本号 */
    public static final String FRAMEWORK_VERSION = "2.4.5";

    /**
     * Key names used for fields of JSON payloads.
     */
    public static final String JSON_DATA_KEY = "data";

    /** JSON校验码字段key */
    public static final String CHECK_SUM_KEY = "checkSum";

    /** 开发环境 */
    public static final String ENV_ALPHA = "ALPHA";
    /** 测试环境 */
    public static final String ENV_BETA = "BETA";
    /** 线上环境 */
    public static final String ENV_RELEASE = "RELEASE";

    /** 当前环境 */
    public static final String ENV_CURRENT = ENV_BETA;

    /** 开发服务器域名 */
    public static final String DEV_SERVER_URL = "http://192.168.0.220:8088";
    /** 测试服务器域名 */
    public static final String TEST_SERVER_URL = "http://test.dsp-server.example";
    /** 线上服务器域名 */
    public static final String PROD_SERVER_URL = "http://dsp-server.example";



    /**
     * Request paths rather than full addresses; DspConfigLoader passes DSP_CONFIG_PATH to
     * DeviceInfo.buildUrl to form its request URL.
     */
    public static final String USER_MOBILE_INFO_PATH = "/ps/userMobileInfo.do";
    public static final String USER_SDK_INFO_PATH = "/ps/userSdkInfo.do";
    public static final String DSP_CONFIG_PATH = "/ps/getDspConfigOnline.do";
    public static final String OFFLINE_STAT_PATH = "/ps/dspofferlineStatNew.do";
    public static final String OFFLINE_STAT_CONFIRM_PATH = "/ps/offlineStatConfirm.do";
    public static final String OFFLINE_STAT_TO_SERVER_PATH = "/ps/dspToServerOfferlineStat.do";


    public static String SUOPT_PACKAGE_NAME = "com.filecompanerap.suoptsupper";



}
