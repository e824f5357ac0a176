/*
 * Decodes one creative from a bid response: identifiers, how a click behaves, the app package to
 * install, the ad markup and the tracking URLs for each event. parse reads each key and hands
 * nested parts to Action.parse, Bid.parse and EventTrack.parseList. parseList applies parse across
 * an array, and AdSlot.parse calls it for each placement. The string constants list material,
 * interaction and open types, but parse stores the raw strings without checking them against those
 * lists.
 */
package com.android.sdk.ad.dsp.core.common.dsp.protocol.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.sdk.ad.dsp.framework.util.JsonUtils;

public class Creative {
    /**
     * bannerId, slotSeq and versionCode hold -1 after parse when the key is missing or not
     * numeric, so -1 rather than 0 marks an absent value.
     */
    private int bannerId;
    private int slotSeq;
    private String interactionType;
    private String openType;
    private Action interaction;
    private String packageName;
    private int versionCode;
    /**
     * Kept as the raw string; parse reads adm whatever admType says.
     */
    private String admType;
    private Bid adm;
    /**
     * Stored as the string from the JSON; nothing here parses or checks it as a date.
     */
    private String validDate;
    private List<EventTrack> eventTracks;

    public static final String MATERIAL_PIC = "PIC";
    public static final String MATERIAL_HTML = "HTML";
    public static final String MATERIAL_NATIVE = "NATIVE";
    public static final String MATERIAL_ALL = "ALL";

    public static final String INTERACTION_INNER = "INNER";
    public static final String INTERACTION_OUTER = "OUTER";
    public static final String INTERACTION_NONE = "NO_INTERACTION";

    public static final String OPEN_BROWSE = "BROWSE";
    public static final String OPEN_DOWNLOAD = "DOWNLOAD";

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public int getSlotSeq() {
        return slotSeq;
    }

    public void setSlotSeq(int slotSeq) {
        this.slotSeq = slotSeq;
    }

    public String getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(String interactionType) {
        this.interactionType = interactionType;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public Action getInteraction() {
        return interaction;
    }

    public void setInteraction(Action interaction) {
        this.interaction = interaction;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getAdmType() {
        return admType;
    }

    public void setAdmType(String admType) {
        this.admType = admType;
    }

    public Bid getAdm() {
        return adm;
    }

    public void setAdm(Bid adm) {
        this.adm = adm;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public List<EventTrack> getEventTracks() {
        return eventTracks;
    }

    public void setEventTracks(List<EventTrack> eventTracks) {
        this.eventTracks = eventTracks;
    }

    /**
     * Null or empty arrays give null. Non-object entries are skipped, so the returned list can be
     * empty but not null.
     */
    public static List<Creative> parseList(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            List<Creative> creatives = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Creative creative = Creative.parse(jsonArray.optJSONObject(i));
                if (creative != null) {
                    creatives.add(creative);
                }
            }
            return creatives;
        }
        return null;
    }

    public static Creative parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Creative creative = new Creative();
        // optInt also accepts numbers given as strings, so "12" becomes 12, and it truncates
        // decimals, so 3.9 becomes 3. Anything else falls back to -1.
        creative.setBannerId(jsonObject.optInt("banner_id", -1));
        creative.setSlotSeq(jsonObject.optInt("adspace_slot_seq", -1));
        creative.setInteractionType(JsonUtils.getString(jsonObject, "interaction_type"));
        creative.setOpenType(JsonUtils.getString(jsonObject, "open_type"));
        // Checked with has, so a missing key leaves the field null. A present key holding a
        // non-object also ends as null, because optJSONObject returns null and Action.parse
        // returns null for it.
        if (jsonObject.has("interaction_object")) {
            creative.setInteraction(Action.parse(jsonObject.optJSONObject("interaction_object")));
        }
        creative.setPackageName(JsonUtils.getString(jsonObject, "package_name"));
        creative.setVersionCode(jsonObject.optInt("version_code", -1));
        creative.setAdmType(JsonUtils.getString(jsonObject, "adm_type"));
        if (jsonObject.has("adm")) {
            creative.setAdm(Bid.parse(jsonObject.optJSONObject("adm")));
        }
        creative.setValidDate(JsonUtils.getString(jsonObject, "valid_date"));
        // EventTrack.parseList returns null for an empty array, so an empty event_track leaves
        // eventTracks null, the same as having no key.
        if (jsonObject.has("event_track")) {
            creative.setEventTracks(EventTrack.parseList(jsonObject.optJSONArray("event_track")));
        }
        return creative;
    }
}
