/*
 * Marker interface for feed ad loaders, adding no members to AdLoader.
 */
package com.ak.torch.core.loader.view.feed;

import com.ak.torch.core.loader.AdLoader;

public interface FeedAdView extends AdLoader {
}
