package com.ak.torch.policy.type;

import com.ak.base.app.AppContext;

/**
 * The ad type the ad server set for an ad space (remote config "adtype_<id>"), 1 (native) when it
 * set none.
 */
public final class AdTypeResolver {
    /**
     * Not cached: every call reads the preference again, so a newer remote config takes effect at
     * once.
     */
    public int resolve(String adSpaceId) {
        return AppContext.getPreferences("torch_remote_config").getInt("adtype_" + adSpaceId, 1);
    }
}
