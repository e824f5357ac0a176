/*
 * Parses one ad placement from a bid response: the placement id it answers and the creatives
 * offered for it. Creative.parseList does the nested work, and parseList here turns the response's
 * array of placements into a list.
 */
package com.android.sdk.ad.dsp.core.common.dsp.protocol.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.sdk.ad.dsp.framework.util.JsonUtils;

public class AdSlot {
    private String adspaceId;
    private List<Creative> creatives;

    public String getAdspaceId() {
        return adspaceId;
    }

    public void setAdspaceId(String adspaceId) {
        this.adspaceId = adspaceId;
    }

    public List<Creative> getCreatives() {
        return creatives;
    }

    public void setCreatives(List<Creative> creatives) {
        this.creatives = creatives;
    }

    /**
     * Null or empty input yields null; non-object entries are dropped.
     */
    public static List<AdSlot> parseList(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            List<AdSlot> adslots = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                AdSlot adslot = AdSlot.parse(jsonArray.optJSONObject(i));
                if (adslot != null) {
                    adslots.add(adslot);
                }
            }
            return adslots;
        }
        return null;
    }

    public static AdSlot parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        AdSlot adslot = new AdSlot();
        adslot.setAdspaceId(JsonUtils.getString(jsonObject, "adspace_id"));
        // Without a creative key the list stays null. A key that is empty or not an array also
        // gives null, because Creative.parseList returns null for both.
        if (jsonObject.has("creative")) {
            adslot.setCreatives(Creative.parseList(jsonObject.optJSONArray("creative")));
        }
        return adslot;
    }
}
