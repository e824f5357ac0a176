/*
 * Forwards ad lifecycle reports and a file install request to TorchCore, each as a positional
 * argument list led by a numeric code. Every path first calls TorchCore.ensureInitialized and then
 * dispatches. Any Throwable is printed and swallowed, so callers never see a failure.
 */
package com.ak.torch.shell.action;

import android.content.Context;

import com.ak.torch.api.listener.AdLoadListener;
import com.ak.torch.core.TorchCore;
import com.lucan.ajtools.annotations.AJDelete;

import java.io.File;

@AJDelete
public class TorchActions {

    public static void reportLoaded(Context appContext, String containerId, AdLoadListener adLoadListener) {
        sendEvent(100, adLoadListener);
    }

    public static void reportError(Context appContext, String containerId, String description) {
        sendEvent(21, 10000, description);
    }

    public static void reportClick(Context appContext, String containerId, String containerUrl) {
        sendEvent(22, containerUrl);
    }

    public static void reportClose(Context appContext, String containerId, String containerId2) {
        sendEvent(23, containerId2);
    }

    /**
     * True when the install was started.
     */
    public static boolean installFile(Context appContext, String containerId, File downloadedFile) {
        // Only a Boolean.TRUE result counts as started; null, any other value or a swallowed
        // exception all give false.
        return Boolean.TRUE.equals(sendAction(24, downloadedFile));
    }

    /**
     * Fire-and-forget path: the result of dispatchEvent is discarded and null is always returned.
     */
    private static Object sendEvent(Object... args) {
        try {
            TorchCore.ensureInitialized();
            TorchCore.dispatchEvent(args);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return null;
    }

    private static Object sendAction(Object... args) {
        try {
            TorchCore.ensureInitialized();
            return TorchCore.dispatchAction(args);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
