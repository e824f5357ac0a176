package com.ak.torch;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ak.torch.shell.TorchSdk;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** What the Torch tests share: the SDK started, and waiting for answers from other threads. */
public final class TorchTests {
    private TorchTests() {
    }

    public static void initSdk() {
        // "test-key" is the key TorchSdkTest expects to find stored in encoded form.
        TorchSdk.initSdk(RuntimeEnvironment.getApplication(), "test-key", false, false);
    }

    /** Runs the main looper until the condition holds (other threads may post to it), at most 5 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Idle before each check so that work other threads have posted runs first. 500 rounds of
        // 10 ms give at least 5 s.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in time");
    }
}
