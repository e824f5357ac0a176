/*
 * Stand-in for the com.lucan.ajtools build tool, not that tool: the builds named by @AJDelete.
 */
package com.lucan.ajtools.tag;

public enum Indate {
    GAME, JIAGU, OUTER
}
