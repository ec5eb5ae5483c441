/*
 * Carries a comment's uid and an action code, defaulting to the translate-change action when only
 * the uid is given.
 */
package com.prisanex.background.hd._4d.model.event;

public class CommentChangeEvent {

    public static final int ACTION_TRANSLATE_CHANGE = 0;

    public static final int ACTION_LIKE = 1;

    public String uid;

    public int action;

    public CommentChangeEvent(String uid) {
        this(uid, ACTION_TRANSLATE_CHANGE);
    }

    public CommentChangeEvent(String uid, int action) {
        this.uid = uid;
        this.action = action;
    }
}
