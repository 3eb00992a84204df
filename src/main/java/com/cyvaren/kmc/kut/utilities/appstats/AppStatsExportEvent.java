/*
 * Event that reports how an app-statistics export ended, as an ErrorInfo, together with the path
 * of the export file.
 */
package com.cyvaren.kmc.kut.utilities.appstats;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;

import java.util.EventObject;

/**
 * The outcome of an export, and the file exported to.
 */
public class AppStatsExportEvent extends EventObject {
    private final ErrorInfo errorInfo;
    /**
     * The path as given by the code that fires the event; this class does not check it.
     */
    private final String exportFilePath;

    public AppStatsExportEvent(Object source, ErrorInfo errorInfo, String exportFilePath) {
        super(source);
        this.errorInfo = errorInfo;
        this.exportFilePath = exportFilePath;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public String getExportFilePath() {
        return exportFilePath;
    }
}
