/*
 * Stand-in for the Torch "Ak" ad platform (the SDK's own ad server and its adapter), not that
 * platform: one ad of the platform as its JSON.
 */
package com.ak.torch.plak.bean;

import com.ak.torch.base.model.AdContent;
import com.ak.torch.base.model.BaseAd;

import org.json.JSONObject;

public class AkAdBean extends BaseAd {
    public AkAdBean(JSONObject json) {
        super(json);
    }

    @Override
    protected AdContent parseConfig(JSONObject json) {
        return new AdContent(json);
    }
}
