/*
 * Parses one tracking entry: an event type and the URLs to notify when that event happens. parse
 * reads notify_url, drops empty strings and passes each remaining URL through
 * AdEventReporter.toTrackUrl before storing it. Stored URLs are therefore the converted form, not
 * the raw JSON text. Creative.parse reaches this through parseList.
 */
package com.android.sdk.ad.dsp.core.common.dsp.protocol.response;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.sdk.ad.dsp.core.common.statistics.AdEventReporter;
import com.android.sdk.ad.dsp.framework.util.JsonUtils;

public class EventTrack {
    private String eventType;
    /**
     * Null when notify_url is missing, not an array or empty; an empty list when every entry was
     * an empty string.
     */
    private List<String> notifyUrls;

    public static final String EVENT_SHOW = "SHOW";
    public static final String EVENT_CLICK = "CLICK";
    public static final String EVENT_OPEN = "OPEN";

    public static final String EVENT_BEGIN_DOWNLOAD = "BEGIN_DOWNLOAD";
    public static final String EVENT_DOWNLOAD = "DOWNLOAD";
    public static final String EVENT_INSTALL = "INSTALL";
    public static final String EVENT_ACTIVE = "ACTIVE";

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public List<String> getNotifyUrls() {
        return notifyUrls;
    }

    public void setNotifyUrls(List<String> notifyUrls) {
        this.notifyUrls = notifyUrls;
    }

    /**
     * Returns null for a null or empty array and skips entries that are not JSON objects.
     */
    public static List<EventTrack> parseList(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            List<EventTrack> eventTracks = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                EventTrack eventTrack = EventTrack.parse(jsonArray.optJSONObject(i));
                if (eventTrack != null) {
                    eventTracks.add(eventTrack);
                }
            }
            return eventTracks;
        }
        return null;
    }

    public static EventTrack parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        EventTrack eventTrack = new EventTrack();
        eventTrack.setEventType(JsonUtils.getString(jsonObject, "event_type"));
        JSONArray jsonArray = jsonObject.optJSONArray("notify_url");
        List<String> urls = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            urls = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // optString turns non-string entries into text, so a number 5 becomes "5" and is
                // kept.
                String url = jsonArray.optString(i);
                if (!TextUtils.isEmpty(url)) {
                    // The conversion happens at parse time, so callers see only the converted URL;
                    // the original value is not kept.
                    url = AdEventReporter.toTrackUrl(url);
                    urls.add(url);
                }
            }
        }
        eventTrack.setNotifyUrls(urls);
        return eventTrack;
    }
}
