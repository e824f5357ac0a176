/*
 * Parses a config response and replaces all stored configs with its contents.
 */
package com.android.sdk.ad.dsp.core.common.config.data;

import com.android.sdk.ad.dsp.core.common.bean.config.DspConfigInfo;
import com.android.sdk.ad.dsp.core.common.database.adinfo.DbHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dsp配置的保存: 服务器响应{"dspConfs":[配置, ...]}替换本地全部配置
 */
public class DspConfigRepository {

    public static void syncConfigs(JSONObject response) throws JSONException {
        // getJSONArray throws JSONException if dspConfs is missing, and so does any element that
        // is not an object. This happens before anything is written, so the stored configs stay as
        // they were. An empty array clears them all.
        JSONArray array = response.getJSONArray("dspConfs");
        List<DspConfigInfo> configs = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            configs.add(DspConfigInfo.fromJson(array.getJSONObject(i)));
        }
        DbHelper.getInstance().replaceAll(configs);
    }
}
