package com.ak.torch.core.loader.view.pendant;

import com.ak.torch.core.loader.AdLoader;

/** A pendant: a small ad hanging at the bottom right of the activity. */
public interface PendantAd extends AdLoader {
}
