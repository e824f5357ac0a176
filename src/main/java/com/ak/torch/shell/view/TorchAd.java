/*
 * Public ad handle whose every operation is a numbered invoke, inherited from AdBase, on the
 * Dispatcher given to the constructor. Queries pass the invoke result and a fallback through
 * getOrDefault. Listener setters wrap the caller's listener in a Dispatcher adapter so that events
 * flow back the same way.
 */
package com.ak.torch.shell.view;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ak.torch.api.bridge.AdBase;
import com.ak.torch.api.bridge.Dispatcher;

public final class TorchAd extends AdBase {

    public interface AdListener {
        void onAdError(int errorCode);

        void onAdShown();

        void onAdStatus(int status);

        void onAdSkipped(int costtime);

        void onAdProgress(int timeLeft);

        void onAdClicked();
    }

    public interface CloseListener {
        void onClose();
    }

    public interface ActionListener {
        void onAdAction(String url, Activity activity, View parentView, Point clickPoint, Point viewSize);
    }

    public TorchAd(Dispatcher dispatcher) {
        super(dispatcher);
    }

    public final View getView() {
        return (View) getOrDefault(invoke(77001), null);
    }

    public final int getAdNum() {
        // The result is cast to Integer and unboxed, with -1 as the fallback passed to
        // getOrDefault.
        return (Integer) getOrDefault(invoke(77002), -1);
    }

    public final void release() {
        invoke(77003);
    }

    public final void setVisible(boolean visible) {
        // The flag travels as a boxed Boolean in the varargs.
        invoke(77004, visible);
    }

    public final void setClickable(boolean clickable) {
        invoke(77005, clickable);
    }

    public final void pause() {
        invoke(77006);
    }

    public final void resume() {
        invoke(77007);
    }

    public final void destroy() {
        invoke(77008);
    }

    public final void show() {
        invoke(77009);
    }

    public final void hide() {
        invoke(77010);
    }

    public final boolean isLoaded() {
        // Cast to Boolean and unboxed; false is the fallback handed to getOrDefault.
        return (Boolean) getOrDefault(invoke(77012), false);
    }

    public final void setIcon(int buttonType, Drawable drawable) {
        invoke(77013, buttonType, drawable);
    }

    public final void setActionListener(ActionListener actionListener) {
        // A non-null listener is wrapped in ActionListenerAdapter; null sends code 77014 with no
        // argument.
        if (actionListener != null) {
            invoke(77014, new ActionListenerAdapter(actionListener));
        } else {
            invoke(77014);
        }
    }

    public final void setCloseListener(CloseListener closeListener) {
        if (closeListener != null) {
            invoke(77015, new CloseListenerAdapter(closeListener));
        } else {
            invoke(77015);
        }
    }

    public final void setDownloadEnabled(boolean enabled) {
        invoke(77016, enabled);
    }

    public final boolean isReady() {
        return (Boolean) getOrDefault(invoke(77017), false);
    }

    public final void setAdListener(AdListener listener) {
        if (listener != null) {
            // Listener codes are 77014 for action, 77015 for close and 77011 for ad events, each
            // sent bare when the listener is null.
            invoke(77011, new AdListenerAdapter(listener));
        } else {
            invoke(77011);
        }
    }
}
