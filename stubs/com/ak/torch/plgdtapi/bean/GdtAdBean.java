/*
 * Stand-in for the GDT ad platform adapter of the Torch SDK, not that SDK: one ad of the platform
 * as its JSON.
 */
package com.ak.torch.plgdtapi.bean;

import com.ak.torch.plak.bean.AkAdBean;

import org.json.JSONObject;

public final class GdtAdBean extends AkAdBean {
    public GdtAdBean(JSONObject json) {
        super(json);
    }
}
