/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads, com.baidu.mobad.feeds), not that SDK: why a feed request failed. */
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED
}
