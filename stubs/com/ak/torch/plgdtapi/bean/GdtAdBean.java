/*
 * Stand-in for the GDT ad platform adapter of the Torch SDK, not that SDK: one ad of the platform
 * as its JSON.
 */
package com.ak.torch.plgdtapi.bean;

import com.ak.torch.base.model.AdContent;
import com.ak.torch.base.model.BaseAd;

import org.json.JSONObject;

public final class GdtAdBean extends BaseAd {
    public GdtAdBean(JSONObject json) {
        super(json);
    }

    @Override
    protected AdContent parseConfig(JSONObject json) {
        return new AdContent(json);
    }
}
