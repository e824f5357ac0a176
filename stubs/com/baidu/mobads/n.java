/*
 * Stand-in for the Baidu Mobads SDK (com.baidu.mobads, com.baidu.mobad.feeds), not that SDK: the splash ad callbacks, under
 * the obfuscated name the callers use: a() dismissed, a(String) failed, b() shown, c() clicked.
 */
package com.baidu.mobads;

public interface n {
    void a();

    void a(String reason);

    void b();

    void c();
}
