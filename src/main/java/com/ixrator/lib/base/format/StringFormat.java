package com.ixrator.lib.base.format;

/**
 * Turns the values a list hands its rows into text and numbers.
 */
public final class StringFormat {
    private StringFormat() {
    }

    /** The value as text; null gives "". */
    public static String asString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Same as asString: null gives "".
     */
    public static String toString(Object value) {
        return asString(value);
    }

    /** The text as a number, or the fallback when it is none. */
    public static int parseInt(String text, int fallback) {
        try {
            // A null text throws NullPointerException, which is caught too; " 42 " gives 42, while
            // "4.5" or "3000000000" give the fallback.
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
