package com.cyvaren.kmc.kut.utilities.appstats;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;

import java.util.EventObject;

/**
 * The outcome of writing the records to the data store, and how many were written.
 */
public class AppStatsWritetoFileEvent extends EventObject {
    private final ErrorInfo errorInfo;
    private final int recordCount;

    public AppStatsWritetoFileEvent(Object source, ErrorInfo errorInfo, int recordCount) {
        super(source);
        this.errorInfo = errorInfo;
        this.recordCount = recordCount;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public int getRecordCount() {
        return recordCount;
    }
}
