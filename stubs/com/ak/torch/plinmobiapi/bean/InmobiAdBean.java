/*
 * Stand-in for the InMobi ad platform adapter of the Torch SDK, not that SDK: one ad of the platform
 * as its JSON.
 */
package com.ak.torch.plinmobiapi.bean;

import com.ak.torch.base.model.AdContent;
import com.ak.torch.base.model.BaseAd;

import org.json.JSONObject;

public final class InmobiAdBean extends BaseAd {
    public InmobiAdBean(JSONObject json) {
        super(json);
    }

    @Override
    protected AdContent parseConfig(JSONObject json) {
        return new AdContent(json);
    }
}
