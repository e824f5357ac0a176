/*
 * Adapts a TorchAd.ActionListener to the Dispatcher interface, passing only code 77601 on to
 * onAdAction.
 */
package com.ak.torch.shell.view;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.api.bridge.Dispatcher;

public final class ActionListenerAdapter implements Dispatcher {

    private TorchAd.ActionListener actionListener;

    public ActionListenerAdapter(TorchAd.ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public final Object dispatch(int eCode, Object... args) {
        // Expects args in the order url, activity, parent view, click point, view size; other
        // codes are ignored and the result is always null.
        if (actionListener != null && eCode == 77601) {
            actionListener.onAdAction((String) args[0], (Activity) args[1], (View) args[2], (Point) args[3], (Point) args[4]);
        }

        return null;
    }
}
