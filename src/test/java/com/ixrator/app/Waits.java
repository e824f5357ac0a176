package com.ixrator.app;

import android.os.Looper;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Waits for work on background threads (requests to the stand-in server) and its main-thread
 * answers; makes beans from JSON as the backend sends them.
 */
public final class Waits {
    private Waits() {
    }

    public static <T> T bean(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    /**
     * Polls the condition once per round and fails with "timed out" after 10 seconds.
     */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The main looper runs posted work only when idled. Without this, answers posted from
            // background threads would never arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // A short sleep gives background threads time between rounds.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
