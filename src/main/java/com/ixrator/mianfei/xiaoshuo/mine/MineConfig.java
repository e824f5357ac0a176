/*
 * Static personal-center message state shared across the app: a message-count key name, a red-dot
 * flag that starts on, and an unread count.
 */
package com.ixrator.mianfei.xiaoshuo.mine;

/**
 * 个人中心配置类
 */

public class MineConfig {

    private static final String logTag = "MineManager";

    /**
     * 消息数量key
     */
    public static final String MSG_NUM_KEY = "my_msg_num";

    /**
     * 个人中心消息是否显示红点
     */
    public static boolean showRedDot = true;

    public static int unreadMsgCount;
}
