/*
 * Keeps app statistics records as strings in memory and writes them to a file, through one
 * instance created when the class loads. initAppStats sets the data store path and tells its
 * listeners. record, called from within the package, adds a record and tells the threshold
 * listeners when the count reaches the threshold. writeToFile appends the records to the store and
 * clears them, and export first writes and then copies the store. The state-changing methods are
 * synchronized on the instance, so listeners are called while that lock is held.
 */
package com.cyvaren.kmc.kut.utilities.appstats;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App statistics of the SDK. While recording, the clients' records are kept in memory; when their
 * number reaches the threshold, the threshold listeners are told. writeToFile appends them to the
 * data store file set by initAppStats; export copies the data store to a file of the app's choice.
 */
public class AppStatistics {

    public interface DataStoreInitializedListener {
        void dataStoreInitialized(String dataStorePath);
    }

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final AppStatistics instance = new AppStatistics();

    /**
     * Guarded by the instance lock, and cleared only by a writeToFile whose writes all succeed.
     */
    private final List<String> records = new ArrayList<String>();
    /**
     * Copy-on-write, because the add methods are not synchronized and may run while a notification
     * loop iterates.
     */
    private final List<DataStoreInitializedListener> initializedListeners = new CopyOnWriteArrayList<DataStoreInitializedListener>();
    private final List<AppstatsThresholdReachedListener> thresholdListeners = new CopyOnWriteArrayList<AppstatsThresholdReachedListener>();
    private final List<AppStatsWriteFileListener> writeFileListeners = new CopyOnWriteArrayList<AppStatsWriteFileListener>();
    private final List<AppStatsExportListener> exportListeners = new CopyOnWriteArrayList<AppStatsExportListener>();
    private File dataStore;
    private boolean recording;
    /**
     * Record count at which the threshold listeners are told; 1000 unless set.
     */
    private int ramSizeThreshold = 1000;
    private String sessionKey;
    private String lastSessionEventID;

    public static AppStatistics getInstance() {
        return instance;
    }

    /**
     * Sets the data store file, creating its folder.
     */
    public synchronized void initAppStats(String dataStorePath) {
        // A null path makes the File constructor throw NullPointerException.
        dataStore = new File(dataStorePath);
        // getAbsoluteFile resolves a relative path first, so a bare file name still gets the
        // working directory as its folder. The result of mkdirs is ignored, so a folder that can't
        // be made shows up only when a write fails.
        File folder = dataStore.getAbsoluteFile().getParentFile();
        if (folder != null) {
            folder.mkdirs();
        }
        // Listeners get the path as given, whether or not the folder was created.
        for (DataStoreInitializedListener listener : initializedListeners) {
            listener.dataStoreInitialized(dataStorePath);
        }
    }

    /**
     * The flag only reports through isRecording; record adds records whatever its value.
     */
    public synchronized void startRecord() {
        recording = true;
    }

    public synchronized void stopRecord() {
        recording = false;
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    /**
     * @param records the number of records kept in memory at which the threshold listeners are told.
     */
    public synchronized void setRamSizeThreshold(int records) {
        ramSizeThreshold = records;
    }

    synchronized void record(String record) {
        records.add(record);
        // Equality, not >=, so the listeners hear of it once as the count reaches the threshold.
        // With 1000, the 1000th record notifies them and the 1001st does not. If the threshold is
        // set below the current count, or to 0 or less, nothing fires until the count reaches it
        // again.
        if (records.size() == ramSizeThreshold) {
            AppStatsThresholdReachedEvent event = new AppStatsThresholdReachedEvent(this, records.size());
            for (AppstatsThresholdReachedListener listener : thresholdListeners) {
                listener.thresholdReached(event);
            }
        }
    }

    synchronized void beginSession() {
        // Each session gets a fresh random key. lastSessionEventID is renewed here too, but
        // endSession keeps it.
        sessionKey = UUID.randomUUID().toString();
        lastSessionEventID = UUID.randomUUID().toString();
    }

    synchronized void endSession() {
        // Only the key is cleared, so getSessionKey returns null between sessions.
        sessionKey = null;
    }

    public synchronized String getSessionKey() {
        return sessionKey;
    }

    synchronized String getLastSessionEventID() {
        return lastSessionEventID;
    }

    /**
     * Appends the records kept in memory to the data store and clears them.
     */
    public synchronized ErrorInfo writeToFile() {
        // Without a data store nothing is written and the records stay in memory. The call still
        // reports file-not-found to the listeners.
        ErrorInfo status = ErrorInfo.KMC_SUCCESS;
        int written = 0;
        if (dataStore == null) {
            status = ErrorInfo.KMC_GN_FILE_NOT_FOUND;
        } else {
            // Append mode adds to what earlier calls wrote. try-with-resources closes the writer
            // even when a write throws.
            try (Writer writer = new FileWriter(dataStore, true)) {
                for (String record : records) {
                    writer.write(record);
                    writer.write('\n');
                }
                // Clearing follows the loop, so when a write throws, every record stays in memory
                // for the next call.
                written = records.size();
                records.clear();
            } catch (IOException e) {
                status = ErrorInfo.KMC_GN_INTERNAL_ERROR;
                status.setErrCause(e.getMessage());
            }
        }
        // Listeners are told on every call, success or failure, with the count written, which is 0
        // on failure.
        AppStatsWritetoFileEvent event = new AppStatsWritetoFileEvent(this, status, written);
        for (AppStatsWriteFileListener listener : writeFileListeners) {
            listener.writeFileStatusEvent(event);
        }
        return status;
    }

    /**
     * Writes the records kept in memory, then copies the data store to the export file.
     */
    public synchronized ErrorInfo export(String exportFilePath) {
        // When the write fails, because there is no data store or an IOException occurs, nothing
        // is copied and export returns and reports that status.
        ErrorInfo status = writeToFile();
        if (status == ErrorInfo.KMC_SUCCESS) {
            try {
                // An empty store is created, so an export before any record was written still
                // produces an empty file.
                if (!dataStore.exists()) {
                    dataStore.createNewFile();
                }
                // REPLACE_EXISTING overwrites an earlier export at the same path instead of
                // failing.
                Files.copy(dataStore.toPath(), new File(exportFilePath).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                status = ErrorInfo.KMC_GN_INTERNAL_ERROR;
                status.setErrCause(e.getMessage());
            }
        }
        AppStatsExportEvent event = new AppStatsExportEvent(this, status, exportFilePath);
        for (AppStatsExportListener listener : exportListeners) {
            listener.exportStatusEvent(event);
        }
        return status;
    }

    /**
     * The same listener added twice is called twice for each event.
     */
    public void addDataStoreInitializedListener(DataStoreInitializedListener listener) {
        initializedListeners.add(listener);
    }

    public void addThresholdReachedListener(AppstatsThresholdReachedListener listener) {
        thresholdListeners.add(listener);
    }

    public void addWriteFileListener(AppStatsWriteFileListener listener) {
        writeFileListeners.add(listener);
    }

    public void addExportListener(AppStatsExportListener listener) {
        exportListeners.add(listener);
    }

}
