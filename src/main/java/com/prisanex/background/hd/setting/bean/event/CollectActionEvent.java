/*
 * An event that reports a collect or uncollect action on a wallpaper id. It also carries flags for
 * live and 4D kinds.
 */
package com.prisanex.background.hd.setting.bean.event;

public class CollectActionEvent {
    public boolean collect;
    public String uid;
    public boolean live;
    public boolean _4d;

    /**
     * This form leaves _4d false.
     */
    public CollectActionEvent(boolean addCollect, String uid, boolean isLive) {
        this.collect = addCollect;
        this.uid = uid;
        this.live = isLive;
    }

    /**
     * Use this form when the 4D flag must be sent as true.
     */
    public CollectActionEvent(boolean addCollect, String uid, boolean isLive, boolean is4D) {
        this.collect = addCollect;
        this.uid = uid;
        this.live = isLive;
        this._4d = is4D;
    }
}
