/*
 * Holds one DSP response and routes it to one of two ad formats. parseResponse reads the status
 * fields, then uses the "matype" string to build either an HtmlAd ("html") or a JsonResponse
 * ("meta") from the same top-level object. loadAds must run after parseResponse, and it turns
 * whichever format was built into ZZAdEntity objects. HtmlAd, JsonAdItem and JsonResponse share
 * the static helpers for tracking URL lists and action types.
 */
package com.android.sdk.ad.dsp.core.common.dsp.response2;

import android.content.Context;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.bean.config.DspConfigInfo;
import com.android.sdk.ad.dsp.core.common.dsp.DspAdapter;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.core.common.dsp.response.html.HtmlAd;
import com.android.sdk.ad.dsp.core.common.dsp.response.json.JsonResponse;
import com.android.sdk.ad.dsp.framework.util.JsonUtils;
import com.android.sdk.ad.dsp.framework.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * DSP响应信息实体对象
 *
 */
public class DspResponse extends DspAdapter {
    /**
     * Accepted "adtype" values, compared case-sensitively by getActionType.
     */
    public static final String ACTION_DOWNLOAD = "download";
    public static final String ACTION_REDIRECT = "redirect";
    public static final String ACTION_BRAND = "brand";

    //响应信息相关属性
    private int resultCode;
    private String infoEn;
    private String infoCn;
    /**
     * "html" fills htmlAd, "meta" fills jsonAd, and any other value fills neither.
     */
    private String matype;

    //广告数据信息属性, 根据matype不同, 使用对应的类型
    private HtmlAd htmlAd;
    private JsonResponse jsonAd;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getInfoEn() {
        return infoEn;
    }

    public void setInfoEn(String infoEn) {
        this.infoEn = infoEn;
    }

    public String getInfoCn() {
        return infoCn;
    }

    public void setInfoCn(String infoCn) {
        this.infoCn = infoCn;
    }

    public String getMatype() {
        return matype;
    }

    public void setMatype(String matype) {
        this.matype = matype;
    }

    public HtmlAd getHtmlAd() {
        return htmlAd;
    }

    public void setHtmlAd(HtmlAd htmlAd) {
        this.htmlAd = htmlAd;
    }

    public JsonResponse getJsonAd() {
        return jsonAd;
    }

    public void setJsonAd(JsonResponse jsonAd) {
        this.jsonAd = jsonAd;
    }

    @Override
    public void parseResponse(JSONObject result) {
        if (result == null) {
            return;
        }

        // resultCode is -1 when "rc" is absent or not numeric.
        setResultCode(result.optInt("rc", -1));
        setInfoEn(JsonUtils.getString(result, "info_en"));
        setInfoCn(JsonUtils.getString(result, "info_cn"));
        setMatype(JsonUtils.getString(result, "matype"));

        // Both formats parse the same top-level object, so their fields are read from beside the
        // status fields.
        if ("html".equals(getMatype())) {
            setHtmlAd(HtmlAd.fromJson(result));
        }
        else if ("meta".equals(getMatype())) {
            setJsonAd(JsonResponse.fromJson(result));
        }
    }

    @Override
    public List<ZZAdEntity> loadAds(Context context, DspConfigInfo dspConfigInfo) {
        if (dspConfigInfo == null) {
            Logger.debug("DSP", "<DSP拉取>根据科大讯飞响应广告对象生成ZZAdEntity对象失败, Dsp配置信息对象[" + dspConfigInfo + "]为空.");
            return null;
        }

        // When both formats are set, htmlAd takes precedence; with neither set, including before
        // parseResponse has run, the result is null.
        if (getHtmlAd() != null) {
            return HtmlAd.buildAds(getHtmlAd(), dspConfigInfo);
        }
        else if (getJsonAd() != null) {
            return JsonResponse.buildAds(getJsonAd(), dspConfigInfo);
        }

        return null;
    }

    public static List<String> optStringList(JSONObject jsonNode, String key) {
        // A null node, empty key or missing key returns null.
        if (jsonNode == null || TextUtils.isEmpty(key) || !jsonNode.has(key)) {
            return null;
        }

        JSONArray jsonArray = jsonNode.optJSONArray(key);
        // A value that is not an array, or an empty array, also returns null.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<String> strList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Null entries and entries that read as empty strings are dropped. So ["a", null, ""]
            // gives ["a"], and an array holding only such entries gives an empty list rather than
            // null.
            String value = jsonArray.isNull(i) ? "" : jsonArray.optString(i, "");
            if (!TextUtils.isEmpty(value)) {
                strList.add(value);
            }
        }
        return strList;
    }

    //根据adtype获取对应的交互类型
    public static int getActionType(String guideType) {
        // Calling equals on the constant lets a null guideType fall through to 0 instead of
        // throwing; "Download" also gives 0 because the match is exact.
        if (ACTION_DOWNLOAD.equals(guideType)) {
            return 3;
        }
        else if (ACTION_REDIRECT.equals(guideType) || ACTION_BRAND.equals(guideType)) {
            return 2;
        }

        return 0;
    }

}
