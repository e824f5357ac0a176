/*
 * Parses an ad markup object holding a source string and an optional native ad block.
 * Creative.parse uses parse for its adm key, and NativeAd.parse decodes the nested native object.
 */
package com.android.sdk.ad.dsp.core.common.dsp.protocol.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.sdk.ad.dsp.framework.util.JsonUtils;

public class Bid {
    private String source;
    private NativeAd nativeAd;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * Returns null for a null or empty array; entries that are not objects are skipped.
     */
    public static List<Bid> parseList(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            List<Bid> bids = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Bid bid = Bid.parse(jsonArray.optJSONObject(i));
                if (bid != null) {
                    bids.add(bid);
                }
            }
            return bids;
        }
        return null;
    }

    public static Bid parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Bid bid = new Bid();
        bid.setSource(JsonUtils.getString(jsonObject, "source"));
        // A native key holding a non-object still reaches NativeAd.parse as null, which leaves
        // nativeAd null, the same as an absent key.
        if (jsonObject.has("native")) {
            bid.setNativeAd(NativeAd.parse(jsonObject.optJSONObject("native")));
        }
        return bid;
    }
}
