package com.ak.base.util;

import java.util.UUID;

public final class CommonUtils {
    private CommonUtils() {
    }

    /** A new random id, 32 hex digits. */
    public static String generateId() {
        // A UUID string has 36 characters including 4 dashes; removing the dashes leaves 32.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
