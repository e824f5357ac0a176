package com.ixrator.mod.stats.common;

import com.ixrator.mod.stats.common.upload.EventUploader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Events that carry a module, an event id and a trace id of their own; sent through EventUploader.
 */
public final class StatsEvents {
    private StatsEvents() {
    }

    public static void report(long bookId, String index, String refer, String action, String module, String eventId, String traceId) {
        // LinkedHashMap keeps the fields in this order in the posted body. Unlike EventUploader's
        // own events, these have no count, params, extra or realtime.
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("bookId", String.valueOf(bookId));
        fields.put("index", index);
        fields.put("refer", refer);
        fields.put("action", action);
        fields.put("module", module);
        fields.put("eventId", eventId);
        fields.put("traceId", traceId);
        EventUploader.getInstance().post(fields);
    }
}
