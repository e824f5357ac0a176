package com.ak.torch.base.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class StringCodec {
    private StringCodec() {
    }

    /** The text as Base64 of its UTF-8 bytes, on one line. */
    public static String encode(String text) {
        // Example: "ab" gives "YWI="; NO_WRAP also leaves out the trailing newline.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The id without surrounding blanks; null becomes "". */
    public static String convert(String id) {
        // E.g. " 42 " gives "42".
        return id == null ? "" : id.trim();
    }
}
