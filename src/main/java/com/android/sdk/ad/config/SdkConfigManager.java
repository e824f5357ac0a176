/*
 * Keeps one shared list of ad slot configurations and picks an entry for a requested sdk id, ad
 * type and slot flag. On first use the list is parsed from the JSON cached in AdPrefs under
 * "sdk_config_info". fetchConfigs posts device details to the config endpoint, and on an "ok"
 * status HttpCallBack writes the returned data to that cache and replaces the list. selectConfig
 * keeps the entries whose sdk id, mapped ad type and slot flag match and picks one at random. If
 * none match, it retries with the id from nextSdkId and ends with a built default SDK_0005 item or
 * with null.
 */
package com.android.sdk.ad.config;

import android.content.Context;
import android.text.TextUtils;

import com.android.sdk.ad.AdConstants;
import com.android.sdk.ad.base.http.HttpClient;
import com.android.sdk.ad.common.log.AdLogger;
import com.android.sdk.ad.dsp.core.common.util.DeviceInfo;
import com.android.sdk.ad.dsp.core.common.storage.AdPrefs;
import com.android.sdk.ad.dsp.framework.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class SdkConfigManager {
    private static SdkConfigManager instance;

    /**
     * Null when no cache exists, when the cached JSON fails to parse or has no entries, and after
     * a successful fetch whose data has none; selectConfig then answers every request with the
     * default SDK_0005 item.
     */
    private List<ConfigItem> configs;

    /**
     * Reads and parses the cache once; any exception is logged and leaves configs null rather than
     * failing construction.
     */
    private SdkConfigManager(Context context) {
        try {
            String json = AdPrefs.getString(context, "sdk_config_info");
            AdLogger.info("<配置>读取本地缓存SDK广告位配置信息:" + json);
            if (!TextUtils.isEmpty(json)) {
                configs = ConfigItem.parseList(new JSONObject(json));
            }
        } catch (Throwable t) {
            AdLogger.error("<配置>解析本地缓存SDK广告位配置信息异常:{}", t);
        }
    }

    /**
     * The first caller's context builds the instance and reads the cache; contexts passed on later
     * calls are ignored.
     */
    private static void ensureInstance(Context context) {
        if (instance == null) {
            synchronized (SdkConfigManager.class) {
                if (instance == null) {
                    instance = new SdkConfigManager(context);
                }
            }
        }
    }

    /**
     * Passing an empty newSdkId makes the first pass try sdkId itself; an empty sdkId yields null
     * at once.
     */
    public static ConfigItem getConfig(Context context, String sdkId, int adType, String slotFlag) {
        return selectConfig(context, sdkId, "", adType, slotFlag);
    }

    /**
     * sdkId is the original request and newSdkId the current candidate. For adTypes 1 to 4, every
     * chain in nextSdkId reaches SDK_0005, which returns the default item and ends the recursion.
     * For example, adType 2 from SDK_0001 goes to SDK_0003 and then to SDK_0005. Other chains end
     * with null once they come round again, or when nextSdkId has no candidate.
     */
    private static ConfigItem selectConfig(
            Context context, String sdkId, String newSdkId, int adType, String slotFlag) {
        ensureInstance(context);

        // On the first pass newSdkId is empty, so this stops only when sdkId is empty; on later
        // passes it stops once the fallback chain has led back to the original id.
        if (TextUtils.isEmpty(sdkId) || sdkId.equalsIgnoreCase(newSdkId)) {
            AdLogger.info("<配置>未挑选到SDK广告配置:{}, {}, {}, {}", sdkId, newSdkId, adType, slotFlag);
            return null;
        }

        if (TextUtils.isEmpty(newSdkId)) {
            newSdkId = sdkId;
        }

        // This check comes before matching, so with no configs loaded any non-empty sdkId gets the
        // default item, whatever its ad type.
        if (instance.configs == null
                || instance.configs.isEmpty()
                || "SDK_0005".equalsIgnoreCase(newSdkId)) {
            ConfigItem dspConfig = new ConfigItem();
            dspConfig.setSdkId("SDK_0005");
            dspConfig.setAdType(adType);
            dspConfig.setSlotFlag(slotFlag);
            AdLogger.info(
                    "<配置>默认选中DSP广告:{}, {}, {}, {}", "SDK_0005", newSdkId, adType, slotFlag);
            return dspConfig;
        }

        List<ConfigItem> matchedConfigs = new ArrayList<>();
        for (ConfigItem config : instance.configs) {
            // A config's adType is mapped before comparing, so a stored type 5 matches a request
            // for type 4; an empty slotFlag accepts any stored flag, while a non-empty one must
            // match case-insensitively.
            if (newSdkId.equalsIgnoreCase(config.getSdkId())
                    && adType == mapAdType(config.getAdType())
                    && (TextUtils.isEmpty(slotFlag) || slotFlag.equalsIgnoreCase(config.getSlotFlag()))) {
                matchedConfigs.add(config);
            }
        }

        ConfigItem selectedConfig = null;
        if (!matchedConfigs.isEmpty()) {
            if (matchedConfigs.size() > 1) {
                // Each match is equally likely; with three matches nextInt(3) returns 0, 1 or 2.
                int index = new Random().nextInt(matchedConfigs.size());
                selectedConfig = matchedConfigs.get(index);
                AdLogger.info(
                        "<配置>根据sdkId:{}, {}, {}挑选到:{} 个广告位配置, 再通过生成的随机数, 挑选到广告位配置:{}",
                        newSdkId,
                        adType,
                        slotFlag,
                        index,
                        selectedConfig.getConfigId());
            } else {
                selectedConfig = matchedConfigs.get(0);
            }
        }

        if (selectedConfig == null) {
            String nextSdkId = nextSdkId(newSdkId, adType);
            AdLogger.error(
                    "<配置>根据sdkId:{}, {}, {} 未挑选到相应广告位配置, 将使用新sdkId:{} 进行挑选配置.",
                    newSdkId,
                    adType,
                    slotFlag,
                    nextSdkId);
            // No candidate, or the first one after an original id outside the rotation coming
            // round again, ends the chain as the original id does.
            if (TextUtils.isEmpty(nextSdkId) || (!sdkId.equalsIgnoreCase(newSdkId)
                    && nextSdkId.equalsIgnoreCase(nextSdkId(sdkId, adType)))) {
                nextSdkId = sdkId;
            }
            return selectConfig(context, sdkId, nextSdkId, adType, slotFlag);
        }

        AdLogger.info(
                "<配置>根据sdkId:{}, {}, {} 挑选到广告位配置: {}, {}, {}.",
                newSdkId,
                adType,
                slotFlag,
                selectedConfig.getConfigId(),
                selectedConfig.getAppId(),
                selectedConfig.getAdsSlotId());
        return selectedConfig;
    }

    // 按广告类型返回下一个候选的sdkId, 无法挑选时返回空串.
    public static String nextSdkId(String sdkId, int adType) {
        // Each ad type has its own order, and any id not in that order, including an empty one,
        // maps to the head of the order. For the splash type the chain is SDK_0002, SDK_0001,
        // SDK_0003, SDK_0004, SDK_0005, so an unknown id gives SDK_0002. An ad type outside the
        // five checked constants returns the empty string after logging.
        String newSdkId = "";
        if (adType == AdConstants.SDK_TYPE_BANNER) {
            if ("SDK_0001".equalsIgnoreCase(sdkId)) {
                newSdkId = "SDK_0003";
            } else if ("SDK_0003".equalsIgnoreCase(sdkId)) {
                newSdkId = "SDK_0004";
            } else if ("SDK_0004".equalsIgnoreCase(sdkId)) {
                newSdkId = "SDK_0005";
            } else {
                newSdkId = "SDK_0001";
            }
        } else if (adType == AdConstants.SDK_TYPE_INTERSTITIAL) {
            if ("SDK_0001".equalsIgnoreCase(sdkId)) {
                newSdkId = "SDK_0003";
            } else if ("SDK_0003".equalsIgnoreCase(sdkId)) {
                newSdkId = "SDK_0005";
            } else {
                newSdkId = "SDK_0001";
            }
        } else if (adType == AdConstants.SDK_TYPE_SPLASH) {
            if ("SDK_0002".equalsIgnoreCase(sdkId)) {
                newSdkId = "SDK_0001";
            } else if ("SDK_0001".equalsIgnoreCase(sdkId)) {
                newSdkId = "SDK_0003";
            } else if ("SDK_0003".equalsIgnoreCase(sdkId)) {
                newSdkId = "SDK_0004";
            } else if ("SDK_0004".equalsIgnoreCase(sdkId)) {
                newSdkId = "SDK_0005";
            } else {
                newSdkId = "SDK_0002";
            }
        } else if (adType == AdConstants.SDK_TYPE_NATIVE) {
            if ("SDK_0002".equalsIgnoreCase(sdkId)) {
                newSdkId = "SDK_0001";
            } else if ("SDK_0001".equalsIgnoreCase(sdkId)) {
                newSdkId = "SDK_0003";
            } else if ("SDK_0003".equalsIgnoreCase(sdkId)) {
                newSdkId = "SDK_0004";
            } else if ("SDK_0004".equalsIgnoreCase(sdkId)) {
                newSdkId = "SDK_0005";
            } else {
                newSdkId = "SDK_0002";
            }
        } else if (adType == AdConstants.SDK_TYPE_REWARD_VIDEO) {
            // For this type the order only swaps SDK_0001 and SDK_0003 and never reaches SDK_0005.
            // A request from SDK_0001 with no match tries SDK_0003, whose next id is SDK_0001
            // again, so selectConfig returns null.
            if ("SDK_0001".equalsIgnoreCase(sdkId)) {
                newSdkId = "SDK_0003";
            } else {
                newSdkId = "SDK_0001";
            }
        } else {
            AdLogger.error("<配置>根据当前SDKId:{}, AdType:{} 无法挑选出可展示的SDKId.", sdkId, adType);
        }
        return newSdkId;
    }

    public static void fetchConfigs(Context context) {
        // Creating the instance before posting means the callback finds instance set when it
        // assigns the new list.
        ensureInstance(context);

        JSONObject data = new JSONObject();
        // If one lookup throws, the keys after it are left out, but the request is still sent with
        // what was added.
        try {
            data.put("mid", DeviceInfo.getMid(context));
            data.put("appid", DeviceInfo.getAppId(context));
            data.put("channelId", DeviceInfo.getChannelId(context));
            data.put("subChannelId", DeviceInfo.getSubChannelId(context));
            data.put("imei", DeviceInfo.getImei(context));
            data.put("imsi", DeviceInfo.getImsi(context));
            data.put("mediaPkgName", context.getPackageName());
            data.put("version", "2.4.5");

        } catch (Throwable t) {
            AdLogger.error("<配置>创建上行参数异常:{}", t);
        }

        AdLogger.info("<配置>请求接口:{}, 上行参数:{}",
                "https://config.example/ps/getSdkOnlineMediaPkgConfig.do", data);
        HttpClient.post(
                context,
                "https://config.example/ps/getSdkOnlineMediaPkgConfig.do",
                HttpClient.TYPE_JSON,
                ConvertUtils.toJsonString(data),
                new HttpCallBack(context));
    }

    // 将配置中的adType映射为挑选时使用的广告类型.
    private static int mapAdType(int type) {
        // Stored types 1 to 3 keep their value, 4 and 5 both become 4, 6 becomes 5, and anything
        // else becomes 0, so those entries match only a request for ad type 0.
        switch (type) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
            case 5:
                return 4;
            case 6:
                return 5;
            default:
                break;
        }
        return 0;
    }

    private static class HttpCallBack implements HttpClient.HttpCallback {
        private Context context;

        HttpCallBack(Context context) {
            this.context = context;
        }

        @Override
        public void onSuccess(String response) {
            AdLogger.info("<配置>请求SDK广告配置信息完成:{}", response);
            try {
                JSONObject json = new JSONObject(response);
                // Any other status leaves both the cache and the current list as they were.
                if (!"ok".equalsIgnoreCase(json.optString("status", ""))) {
                    return;
                }
                JSONObject data = null;
                // Without a "data" object, data stays null and parseList(null) returns null, so
                // the list is cleared and later selections fall back to the default item.
                if (json.has("data")) {
                    data = json.optJSONObject("data");
                }
                // The data is cached before it is parsed, so the constructor in a later process
                // reads this same response.
                AdPrefs.putString(context, "sdk_config_info", ConvertUtils.toJsonString(data));
                instance.configs = ConfigItem.parseList(data);
            } catch (Throwable t) {
                AdLogger.error("<配置>解析SDK广告配置异常:{}, {}", response, t);
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            // A failed request keeps the list that is already loaded.
            AdLogger.info("<配置>请求SDK广告配置信息失败:{}, {}", code, msg);
        }
    }
}
