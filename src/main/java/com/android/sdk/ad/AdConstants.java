/*
 * Holds the constants that AdManager uses to pick an ad network and to remember the last one used
 * per ad slot. The SDK_TYPE integers name the kind of ad passed to the config lookup. The SDK_ID
 * strings are compared case-insensitively against a ConfigItem's SDK id to choose the network. The
 * slot strings key the stored last-used SDK id.
 */
package com.android.sdk.ad;

/**
 * 广告相关常量
 *
 */
public class AdConstants {

    // 各平台的广告位id
    public static final String SLOT_ID_A = "YOUR_SLOT_ID_A";
    public static final String SLOT_ID_B = "YOUR_SLOT_ID_B";
    public static final String SLOT_ID_C = "YOUR_SLOT_ID_C";
    public static final String SLOT_ID_D = "YOUR_SLOT_ID_D";
    public static final String SLOT_ID_E = "YOUR_SLOT_ID_E";
    public static final String SLOT_ID_F = "YOUR_SLOT_ID_F";
    public static final String SLOT_ID_G = "YOUR_SLOT_ID_G";
    public static final String SLOT_ID_H = "YOUR_SLOT_ID_H";
    public static final String SLOT_ID_I = "YOUR_SLOT_ID_I";
    public static final String SLOT_ID_J = "YOUR_SLOT_ID_J";
    public static final String SLOT_ID_K = "YOUR_SLOT_ID_K";
    public static final String SLOT_ID_L = "YOUR_SLOT_ID_L";
    public static final String SLOT_ID_M = "YOUR_SLOT_ID_M";
    public static final String SLOT_ID_N = "YOUR_SLOT_ID_N";
    public static final String SLOT_ID_O = "YOUR_SLOT_ID_O";
    public static final String SLOT_ID_P = "YOUR_SLOT_ID_P";

    /**
     * These three fields are not final, so any code can reassign them at runtime, unlike the
     * surrounding constants.
     */
    public static String CONFIG_TOKEN = "YOUR_CONFIG_TOKEN";
    public static String AD_SLOT_ID_PRIMARY = "YOUR_AD_SLOT_ID_PRIMARY";
    public static String AD_SLOT_ID_SECONDARY = "YOUR_AD_SLOT_ID_SECONDARY";


    public static final String APP_ID = "YOUR_APP_ID";

    public static final String SIGN_KEY_A = "YOUR_SIGN_KEY_A";
    public static final String SIGN_KEY_B = "YOUR_SIGN_KEY_B";
    public static final String SIGN_KEY_C = "YOUR_SIGN_KEY_C";

    /**
     * The endpoint uses https, so the config request is encrypted in transit.
     */
    public static final String CONFIG_URL = "https://config.example/ps/getSdkOnlineMediaPkgConfig.do";

    public static final String SDK_KEY_PREFIX = "SK2023";
    public static final String SDK_KEY_PREFIX_1000 = "SK2023_1000";

    /**
     * AdManager matches these ids with equalsIgnoreCase, so a config value such as "sdk_0001"
     * selects the same network as "SDK_0001".
     */
    public static final String SDK_ID_ONE = "SDK_0001";

    public static final String SDK_ID_TWO = "SDK_0002";

    public static final String SDK_ID_THREE = "SDK_0003";

    public static final String SDK_ID_FOUR = "SDK_0004";

    public static final String SDK_ID_FIVE = "SDK_0005";

    /**
     * The SDK_TYPE values are passed both to SdkConfigManager.nextSdkId and to getConfig, so one
     * ad kind uses the same number in both lookups.
     */
    public static final int SDK_TYPE_BANNER = 1;

    public static final int SDK_TYPE_INTERSTITIAL = 2;

    public static final int SDK_TYPE_SPLASH = 3;

    public static final int SDK_TYPE_NATIVE = 4;

    public static final int SDK_TYPE_REWARD_VIDEO = 5;

    public static final int AD_FORMAT_ONE = 1;

    public static final int AD_FORMAT_TWO = 2;

    public static final int AD_FORMAT_THREE = 3;

    public static final int AD_FORMAT_FOUR = 4;

    /**
     * The slot names serve as the keys under which AdPrefs stores the last SDK id for each ad
     * kind; each show method in AdManager reads and writes only its own key.
     */
    public static final String SPLASH_SLOT = "SPLASH";

    public static final String INTERSTITIAL_SLOT = "INTERSTITIAL";

    public static final String BANNER_SLOT = "BANNER";

    public static final String NATIVE_SLOT = "NATIVE";

    public static final String REWARD_VIDEO_SLOT = "REWARD_VIDEO";

    public static final String FH_SLOT = "FH";

    public static final String DJ_SLOT = "DJ";

    public static final String NEWS_SLOT = "NEWS";

    public static final String XXL_SLOT = "XXL";


}
