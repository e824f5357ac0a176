/*
 * Base delegate that stores the host Activity between attachActivity and detachActivity and gives
 * every other ActivityDelegate callback an empty body, so subclasses override only what they need.
 * RewardActivity overrides onCreate, onKeyUp and several others.
 */
package com.ak.torch.core.loader.view.reward2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ak.torch.host.delegate.ActivityDelegate;

public class RewardActivityBase implements ActivityDelegate {

    private Activity activity;

    /**
     * Returns null before attachActivity and after detachActivity, so a subclass that calls it in
     * onCreate needs the attach to happen first.
     */
    public final Activity getActivity() {
        return activity;
    }

    @Override
    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void detachActivity() {
        this.activity = null;
    }

    @Override
    public void onNewIntent(Intent newIntent) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onCreate(Bundle savedInstance) {
    }

    @Override
    public boolean onKeyUp(KeyEvent event) {
        // By default the key is reported as unhandled by returning false.
        return false;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedState) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onRestart() {
    }
}
