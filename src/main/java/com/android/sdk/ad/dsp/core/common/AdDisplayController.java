/*
 * Decides whether banner, interstitial (screen) or splash ads may be shown, using counters
 * persisted through PreferenceHelper. recordAppOpen is meant to run on each app open: it either
 * starts a new 24-hour window, resetting the per-type show counts and setting the open count to 1,
 * or adds one to the window's open count. shouldShow routes to a per-type check that combines that
 * open count with the type's show count, and the increase*Count methods record a show. The window
 * starts at a stored time, not at midnight, and all state lives in static fields and preferences
 * shared by the single instance.
 */
package com.android.sdk.ad.dsp.core.common;

import android.content.Context;

import com.dbs.AppLogger;
import com.dbs.PreferenceHelper;

public class AdDisplayController {

    public static final String LOG_TAG_DISPLAY_CONTROL = "[展示控制]";

    public static AdDisplayController instance = null;

    public static final int SHOW_FLAG_BANNER = 0x281C;
    public static final int SHOW_FLAG_SCREEN_BANNER = 0x281D;

    /* 标志插屏后是否会显示banner */
    public static final String SCREEN_BANNER_KEY = "KEY_SHOW_SCREEN_BANNER";


    public static final String SDK_INIT_VERSION_KEY = "PROP_KEY_SDK_INIT_VERSION";

    public static final String SDK_INIT_AD_FROM_KEY = "PROP_KEY_SDK_INIT_AD_FROM";

    public static final String BANNER_AD_FROM_KEY = "PROP_KEY_BANNER_AD_FROM";

    public static final String SCREEN_AD_FROM_KEY = "PROP_KEY_SCREEN_AD_FROM";

    public static final int AD_FROM_NONE = 0;

    public static final int AD_FROM_LOCAL = 1;

    public static final int AD_FROM_SERVER = 2;

    public static final int AD_FROM_CACHE = 3;

    private static Context appContext;


    private String[] dspIdList = {
            DspConstants.DSP_ID_22450232
            , "dsp_qiji"
            , "dsp_360"
            , "dsp_sina"
            , "dsp_tangnuo"
            , "dsp_adview"
            , "dsp_kdxf"
            , "dsp_jicheng"
            , "dsp_lingji"
            , "dsp_bingru"
            , "dsp_shenmi"
            , "dsp_oupeng"
            , "dsp_jugao"
            , "dsp_iadmob"
    };

    private AdDisplayController() {
    }

    /**
     * Not synchronized; the context is stored only on the first call, and later calls return the
     * existing instance and ignore their argument. Every other method reads preferences through
     * appContext, so this must be called first.
     */
    public static AdDisplayController getInstance(Context context) {
        if (instance == null) {
            appContext = context;
            instance = new AdDisplayController();
        }
        return instance;
    }


    /**
     * Position 1 is banner, 2 is interstitial and 3 is splash; any other value falls through to
     * false.
     */
    public boolean shouldShow(int adPos) {
        boolean isShow = false;
        switch (adPos) {
            case 1: // 横幅
                isShow = canShowBanner();
                break;
            case 2: // 插屏
                isShow = canShowScreen();
                break;
            case 3: // 开屏
                isShow = canShowSplash();
                break;
        }
        return isShow;
    }

    private static final String APP_DAY_OPEN_KEY = "APP_DAY_OPEN";
    private static final String SHOW_LAST_TIME_KEY = "SHOW_LAST_TIME";
    private static final int MAX_DAILY_SHOW_COUNT = 3;
    private static final String BANNER_COUNT_KEY = "BANNER_COUNT";
    private static final int MAX_BANNER_COUNT = 3;

    /* 插屏次数 */
    private static final String SCREEN_COUNT_KEY = "SCREEN_COUNT";
    private static final int MAX_SCREEN_COUNT = 3;


    private static final String SPLASH_COUNT_KEY = "SPLASH_COUNT";

    // 横幅: 当天第2、4、6次打开时展示,1、3、5次不展示,其余在横幅展示数未达上限时展示
    private boolean canShowBanner() {

        // After a day rollover the banner stays off until recordAppOpen starts the new day.
        if (!checkOneDayElapsed()) {
            // Worked cases: open count 4 shows whatever the banner count; open count 7 with 1
            // banner recorded shows, since 1 < 3; open count 7 with 3 recorded does not. A count
            // of 0, as before the first recordAppOpen of a window, shows while fewer than 3
            // banners were recorded.
            int currentOpenCount = getAppDayOpenCount();
            int currentCount = PreferenceHelper.getInstance(appContext).getInt(BANNER_COUNT_KEY, 0);
            if (currentOpenCount == 2 || currentOpenCount == 4 || currentOpenCount == 6) {
                return true;
            } else if ((currentCount < MAX_BANNER_COUNT) && currentOpenCount != 1 && currentOpenCount != 3 && currentOpenCount != 5) {
                return true;
            } else {
                AppLogger.log(LOG_TAG_DISPLAY_CONTROL + "当前横幅展示数:" + currentCount);
                return false;
            }

        } else {
            return false;
        }
    }


    public void increaseBannerCount() {
        // 自增
        int currentCount = PreferenceHelper.getInstance(appContext).getInt(BANNER_COUNT_KEY, 0) + 1;
        PreferenceHelper.getInstance(appContext).setInt(BANNER_COUNT_KEY, currentCount);
    }

    public void increaseSplashCount() {
        // The splash count is reset by recordAppOpen, but canShowSplash only logs it and does not
        // limit showing by it.
        int currentCount = PreferenceHelper.getInstance(appContext).getInt(SPLASH_COUNT_KEY, 0) + 1;
        PreferenceHelper.getInstance(appContext).setInt(SPLASH_COUNT_KEY, currentCount);
    }

