/*
 * Adds to AdApi a way to show the exit dialog over an activity and to set its message and button
 * texts.
 */
package com.ak.torch.core.loader.view.exit;

import android.app.Activity;

import com.ak.torch.core.loader.AdApi;

public interface ExitDialogApi extends AdApi {
    boolean show(Activity activity);

    void setMessage(String message);

    void setExitText(String text);

    void setContinueText(String text);
}
