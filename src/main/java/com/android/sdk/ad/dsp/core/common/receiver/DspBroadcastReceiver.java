/*
 * Forwards every broadcast it receives, along with itself, to DspAdManager.dispatchReceiver.
 * Nothing is filtered here, so the actions that arrive depend only on how the receiver is
 * registered.
 */
package com.android.sdk.ad.dsp.core.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.sdk.ad.dsp.core.DspAdManager;

/**
 * DSP广播: 转给正在展示的广告
 */
public class DspBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DspAdManager.getInstance().dispatchReceiver(this, intent);
    }
}
