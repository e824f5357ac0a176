/*
 * Stand-in for the Baidu Mobads SDK (com.baidu.mobads, com.baidu.mobad.feeds), not that SDK: only the app id
 * setting of its AdView. The stand-in serves every app the same way.
 */
package com.baidu.mobads;

import android.content.Context;

public class AdView {
    public static void setAppSid(Context context, String appSid) {
    }
}
