package com.ak.torch.core.cache;

import com.ak.base.storage.JsonFileStore;
import com.ak.torch.base.config.StoragePaths;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.core.provider.AdProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Ads kept on disk under a key (the ad space id), to be shown again later: each as its platform
 * and JSON, rebuilt into a bean by the platform (action 102007).
 */
public final class AdBeanCache {
    /**
     * Built lazily and dropped by clear, so the next use builds a new one.
     */
    private static JsonFileStore store;

    private AdBeanCache() {
    }

    private static synchronized JsonFileStore store() {
        if (store == null) store = new JsonFileStore(StoragePaths.getAdBeanDir(), "beans");
        return store;
    }

    public static synchronized void save(String key, BaseAd ad, int maxRetry) throws IOException {
        JSONObject entry = new JSONObject();
        try {
            // The platform is kept so get can ask that platform to rebuild the bean.
            entry.put("platform", ad.getConfig().getPlatformId());
            entry.put("retry", maxRetry);
            entry.put("json", ad.getJson());
        } catch (JSONException e) {
            // A JSON failure is reported as an IOException, like a failed write.
            throw new IOException(e);
        }
        store().put(key, entry.toString());
        // Every save and remove flushes at once.
        store().flush();
    }

    public static synchronized void remove(String key) throws IOException {
        store().getAll().remove(key);
        store().flush();
    }

    /** Forgets the ads held in memory, once the cache folders are deleted; a later save starts afresh. */
    public static synchronized void clear() {
        store = null;
    }

    /** The cached bean, or null when the key has none. */
    public static synchronized BaseAd get(String key) {
        try {
            // A missing key reads as "{}", which has no "json", so get returns null.
            JSONObject entry = new JSONObject(store().getAll().optString(key, "{}"));
            if (!entry.has("json")) return null;
            return (BaseAd) AdProvider.getInstance().create(102007, entry.getInt("platform"), entry.getJSONObject("json"));
        } catch (JSONException e) {
            return null;
        }
    }
}
