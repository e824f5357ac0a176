/*
 * Opens a landing page through TorchCore, with or without a user agent and cookie, after making
 * sure the core is initialized. Both methods report false instead of throwing when anything fails.
 */
package com.ak.torch.shell.landingpage;

import android.content.Context;

import com.ak.torch.core.TorchCore;

public class LandingPageLoader {
    public static boolean openLandingPage(Context context, String containKey, String containerUrl, String anchorUrl) {
        try {
            TorchCore.ensureInitialized();
            // Returns whatever TorchCore reports; a thrown Throwable is printed and turns into
            // false.
            return TorchCore.openLandingPage(containerUrl, anchorUrl);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return false;
    }

    public static boolean openLandingPageWithParams(Context context, String containKey, String containerUrl, String anchorUrl, String userAgent,
            String cookie) {
        boolean result = false;
        try {
            TorchCore.ensureInitialized();
            result = TorchCore.openLandingPageWithParams(containerUrl, anchorUrl, userAgent, cookie);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
