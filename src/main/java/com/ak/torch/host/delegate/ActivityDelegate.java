package com.ak.torch.host.delegate;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/** An SDK page as its host drives it: attached to an activity, then its lifecycle, then detached. */
public interface ActivityDelegate {
    /**
     * Comes before onCreate; the page works with this activity until detachActivity.
     */
    void attachActivity(Activity activity);

    void detachActivity();

    void onNewIntent(Intent newIntent);

    void onConfigurationChanged(Configuration newConfig);

    void onCreate(Bundle savedInstance);

    boolean onKeyUp(KeyEvent event);

    void onStart();

    void onSaveInstanceState(Bundle outState);

    void onResume();

    void onRestoreInstanceState(Bundle savedState);

    void onPause();

    void onStop();

    void onDestroy();

    /**
     * level is the platform's trim-memory level passed through from the activity.
     */
    void onTrimMemory(int level);

    void onRestart();
}
