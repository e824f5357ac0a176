/*
 * Collects the callbacks of the SDK's action, reward and splash listeners in heard, so a test
 * compares a whole sequence with one string. views keeps each ad view handed to the
 * loaded-with-view callback, in arrival order.
 */
package com.ak.torch;

import android.view.View;

import com.ak.torch.base.listener.AdActionListener;
import com.ak.torch.base.listener.RewardListener;
import com.ak.torch.base.listener.SplashViewListener;

import java.util.ArrayList;
import java.util.List;

/** A listener of every Torch ad format that notes each callback as a word. */
public final class Recorder implements AdActionListener, RewardListener, SplashViewListener {
    public final List<String> heard = new ArrayList<>();
    public final List<View> views = new ArrayList<>();

    @Override
    public String toString() {
        // Printing heard makes a failed assertion show the whole sequence.
        return heard.toString();
    }

    /**
     * All three loaded callbacks write the same word, so a sequence cannot tell which overload
     * fired.
     */
    @Override
    public void onAdLoaded(String subtitle) {
        heard.add("loaded");
    }

    @Override
    public void onAdLoaded() {
        heard.add("loaded");
    }

    @Override
    public void onAdLoaded(View adView, String subtitle) {
        views.add(adView);
        heard.add("loaded");
    }

    /**
     * onAdFailed and onAdError both record only the code and drop the message, so the two read the
     * same.
     */
    @Override
    public void onAdFailed(int code, String message) {
        heard.add("failed " + code);
    }

    @Override
    public void onAdError(int code, String message) {
        heard.add("failed " + code);
    }

    @Override
    public void onAdShow() {
        heard.add("show");
    }

    @Override
    public void onAdShown(String subtitle) {
        heard.add("shown");
    }

    @Override
    public void onAdClick() {
        heard.add("click");
    }

    @Override
    public void onBottomClick() {
        heard.add("bottom click");
    }

    @Override
    public void onAdClose() {
        heard.add("close");
    }

    /**
     * Adds whether the reward was earned, e.g. "close true".
     */
    @Override
    public void onAdClose(boolean rewarded) {
        heard.add("close " + rewarded);
    }

    @Override
    public void onAdClosed() {
        // "closed" differs from "close", which keeps the no-argument close callbacks apart.
        heard.add("closed");
    }
}
