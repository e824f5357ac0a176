package com.ixrator.mod.ad;

/** An ad of the app's own ad module that sits in a list (see ListItemCommAd). */
public interface NativeAd {
}
