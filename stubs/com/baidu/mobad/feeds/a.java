/*
 * Stand-in for the Baidu Mobads SDK (com.baidu.mobads, com.baidu.mobad.feeds), not that SDK: the feed ad loader, under the
 * obfuscated names the callers use. a(d) answers on the main looper through a.b: one text ad
 * made from the slot id, or NativeErrorCode.LOAD_AD_FAILED when the slot id is empty; a() ends it.
 */
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public class a {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String slotId;
    private b listener;

    public a(Context context, String slotId, b listener) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public void a(d params) {
        MAIN.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(slotId)) {
                listener.a(NativeErrorCode.LOAD_AD_FAILED);
            } else {
                listener.a(Collections.singletonList(new NativeResponse(slotId)));
            }
        });
    }

    public void a() {
        listener = null;
    }

    public interface b {
        void a(List<NativeResponse> responses);

        void a(NativeErrorCode code);
    }
}
