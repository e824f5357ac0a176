/*
 * Holds process-wide SDK settings as mutable static fields, plus two values resolved on demand: a
 * device fingerprint kept in shared preferences and the content provider authority.
 */
package com.ak.torch.base.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ak.base.app.AppContext;
import com.ak.base.util.FingerprintUtils;
import com.ak.base.util.ProviderUtils;
import com.ak.torch.base.listener.AdSettings;

public final class SdkConfig {
    public static int shortTimeout = 1500;
    public static int mediumTimeout = 1500;
    public static int longTimeout = 5000;
    public static int readTimeout = 5000;
    public static int splashTimeout = 2000;

    public static String appId = "";
    public static String channel = "";
    public static String sdkKey = "";
    public static boolean debugMode = false;
    public static boolean logEnabled = false;
    public static boolean cacheEnabled = true;
    public static boolean downloadEnabled = false;
    public static AdSettings settings;
    public static String[] hosts;

    private static String fingerPrint;

    /**
     * Resolves the fingerprint once per process, trying memory first, then the finger_print
     * preference, then FingerprintUtils. A newly computed value is committed synchronously only
     * when it is non-empty. An empty one is still cached in memory as "", so it is not retried
     * until the next process start.
     */
    public static String getFingerPrint(){
        if (SdkConfig.fingerPrint == null) {
            SharedPreferences sp = AppContext.getPreferences("torch_sdk_config");
            String info = sp.getString("finger_print", "");
            if (TextUtils.isEmpty(info)) {
                info = FingerprintUtils.getFingerprint();
                if (!TextUtils.isEmpty(info)) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("finger_print", info);
                    editor.commit();
                }
                else
                    info = "";
            }
            SdkConfig.fingerPrint = info;
        }
        return fingerPrint;
    }

    /**
     * Stores the resolved authority in appId. Any non-empty appId that is already set is returned
     * as is, and ProviderUtils is consulted only while appId is empty.
     */
    public static String getProviderAuthority() {
        if (TextUtils.isEmpty(appId))
            appId = ProviderUtils.getAuthority("com.ak.torch.shell.provider.TorchProvider", ".torchadsdkprovider");
        return appId;
    }

    public static String getSdkVersion() {
        return "5.4";
    }
}
