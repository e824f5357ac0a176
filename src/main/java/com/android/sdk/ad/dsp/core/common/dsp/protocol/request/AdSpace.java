/*
 * Describes one ad placement being requested and turns it into the JSON object the request
 * carries. Setters fill the fields, toJson copies every field under a snake_case key, and
 * toJsonArray applies toJson to a list so BidRequest can embed all placements. mapAdspaceType
 * converts a caller's small ad-type code into one of the TYPE_ constants, which can then be stored
 * with setAdspaceType.
 */
package com.android.sdk.ad.dsp.core.common.dsp.protocol.request;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSpace {
    private String adspaceId;
    /**
     * Sent as adspace_type unchanged; nothing here checks it against the TYPE_ constants.
     */
    private int adspaceType;
    private int position;
    private boolean allowedHtml;
    private int width;
    private int height;
    private int impressionNum;
    private String keywords;
    private String channel;

    public static final int TYPE_BANNER = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_FEED = 4;
    public static final int TYPE_SPLASH = 5;
    /**
     * Shares the value 5 with TYPE_SPLASH, so a serialized type cannot tell full-screen from
     * splash.
     */
    public static final int TYPE_FULLSCREEN = TYPE_SPLASH;
    public static final int TYPE_INTERSTITIAL = 6;
    public static final int TYPE_REWARD = 7;
    public static final int TYPE_DRAW = 8;

    public String getAdspaceId() {
        return adspaceId;
    }

    public void setAdspaceId(String adspaceId) {
        this.adspaceId = adspaceId;
    }

    public int getAdspaceType() {
        return adspaceType;
    }

    public void setAdspaceType(int adspaceType) {
        this.adspaceType = adspaceType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean getAllowedHtml() {
        return allowedHtml;
    }

    public void setAllowedHtml(boolean allowedHtml) {
        this.allowedHtml = allowedHtml;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getImpressionNum() {
        return impressionNum;
    }

    public void setImpressionNum(int impressionNum) {
        this.impressionNum = impressionNum;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Returns null, not an empty array, for a null or empty list. BidRequest puts that null under
     * adspaces, which org.json treats as removing the key. Null elements are skipped, so a list of
     * three entries with one null gives a two-element array.
     */
    public static JSONArray toJsonArray(List<AdSpace> adspaces) {
        if (adspaces == null || adspaces.isEmpty()) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (AdSpace adspace : adspaces) {
            JSONObject adspaceObj = AdSpace.toJson(adspace);
            if (adspaceObj != null) {
                jsonArray.put(adspaceObj);
            }
        }
        return jsonArray;
    }

    public static JSONObject toJson(AdSpace adspace) {
        if (adspace == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // A null id, keywords or channel makes put remove that key, so absent strings are
            // omitted rather than sent as JSON null.
            jsonObject.put("adspace_id", adspace.getAdspaceId());
            jsonObject.put("adspace_type", adspace.getAdspaceType());
            jsonObject.put("adspace_position", adspace.getPosition());
            jsonObject.put("allowed_html", adspace.getAllowedHtml());
            jsonObject.put("width", adspace.getWidth());
            jsonObject.put("height", adspace.getHeight());
            jsonObject.put("impression_num", adspace.getImpressionNum());
            jsonObject.put("keywords", adspace.getKeywords());
            jsonObject.put("channel", adspace.getChannel());
        } catch (Exception e) {
            // Only logged; the partly filled object is still returned.
            e.printStackTrace();
        }
        return jsonObject;
    }

    // Maps a caller-side ad type (1-4) to an adspace type constant; unknown types fall back to TYPE_SPLASH.
    public static int mapAdspaceType(int adspaceType) {
        // Caller codes and TYPE_ values differ: input 1 gives 2 (banner), input 2 gives 6
        // (interstitial), input 4 gives 4 (feed), while inputs 3, 0 and 9 all give 5.
        if (adspaceType == 1) {
            return AdSpace.TYPE_BANNER;
        } else if (adspaceType == 2) {
            return AdSpace.TYPE_INTERSTITIAL;
        } else if (adspaceType == 3) {
            return AdSpace.TYPE_SPLASH;
        } else if (adspaceType == 4) {
            return AdSpace.TYPE_FEED;
        } else {
            return AdSpace.TYPE_SPLASH;
        }
    }
}
