package com.prisanex.background.hd.discover.model.event;

import android.text.TextUtils;

/**
 * Posted when a drama is followed (sub true) or unfollowed. Two events for the same drama are
 * equal, so a set keeps one event per drama.
 */
public class DramaFollowsEvent {
    public final String groupId;
    public final boolean sub;

    public DramaFollowsEvent(String groupId, boolean sub) {
        this.groupId = groupId;
        this.sub = sub;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DramaFollowsEvent && TextUtils.equals(groupId, ((DramaFollowsEvent) o).groupId);
    }

    @Override
    public int hashCode() {
        return groupId == null ? 0 : groupId.hashCode();
    }
}
