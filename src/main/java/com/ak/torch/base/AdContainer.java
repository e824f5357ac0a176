/*
 * Declares what an ad view holder must offer: its view and container view, its ad spec, show and
 * hide, and a way to register clickable views together with a close view and a click callback.
 */
package com.ak.torch.base;

import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.base.callback.AdSpec;
import com.ak.torch.base.callback.ClickCallback;

import java.util.List;

public interface AdContainer {
    View getView();
    void addClickViews(List<View> viewList, View closeView, ClickCallback clickCallback);
    AdSpec getAdSpec();
    ViewGroup getContainerView();
    void show();
    void hide();
}
