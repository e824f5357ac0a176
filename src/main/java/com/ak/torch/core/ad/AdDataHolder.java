/*
 * Holds an AdData in a public field set by the constructor, together with a description that stays
 * null until setDescription is called.
 */
package com.ak.torch.core.ad;

import com.ak.torch.base.listener.AdData;

public final class AdDataHolder {
    public AdData adData;
    private String description;

    public AdDataHolder(AdData adData) {
        this.adData = adData;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }
}
