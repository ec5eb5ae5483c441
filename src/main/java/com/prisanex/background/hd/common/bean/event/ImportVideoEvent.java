/*
 * Wraps a single DataRecord reference in a public mutable field, set only through the constructor,
 * so the event object carries that one record.
 */
package com.prisanex.background.hd.common.bean.event;

import app.data.bean.DataRecord;

/**
 * 功能:导入视频EventBus
 */

public class ImportVideoEvent {
    public DataRecord historyWallPaper;

    public ImportVideoEvent(DataRecord historyWallPaper) {
        this.historyWallPaper = historyWallPaper;
    }
}
