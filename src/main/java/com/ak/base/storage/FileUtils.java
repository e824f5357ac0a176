package com.ak.base.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Hashes files and strings with MD5 as lowercase hex and formats byte counts; ImageLoader's cache
 * names come from md5 here.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** Whether the file's MD5 is md5 (hex, any case). */
    public static boolean checkMd5(File file, String md5) throws IOException {
        MessageDigest digest = newMd5();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            // The loop stops on any count below 1, including -1 at end of stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                digest.update(buf, 0, n);
            }
        }
        // Ignoring case lets an upper-case checksum match the lowercase hex.
        return hex(digest.digest()).equalsIgnoreCase(md5);
    }

    public static String md5(String text) {
        return hex(newMd5().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** A byte count for people, e.g. "512B", "1.5KB", "12.3MB". */
    public static String formatSize(long size) {
        if (size < 1024) return size + "B";
        // Example: 1536 gives 1536 / 1024 = 1.5, printed "1.5KB"; Locale.US keeps the dot as
        // decimal sign.
        if (size < 1024 * 1024) return String.format(Locale.US, "%.1fKB", size / 1024f);
        // The long literal keeps the gigabyte bound from overflowing int.
        if (size < 1024L * 1024 * 1024) return String.format(Locale.US, "%.1fMB", size / 1024f / 1024f);
        return String.format(Locale.US, "%.1fGB", size / 1024f / 1024f / 1024f);
    }

    private static MessageDigest newMd5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // & 0xff maps the signed byte to 0..255, so -1 prints "ff" rather than a sign-extended
            // value.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
