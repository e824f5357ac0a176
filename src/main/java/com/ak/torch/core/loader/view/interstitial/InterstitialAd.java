package com.ak.torch.core.loader.view.interstitial;

import com.ak.torch.core.loader.AdLoader;

/** An interstitial: load() shows it over the activity once it came. */
public interface InterstitialAd extends AdLoader {
}
