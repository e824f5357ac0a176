package com.ak.torch.base;

import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.base.api.AdSpec;
import com.ak.torch.base.api.ClickCallback;

import java.util.List;

/**
 * Contract for one rendered ad: exposes its view, the hosting container and its spec, and takes
 * the views that should react to clicks.
 */
public interface AdContainer {
    View getAdView();
    /**
     * The listed views are bound to the click callback; closeView is passed separately from the
     * clickable views.
     */
    void registerViews(List<View> viewList, View closeView, ClickCallback clickCallback);
    AdSpec getAdSpec();
    ViewGroup getContainer();
    void show();
    void destroy();
}