    public void increaseScreenCount() {
        // Compared with MAX_SCREEN_COUNT in canShowScreen.
        int currentCount = PreferenceHelper.getInstance(appContext).getInt(SCREEN_COUNT_KEY, 0) + 1;
        PreferenceHelper.getInstance(appContext).setInt(SCREEN_COUNT_KEY, currentCount);
    }


    // 插屏: 当天第1、3、5次打开时展示,2、4、6次不展示,其余在插屏展示数未达上限时展示
    private boolean canShowScreen() {

        if (!checkOneDayElapsed()) {

            int currentOpenCount = getAppDayOpenCount();
            int currentCount = PreferenceHelper.getInstance(appContext).getInt(SCREEN_COUNT_KEY, 0);

            // The banner rule with parity swapped: open count 7 with 2 interstitials recorded
            // shows, while open count 7 with 3 recorded does not.
            if (currentOpenCount == 1 || currentOpenCount == 3 || currentOpenCount == 5) {
                return true;
            } else if ((currentCount < MAX_SCREEN_COUNT) && currentOpenCount != 2 && currentOpenCount != 4 && currentOpenCount != 6) {
                return true;
            } else {
                AppLogger.log(LOG_TAG_DISPLAY_CONTROL + "当前插屏展示数:" + currentCount);
                return false;
            }
        } else {
            return false;
        }

    }

    private boolean canShowSplash() {

        // Both branches return true, so splash display is limited by neither the open count, the
        // splash count nor the day window; the in-window branch only logs the count.
        if (!checkOneDayElapsed()) {
            int currentOpenCount = getAppDayOpenCount();
            int currentCount = PreferenceHelper.getInstance(appContext).getInt(SPLASH_COUNT_KEY, 0);
            AppLogger.log(LOG_TAG_DISPLAY_CONTROL + "当前开屏展示数:" + currentCount);
            return true;
        } else {
            return true;
        }

    }

    public void recordAppOpen() {
        // On the very first run no time is stored, so checkOneDayElapsed stores now and returns
        // false, and this open takes the else branch, raising the open count from 0 to 1.
        if (checkOneDayElapsed()) {
            AppLogger.log(LOG_TAG_DISPLAY_CONTROL + "间隔一天 \n清除每天打开记录了数");
            // The window restarts at this open's time, and this open becomes the first of the new
            // window, so the count is set to 1 rather than 0.
            PreferenceHelper.getInstance(appContext).setLong(SHOW_LAST_TIME_KEY, System.currentTimeMillis());
            PreferenceHelper.getInstance(appContext).setInt(APP_DAY_OPEN_KEY, 1);

            AppLogger.log(LOG_TAG_DISPLAY_CONTROL + "清除开屏数记录...");
            PreferenceHelper.getInstance(appContext).setInt(SPLASH_COUNT_KEY, 0);

            PreferenceHelper.getInstance(appContext).setInt(BANNER_COUNT_KEY, 0);

            PreferenceHelper.getInstance(appContext).setInt(SCREEN_COUNT_KEY, 0);

            // Each rollover also re-arms the flag and ad-source values stored under these keys.
            PreferenceHelper.getInstance(appContext).setInt(SCREEN_BANNER_KEY, SHOW_FLAG_SCREEN_BANNER);

            PreferenceHelper.getInstance(appContext).setInt(SDK_INIT_AD_FROM_KEY,AD_FROM_SERVER);

        } else {
            // Within a window each call adds one, so the third open gives 3, which canShowScreen
            // treats as a show and canShowBanner as a skip.
            int originCount = PreferenceHelper.getInstance(appContext).getInt(APP_DAY_OPEN_KEY, 0);
            int targetCount = originCount + 1;
            PreferenceHelper.getInstance(appContext).setInt(APP_DAY_OPEN_KEY, targetCount);
            AppLogger.log(LOG_TAG_DISPLAY_CONTROL + "每天打开记录数  : " + PreferenceHelper.getInstance(appContext).getInt(APP_DAY_OPEN_KEY, 0));
        }
    }

    private int getAppDayOpenCount() {
        return PreferenceHelper.getInstance(appContext).getInt(APP_DAY_OPEN_KEY, 0);
    }

    /**
     * 返回是否已经间隔一天
     */
    private boolean checkOneDayElapsed() {
        // -1 marks that no window start has been stored yet.
        long lastShowTime = PreferenceHelper.getInstance(appContext).getLong(SHOW_LAST_TIME_KEY, -1l);
        long intervalTimeInMillis = 0;

        if (lastShowTime != -1) {
            long currentTime = System.currentTimeMillis();
            intervalTimeInMillis = currentTime - lastShowTime;
            AppLogger.log(LOG_TAG_DISPLAY_CONTROL + "当前间隔 --> 间隔毫秒  " + intervalTimeInMillis + "   " + intervalTimeInMillis / DspConstants.ONE_DAY_MILLIS + "天");
        } else {
            // The first check stores the current time as the window start; intervalTimeInMillis
            // stays 0, so the result is false.
            PreferenceHelper.getInstance(appContext).setLong(SHOW_LAST_TIME_KEY, System.currentTimeMillis());
        }

        // With ONE_DAY_MILLIS at 86,400,000, a window started 25 hours ago gives 90,000,000 and
        // returns true, while 23 hours gives 82,800,000 and returns false; a clock set back before
        // the stored time gives a negative interval and also returns false.
        if (intervalTimeInMillis >= DspConstants.ONE_DAY_MILLIS) {
            // The window is restarted by recordAppOpen, which also resets the daily counters.
            return true;
        }
        return false;
    }
}
