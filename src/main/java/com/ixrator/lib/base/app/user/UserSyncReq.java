package com.ixrator.lib.base.app.user;

/** Sends this device's user id to the backend, which answers the user (UserInfo). */
public class UserSyncReq {
    /**
     * Sent as the form field "userId" to /Api/user/UserSync; the field name is the key.
     */
    public String userId;
}
