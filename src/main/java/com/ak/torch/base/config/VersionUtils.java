package com.ak.torch.base.config;

final class VersionUtils {
    private VersionUtils() {
    }

    /** The higher of two dotted versions, compared part by part as numbers ("5.4" over "1.11"). */
    static String compareVersion(String first, String second) {
        // split takes a regex, so the dot must be escaped.
        String[] a = first.split("\\.");
        String[] b = second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A missing part counts as 0, so "1.2" and "1.2.0" tie and first is returned; a
            // non-numeric part throws NumberFormatException.
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x > y ? first : second;
        }
        return first;
    }
}
