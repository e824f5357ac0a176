/*
 * Reads and writes the reader's display settings through one shared instance. Each call opens the
 * same private preferences file through prefs(), so nothing is cached here. Writes use apply(),
 * which updates the values in memory at once, so the next read already sees them.
 */
package com.ixrator.mianfei.xiaoshuo.read.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.teltaza.base.common.BaseApplication;

/**
 * The reader's settings, kept in the "read_setting" preferences: brightness (0-100, -1 until
 * chosen), automatic brightness (on by default) and night mode.
 */
public final class ReadSettingManager {
    private static final ReadSettingManager INSTANCE = new ReadSettingManager();

    private ReadSettingManager() {
    }

    public static ReadSettingManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return BaseApplication.context.getGlobalContext().getSharedPreferences("read_setting", Context.MODE_PRIVATE);
    }

    public int getBrightness() {
        // -1 comes back until saveBrightness has run once, so callers can tell that no brightness
        // was chosen yet.
        return prefs().getInt("brightness", -1);
    }

    public void saveBrightness(int brightness) {
        prefs().edit().putInt("brightness", brightness).apply();
    }

    public boolean isAutoBrightness() {
        return prefs().getBoolean("auto_brightness", true);
    }

    public void setAutoBrightness(boolean autoBrightness) {
        prefs().edit().putBoolean("auto_brightness", autoBrightness).apply();
    }

    public boolean isNightMode() {
        return prefs().getBoolean("night_mode", false);
    }
}
