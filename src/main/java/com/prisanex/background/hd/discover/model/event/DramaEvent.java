/*
 * Plain event object carrying a group id and an index string.
 */
package com.prisanex.background.hd.discover.model.event;

public class DramaEvent {
    public String groupId;
    public String index;
}
