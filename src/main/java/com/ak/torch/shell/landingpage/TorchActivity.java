/*
 * Hosts a landing page whose behavior comes from an ActivityDelegate that TorchCore creates from
 * the "type" intent extra. Each lifecycle, configuration, memory and state callback calls the
 * framework first and then forwards to the delegate when one exists. If creation returns null, the
 * activity stays usable as a plain shell. On destroy it also clears view references held by the
 * input method manager.
 */
package com.ak.torch.shell.landingpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ak.base.log.AppLog;
import com.ak.torch.api.bridge.ActivityDelegate;
import com.ak.torch.core.TorchCore;

import java.lang.reflect.Field;

public class TorchActivity extends Activity {
    /**
     * Null when TorchCore returns no delegate; every forwarding method checks it.
     */
    private ActivityDelegate landingPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra("type", -1);
        // Without a type extra there is nothing to create, so the activity finishes at once;
        // landingPage stays null and the later callbacks skip forwarding.
        if (type == -1) {
            finish();
            return;
        }
        TorchCore.ensureInitialized();
        landingPage = TorchCore.createLandingPage(type);
        if (null != landingPage) {
            // attach runs first so the delegate already holds this activity when its onCreate
            // runs.
            landingPage.attach(this);
        }
        if (null != landingPage) {
            landingPage.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        if (null != landingPage) {
            // The delegate is torn down before the reflection cleanup and before super.onDestroy.
            landingPage.onDestroy();
        }
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Private InputMethodManager fields are read by name through reflection. A field
            // missing on a given platform throws, which is caught per field so the loop moves on
            // to the next name.
            String[] arr = new String[] { "mCurRootView", "mServedView", "mNextServedView" };
            for (String param : arr) {
                try {
                    Field f = imm.getClass().getDeclaredField(param);
                    if (!f.isAccessible()) {
                        f.setAccessible(true);
                    }
                    Object obj_get = f.get(imm);
                    if (obj_get != null && obj_get instanceof View) {
                        View v_get = (View) obj_get;
                        // Only a view created from this activity is cleared; the first view from
                        // another context stops the loop, leaving any remaining field names
                        // unchecked.
                        if (v_get.getContext() == this) {
                            f.set(imm, null);
                        } else {
                            AppLog.print("fixInputMethodManagerLeak break, context is not suitable, get_context=" + v_get.getContext()
                                    + " dest_context=" + this);
                            break;
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != landingPage) {
            landingPage.onNewIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != landingPage) {
            landingPage.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (null != landingPage) {
            landingPage.onPause();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != landingPage) {
            landingPage.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (null != landingPage) {
            landingPage.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (null != landingPage) {
            landingPage.onTrimMemory(level);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (null != landingPage) {
            // With a delegate present, super.dispatchKeyEvent is skipped entirely and the
            // delegate's return value is the answer.
            return landingPage.dispatchKeyEvent(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override protected void onStart() {
        super.onStart();
        if (null != landingPage) {
            landingPage.onStart();
        }
    }

    @Override protected void onRestart() {
        super.onRestart();
        if (null != landingPage) {
            landingPage.onRestart();
        }
    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (null != landingPage) {
            landingPage.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != landingPage) {
            landingPage.onSaveInstanceState(outState);
        }
    }

    @Override protected void onStop() {
        super.onStop();
        if (null != landingPage) {
            landingPage.onStop();
        }
    }
}
