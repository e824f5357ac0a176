/*
 * Stand-in for the InMobi ad platform adapter of the Torch SDK, not that SDK: one ad of the platform
 * as its JSON.
 */
package com.ak.torch.plinmobiapi.bean;

import com.ak.torch.plak.bean.AkAdBean;

import org.json.JSONObject;

public final class InmobiAdBean extends AkAdBean {
    public InmobiAdBean(JSONObject json) {
        super(json);
    }
}
