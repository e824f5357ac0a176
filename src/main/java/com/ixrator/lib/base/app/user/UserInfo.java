package com.ixrator.lib.base.app.user;

/**
 * The user the backend knows this device as.
 */
public class UserInfo {
    /**
     * Filled by Gson from the reply's data, so these names must match its keys.
     */
    private String userId;
    private String nickName;
}
