/* Stand-in for the Tencent GDT ad SDK (com.qq.e), not that SDK: whether an app download is confirmed first. */
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    NOConfirm
}
