package com.ixrator.mianfei.xiaoshuo.read.utils;

/**
 * Prepares chapter text for the reader: one paragraph a line, without the spaces around it and,
 * as the configuration says, without empty lines.
 */
public final class ReadUtils {
    /** The reader's configuration as it ships. */
    public static final Config DEFAULT_CONFIG = new Config(true);
    private static ReadUtils instance;
    private final Config config;

    private ReadUtils(Config config) {
        this.config = config;
    }

    public static synchronized void init(Config config) {
        instance = new ReadUtils(config);
    }

    /**
     * This is null until init is called.
     */
    public static synchronized ReadUtils getInstance() {
        return instance;
    }

    public String formatContent(String content) {
        StringBuilder text = new StringBuilder();
        // CRLF is listed first so it counts as one break. split drops trailing empty lines.
        for (String line : content.split("\r\n|\r|\n")) {
            // \s does not match U+3000, the ideographic space, so it is listed on its own.
            String paragraph = line.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
            if (paragraph.isEmpty() && config.skipEmptyLines) {
                continue;
            }
            // Lines are joined by one \n, with none at the end. For example, " a\n\n b " gives
            // "a\nb" when empty lines are skipped.
            text.append(text.length() == 0 ? "" : "\n").append(paragraph);
        }
        return text.toString();
    }

    public static class Config {
        final boolean skipEmptyLines;

        public Config(boolean skipEmptyLines) {
            this.skipEmptyLines = skipEmptyLines;
        }
    }
}
