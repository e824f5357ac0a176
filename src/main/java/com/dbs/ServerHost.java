package com.dbs;

/**
 * Where the app's and the ad layer's servers are reached. The code keeps its own hosts; the one
 * setting {@link #SETTING} (a system property such as {@code http://127.0.0.1:8089}), read only
 * here, points every request at another server, e.g. the stand-in server for runs and tests.
 */
public final class ServerHost {
    public static final String SETTING = "server.override";

    private ServerHost() {
    }

    /** The url to call: {@code url} itself, or its path and query on the host of the setting. */
    public static String resolve(String url) {
        String base = System.getProperty(SETTING);
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            // A url without a scheme is returned unchanged.
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        return base + (path < 0 ? "/" : url.substring(path));
    }
}
