/*
 * Screen-size, unit-conversion and device-information helpers. initScreenMetrics can cache the
 * screen size in static fields, and getScreenInfo prefers that cache over the system display
 * metrics. Most device lookups wrap system services in a catch-all and answer failures with "", 0,
 * -1, false or a caller default, so missing permissions or services show up as those values rather
 * than as exceptions.
 */
package com.android.sdk.ad.dsp.framework.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 屏幕及设备信息工具
 */
public class ScreenUtils {

    /**
     * Filled by initScreenMetrics and 0 until then; getScreenInfo uses that 0 to tell that the
     * cache is empty.
     */
    private static int screenWidth;
    private static int screenHeight;

    public static void initScreenMetrics(Context context) {
        int[] size = getScreenSize(context);
        screenWidth = size[0];
        screenHeight = size[1];
    }

    /** 屏幕信息"宽x高" */
    public static String getScreenInfo() {
        // Without a prior initScreenMetrics call, the system resources' metrics are used, which
        // need no Context.
        if (screenWidth > 0) {
            return screenWidth + "x" + screenHeight;
        }
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /** @return {宽, 高}, 单位px */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // plus 0.5 is 5.0, giving 5. The cast truncates toward zero, so this rounds correctly only
        // for non-negative values.
        return (int) (dp * getScreenDensity(context) + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        // Same rounding in reverse: 5px at density 2 is 2.5, plus 0.5 is 3.0, giving 3.
        return (int) (px / getScreenDensity(context) + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int px2dp(Context context, float px) {
        return px2dip(context, px);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static String getDeviceId(Context context) {
        try {
            // Returns whatever Settings reports, which may be null; only an exception becomes "".
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getSubscriberId(Context context) {
        try {
            // Without the required phone permission the call throws, and the catch returns "".
            String id = telephony(context).getSubscriberId();
            return id != null ? id : "";
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A null MAC maps to ""; a null WifiManager or connection info throws and is caught
            // the same way.
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac != null ? mac : "";
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getCarrierName(Context context) {
        try {
            String name = telephony(context).getNetworkOperatorName();
            return name != null ? name : "";
        } catch (Throwable e) {
            return "";
        }
    }

    /** 运营商: 1移动, 2联通, 3电信, 0其它 */
    public static int getOperatorType(Context context) {
        String op;
        try {
            op = telephony(context).getSimOperator();
        } catch (Throwable e) {
            return 0;
        }
        if (op == null) {
            return 0;
        }
        // The SIM operator string is compared exactly against fixed code lists; an empty or
        // unlisted value falls through to 0.
        if (op.equals("46000") || op.equals("46002") || op.equals("46004") || op.equals("46007")) {
            return 1;
        }
        if (op.equals("46001") || op.equals("46006") || op.equals("46009")) {
            return 2;
        }
        if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
            return 3;
        }
        return 0;
    }

    public static String getAppName(Context context) {
        try {
            return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        } catch (Throwable e) {
            return "";
        }
    }

    /** 渠道号: 应用meta-data "CHANNEL" */
    public static String getChannel(Context context) {
        try {
            // GET_META_DATA is needed for metaData to be filled in. String.valueOf also covers
            // values the manifest parser stored as numbers, so 123 becomes "123".
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData != null ? info.metaData.get("CHANNEL") : null;
            return channel != null ? String.valueOf(channel) : "";
        } catch (Throwable e) {
            return "";
        }
    }

    public static long getFreeStorage() {
        try {
            // Both storage figures read the data partition; -1 means StatFs failed.
            return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
        } catch (Throwable e) {
            return -1;
        }
    }

    public static long getDiskTotal(Context context) {
        try {
            return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
        } catch (Throwable e) {
            return -1;
        }
    }

    public static String getCpuArch() {
        // The first supported ABI is the preferred one; an empty array gives "".
        return Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    /** @return {标准输出, 错误输出} */
    public static String[] execCommand(String command) throws Exception {
        java.lang.Process process = Runtime.getRuntime().exec(command);
        // Reads all of standard output, then all of standard error, then waits for exit; the exit
        // status is not returned.
        String out = read(new BufferedReader(new InputStreamReader(process.getInputStream())));
        String err = read(new BufferedReader(new InputStreamReader(process.getErrorStream())));
        process.waitFor();
        return new String[]{out, err};
    }

    private static String read(BufferedReader reader) throws Exception {
        StringBuilder sb = new StringBuilder();
        try {
            for (String line; (line = reader.readLine()) != null; ) {
                // Each line gets a newline appended, so \r\n endings come back as \n, and a
                // non-empty result ends with \n.
                sb.append(line).append('\n');
            }
        } finally {
            // finally closes the reader even when reading throws, releasing the process stream.
            reader.close();
        }
        return sb.toString();
    }

    public static boolean hasPermission(Context context, String packageName, String permission) {
        try {
            // Checks the named package, which need not be the caller's own.
            return context.getPackageManager().checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable e) {
            return false;
        }
    }

    /** 当前进程名, 查不到时返回defName */
    public static String getProcessName(Context context, String defName) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                // Matches the entry whose pid is this process. getRunningAppProcesses may return
                // null; that throws in the loop, is caught, and defName is returned.
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        } catch (Throwable e) {
            // 查不到
        }
        return defName;
    }

    public static String getUserAgent(Context context) {
        // Reads the JVM http.agent property, falling back to "Android" when it is unset; the
        // context is not used.
        return System.getProperty("http.agent", "Android");
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
