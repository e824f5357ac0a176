package com.ixrator.app.common.callback;

import com.ixrator.lib.base.app.user.UserInfo;

/**
 * 会员监听
 */

public interface UserStateListener {
    /**
     * 会员信息
     */
    void onUserInfo(int handleType, UserInfo userInfo);

    /**
     * 会员状态参数
     */
    void onUserStatus(int userStatus);

    /**
     * 会员状态参数
     */
    void onCodeChanged(int resultCode);

    /**
     * 会员错误提示
     */
    void onUserMessage(int errorCode, String message);
}
