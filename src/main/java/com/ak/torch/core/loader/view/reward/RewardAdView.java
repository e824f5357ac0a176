/*
 * Marker interface for reward ad loaders, adding no members to AdLoader.
 */
package com.ak.torch.core.loader.view.reward;

import com.ak.torch.core.loader.AdLoader;

public interface RewardAdView extends AdLoader {
}
