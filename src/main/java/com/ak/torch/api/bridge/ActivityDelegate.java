/*
 * Declares the Activity lifecycle, key and saved-state callbacks a page must handle; a host
 * activity forwards each of its own callbacks to the matching method, and the page gets the
 * activity itself through attach.
 */
package com.ak.torch.api.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/** The page that a {@code TorchActivity} shows: it gets the activity's lifecycle. */
public interface ActivityDelegate {
    void attach(Activity activity);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    void onTrimMemory(int level);

    boolean dispatchKeyEvent(KeyEvent event);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);
}
