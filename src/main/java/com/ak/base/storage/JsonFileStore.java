/*
 * Keeps one JSON object in memory, loaded in the constructor and written back whole by flush; put
 * and clear change only memory until then. A missing, unreadable or malformed file starts the
 * store empty.
 */
package com.ak.base.storage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A JSON object kept in the file dir/name: read when created, written by {@link #flush()}.
 */
public final class JsonFileStore {
    private final File file;
    private JSONObject data;

    public JsonFileStore(String dir, String name) {
        this.file = new File(dir, name);
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                text.write(buf, 0, n);
            }
            data = new JSONObject(new String(text.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            data = new JSONObject();
        }
    }

    /**
     * Returns the live object itself, so edits made through it skip the store's lock.
     */
    public synchronized JSONObject getAll() {
        return data;
    }

    /**
     * A JSONException from put is swallowed and the value is simply not stored.
     */
    public synchronized void put(String key, String value) {
        try {
            data.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public synchronized void clear() {
        data = new JSONObject();
    }

    public synchronized void flush() {
        // mkdirs creates the folder on first flush; write errors are swallowed, so callers get no
        // sign that nothing was saved.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }
}
