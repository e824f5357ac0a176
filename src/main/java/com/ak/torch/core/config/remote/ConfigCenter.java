package com.ak.torch.core.config.remote;

import com.ak.base.app.AppContext;

/**
 * Switches the ad server sends to the SDK, kept in the "torch_remote_config" preferences.
 */
public final class ConfigCenter {
    private ConfigCenter() {
    }

    /**
     * The default comes back when the preferences lack the key.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return AppContext.getPreferences("torch_remote_config").getBoolean(key, defaultValue);
    }
}
