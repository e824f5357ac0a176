/*
 * Stand-in for the Baidu Mobads SDK (com.baidu.mobads, com.baidu.mobad.feeds), not that SDK: one feed ad, a text ad made
 * from the slot id (no icon, picture or logo), under the obfuscated member names the callers use:
 * a() title, b() description, c() icon url, d() picture url, e()/f() picture width/height, h()
 * brand, i() logo url, a(ViewGroup) impression, b(View) click. The stand-in has no server to report
 * impressions and clicks to.
 */
package com.baidu.mobad.feeds;

import android.view.View;
import android.view.ViewGroup;

public class NativeResponse {
    private final String slotId;

    NativeResponse(String slotId) {
        this.slotId = slotId;
    }

    public String a() {
        return "百度信息流广告";
    }

    public String b() {
        return "广告位 " + slotId;
    }

    public String c() {
        return null;
    }

    public String d() {
        return null;
    }

    public int e() {
        return 0;
    }

    public int f() {
        return 0;
    }

    public String h() {
        return "百度";
    }

    public String i() {
        return null;
    }

    public void a(ViewGroup container) {
    }

    public void b(View view) {
    }
}
