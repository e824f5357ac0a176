package com.ak.torch.core.provider;

import com.ak.torch.adloader.AdLoaderFactory;
import com.ak.torch.adloader.VideoPlayerFactory;

/**
 * Routes an action code to the side that handles it: 103xxx to the video players, the rest to the
 * ad platforms.
 */
public final class AdProvider {
    private static final AdProvider INSTANCE = new AdProvider();

    private AdProvider() {
    }

    public static AdProvider getInstance() {
        return INSTANCE;
    }

    public Object create(int action, Object... args) {
        // Integer division selects the 103000 to 103999 range. For example, 103005 / 1000 = 103.
        if (action / 1000 == 103) {
            return VideoPlayerFactory.getInstance().dispatch(action, args);
        }
        return AdLoaderFactory.getInstance().dispatch(action, args);
    }
}
