/*
 * Gathers device, network, hardware and app facts for ad requests and reports behind one set of
 * static getters. Most getters forward to ScreenUtils, NetworkUtils, PathUtils, AppConfig or
 * DspAdManager. A few return fixed constants, read Build fields with a throw turned into an empty
 * string or -1, or parse shell output with regular expressions. Shared state is a tag list that
 * addTag and removeTag change and getTagString joins with commas. The later getters re-expose the
 * same values under the field names the report endpoint uses.
 */
package com.android.sdk.ad.dsp.core.common.util;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.DspAdManager;
import com.android.sdk.ad.dsp.framework.util.JsonUtils;
import com.android.sdk.ad.dsp.framework.util.Logger;
import com.android.sdk.ad.dsp.framework.util.NetworkUtils;
import com.android.sdk.ad.dsp.framework.util.PathUtils;
import com.android.sdk.ad.dsp.framework.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DeviceInfo {

    private static long timestamp;

    /**
     * Created lazily by addTag, so it stays null until the first non-empty tag arrives; it holds
     * each tag at most once.
     */
    private static volatile List<String> tagList;

    public static String getAppId(Context context) {
        return AppConfig.getAppId(context);
    }

    public static String getSdkCode(Context context) {
        return "SK2023";
    }

    public static String getVersionName(Context context) {
        return "1.0";
    }

    public static String getSdkName(Context context) {
        // Splits the fixed build string at its underscore and returns the part before it, while
        // getSdkBuild returns the part after it, so the two values always come from the same
        // constant.
        return "SK2023_1000".split("_")[0];
    }

    public static String getSdkBuild(Context context) {
        return "SK2023_1000".split("_")[1];
    }

    public static String getDeviceId(Context context) {
        return ScreenUtils.getDeviceId(context);
    }

    public static String getSubscriberId(Context context) {
        return ScreenUtils.getSubscriberId(context);
    }

    public static String getMacAddress(Context context) {
        return ScreenUtils.getMacAddress(context);
    }

    public static String getSimSerial(Context context) {
        return ScreenUtils.getSubscriberId(context);
    }

    public static String getCarrierName(Context context) {
        return ScreenUtils.getCarrierName(context);
    }

    public static int[] getScreenSize(Context context) {
        return ScreenUtils.getScreenSize(context);
    }

    public static float getScreenDensity(Context context) {
        return ScreenUtils.getScreenDensity(context);
    }

    public static int getScreenOrientation(Context context) {
        return ScreenUtils.getScreenOrientation(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return ScreenUtils.isNetworkAvailable(context);
    }

    public static int getOperatorType(Context context) {
        return ScreenUtils.getOperatorType(context);
    }

    public static String getAppName(Context context) {
        return ScreenUtils.getAppName(context);
    }

    public static String getOperatorName(Context context) {
        // Maps the numeric operator type to a short name: 1, 2 and 3 pick the names below, and any
        // other value, including an unknown or error code, leaves "other".
        int operator = getOperatorType(context);
        String result = "other";
        switch (operator){
            case 1:
                result = "cmcc";
                break;
            case 2:
                result = "unicom";
                break;
            case 3:
                result = "telecom";
                break;
        }
        return result;
    }

    public static int getNetworkCode(Context context) {
        return NetworkUtils.getNetworkCode(context);
    }

    public static String getNetworkName(Context context) {
        return NetworkUtils.getNetworkName(context);
    }

    public static String getIp() {
        return DspAdManager.getIp();
    }

    public static String getChannel(Context context) {
        return ScreenUtils.getChannel(context);
    }

    public static void addTag(String tag) {
        // Null or empty tags are ignored, and a tag already present is not added again, so the
        // list behaves like an insertion-ordered set.
        if (TextUtils.isEmpty(tag) || (tagList != null && tagList.contains(tag))) {
            return;
        }
        // The list only comes into being here, so removeTag and getTagString must cope with a null
        // list.
        if (tagList == null) {
            tagList = new ArrayList<>();
        }
        tagList.add(tag);
    }

    public static void removeTag(String tag) {
        // Returns early when the tag is empty or the list was never created or is empty; remove
        // drops the first equal entry, which is the only one since addTag refuses duplicates.
        if (TextUtils.isEmpty(tag) || tagList == null || tagList.isEmpty()) {
            return;
        }
        tagList.remove(tag);
    }

    public static String getTagString(Context context) {
        // Tags are joined in the order they were added; a list that was never created is passed to
        // JsonUtils.join as null.
        return JsonUtils.join(tagList, ",");
    }

    /*
     * 设备硬件信息
     */

    public static String getOsVersion() {
        // The Build field is read inside a try block so any Throwable is logged and replaced by an
        // empty string, the pattern the getters below share; getSdkInt falls back to -1 instead.
        try {
            return android.os.Build.VERSION.RELEASE;
        } catch (Throwable e) {
            Logger.error(e);
        }
        return "";
    }

    public static String getBrand() {
        try {
            return android.os.Build.BRAND;
        } catch (Throwable e) {
            Logger.error(e);
        }
        return "";
    }

    public static String getModel() {
        try {
            return android.os.Build.MODEL;
        } catch (Throwable e) {
            Logger.error(e);
        }
        return "";
    }

    public static String getManufacturer() {
        try {
            return android.os.Build.MANUFACTURER;
        } catch (Throwable e) {
            Logger.error(e);
        }
        return "";
    }

    public static int getSdkInt() {
        try {
            return android.os.Build.VERSION.SDK_INT;
        } catch (Throwable e) {
            Logger.error(e);
        }
        return -1;
    }

    public static String getBuildDisplay() {
        try {
            return android.os.Build.DISPLAY;
        } catch (Throwable e) {
            Logger.error(e);
        }
        return "";
    }

    /*
     * 内存信息
     */

    public static long getAvailableMemory() {
        return PathUtils.getAvailableMemory();
    }

    public static long getTotalMemory() {
        return PathUtils.getTotalMemory();
    }

    /*
     * 磁盘信息
     */

    public static long getFreeStorage() {
        return ScreenUtils.getFreeStorage();
    }

    public static long getDiskTotal(Context context) {
        return ScreenUtils.getDiskTotal(context);
    }

    /*
     * CPU信息
     */

    public static String getCpuArch() {
        return ScreenUtils.getCpuArch();
    }

    public static String getHardware() {
        return ScreenUtils.getHardware();
    }

    public static int getCpuCoreCount() {
        int cpuCoreCount = -1;
        try {
            // Lists the CPU directory through a shell command and counts names in the first output
            // element that match cpu followed by digits. Output "cpu0 cpu1 cpu2 cpu3 cpufreq
            // cpuidle" gives 4, since cpufreq and cpuidle have no digit after cpu.
            String[] resultStrArray = ScreenUtils.execCommand("ls /sys/devices/system/cpu");
            Pattern pattern = Pattern.compile("cpu[0-9]+"); //正则表达式，匹配cpu加数字
            int coreCount = 0;
            Matcher matcher = pattern.matcher(resultStrArray[0]);
            while (matcher.find()) {
                coreCount++;
            }
            // A successful read reports at least 1 core even when nothing matched; only a thrown
            // error, such as an empty result array, leaves the -1.
            return cpuCoreCount = Math.max(1, coreCount);
        } catch (Throwable e) {
            Logger.error("DSP_UTILS", "<参数>获取CPU内核个数异常!", e);
        }
        return cpuCoreCount;
    }

    public static long getCpuMaxFreq() {
        long freq = 0;
        try {
            // Takes the first run of digits in the output, so "1800000" gives 1800000. Output
            // without digits yields 0 and an exception yields -1, so a caller can tell an
            // unreadable value from a failed read.
            String[] resultArr = ScreenUtils.execCommand("cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            Pattern pattern = Pattern.compile("[0-9]+");//正则表达式
            Matcher matcher = pattern.matcher(resultArr[0]);
            if (matcher.find()) {
                freq = Long.parseLong(matcher.group());
            }
            return freq;
        } catch (Throwable e) {
            Logger.error("DSP_UTILS", "<参数>获取CPU频率异常!", e);
        }
        return -1;
    }

    /*
     * 应用信息
     */

    public static int hasInstallPermission(Context context) {
        // A null context passes a null package name; the boolean becomes 1 or 0 so it can be sent
        // as a numeric field.
        return ScreenUtils.hasPermission(context, context != null ? context.getPackageName() : null
                , Manifest.permission.INSTALL_PACKAGES) ? 1 : 0;
    }

    public static int isMainProcess(Context context) {
        if(context == null) return 0;
        // Returns 1 only when the name looked up for the system package is non-empty and equals
        // the name looked up for this app's package; a null context returns 0 before any lookup.
        String androidProcessName = ScreenUtils.getProcessName(context, "android");
        String processName = ScreenUtils.getProcessName(context, context.getPackageName());
        return !TextUtils.isEmpty(androidProcessName) && androidProcessName.equals(processName) ? 1 : 0;
    }

    public static String getUserAgent(Context context) {
        return ScreenUtils.getUserAgent(context);
    }

    public static Double[] getLatLng(Context context) {
        // Location is not collected here: callers always get 0 for both latitude and longitude.
        return new Double[]{0d, 0d};
    }

    public static boolean isSupported(Context context) {
        return true;
    }

    public static String buildUrl(String url) {
        // Both conditions compare fixed strings, so the first is always false and the second
        // always true. Each call therefore returns the beta host with url appended directly, and
        // url must supply its own leading slash.
        if ("ALPHA".equals("BETA")) {
            return "http://192.168.0.220:8088" + url;
        }
        if ("BETA".equals("BETA")) {
            return "https://beta.adserver.example" + url;
        }
        return "https://adserver.example" + url;
    }

    public static JSONObject getExtraJson() {
        return null;
    }

    public static String getExtraParam(Context extra, int flag) {
        return null;
    }

    /*
     * 上报接口使用的字段(与其它请求同一取值)
     */

    public static String getMid(Context context) {
        // The report mid is the app id, and the channel and sub-channel ids below are the two
        // halves of the SDK build string.
        return getAppId(context);
    }

    public static String getChannelId(Context context) {
        return getSdkName(context);
    }

    public static String getSubChannelId(Context context) {
        return getSdkBuild(context);
    }

    public static String getImei(Context context) {
        return getDeviceId(context);
    }

    public static String getImsi(Context context) {
        return getSubscriberId(context);
    }

    public static String getRelease() {
        return getOsVersion();
    }

    public static String getRomName() {
        return getBuildDisplay();
    }

    public static String getRomVersion() {
        return android.os.Build.VERSION.INCREMENTAL;
    }

    public static String getSysVersion() {
        return android.os.Build.FINGERPRINT;
    }

    public static int getCn() {
        return getCpuCoreCount();
    }

    public static long getCpuSpeed() {
        return getCpuMaxFreq();
    }

    public static long getSpace() {
        // Passes a null context, so the result is whatever getDiskTotal gives without one.
        return getDiskTotal(null);
    }

    public static long getUserSpace() {
        return getFreeStorage();
    }

    public static long getRunMem() {
        return getTotalMemory();
    }

    public static long getLastMem(Context context) {
        // The context argument is not used; the value comes from PathUtils alone.
        return getAvailableMemory();
    }

    public static int getInstallPermission(Context context) {
        return hasInstallPermission(context);
    }

    /** 是否系统签名: 1是, 0否 */
    public static int getSysSign(Context context) {
        // Compares the signing certificates of the system package and this app and returns 1 only
        // on an exact match. Unlike most getters here, it dereferences context directly, so a null
        // context throws.
        return context.getPackageManager().checkSignatures("android", context.getPackageName())
                == android.content.pm.PackageManager.SIGNATURE_MATCH ? 1 : 0;
    }
}
