package com.ixrator.mianfei.xiaoshuo.data.bean;

import java.util.List;

/** The user's feedback messages and their replies. */
public class FeedBackMsgBean {
    /**
     * Set only by parsing; there is no setter.
     */
    private List<MessageBean> list;

    public List<MessageBean> getList() {
        return list;
    }

    /** One feedback message. */
    public static class MessageBean {
        private String content;
        private String reply;

        public String getContent() {
            return content;
        }

        public String getReply() {
            return reply;
        }
    }
}
