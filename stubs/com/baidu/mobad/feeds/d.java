/*
 * Stand-in for the Baidu Mobads SDK (com.baidu.mobads, com.baidu.mobad.feeds), not that SDK: the
 * parameters of a feed request and their builder d.a, under the obfuscated names the callers use.
 * The stand-in answers one ad per request whatever they say, so it keeps none of them.
 */
package com.baidu.mobad.feeds;

public class d {
    public static class a {
        public a c(int value) {
            return this;
        }

        public d a() {
            return new d();
        }
    }
}
