/*
 * Plain holder of an app's icon, name, version and size for display; every field starts null and
 * is set on its own.
 */
package com.ak.torch.plak.model;

import android.graphics.drawable.Drawable;

/** An installed app as the installed-app page shows it. */
public final class AppInfo {
    private Drawable icon;
    private String name;
    private String version;
    /**
     * Size is kept as ready-made text; InstalledView joins it after the version with two spaces.
     */
    private String size;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
