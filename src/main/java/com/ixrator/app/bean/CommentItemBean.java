/*
 * Read-only avatar, nickname, vote value and text of one comment, with no setters.
 */
package com.ixrator.app.bean;

/** One comment on a book. */
public class CommentItemBean {
    private String avatar;
    private String nick;
    private int vote;
    private String content;

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }

    public int getVote() {
        return vote;
    }

    public String getContent() {
        return content;
    }
}
