/*
 * Exercises the app statistics recorder from logging to export: clients log document and field
 * events, the recorder counts them against an in-memory threshold, and export writes one
 * tab-separated line per recorded event. All three tests share the single AppStatistics instance,
 * point it at a fresh store under the temporary folder, start recording, and stop it in a finally
 * block so a failed assertion doesn't leave it recording. Events logged before recording starts,
 * or under an event type the client doesn't handle, produce no lines.
 */
package com.cyvaren.kmc.klo.logistics.appstats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvaren.kmc.kut.utilities.appstats.AppStatistics;
import com.cyvaren.kmc.kut.utilities.appstats.AppStatsExportEvent;
import com.cyvaren.kmc.kut.utilities.appstats.AppStatsThresholdReachedEvent;
import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsEventIDType;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.mobile.sdk.bitmap.ImageCaptureStatsLogger;
import com.cyvaren.mobile.sdk.bitmap.SafeEventBus;
import com.cyvaren.mobile.sdk.event.LevelRollThresholdEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStatsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * getInstance hands every test the same object, so each test initialises it with its own store
     * path before recording.
     */
    private final AppStatistics stats = AppStatistics.getInstance();

    @Test
    public void recordsDocumentAndFieldEventsReachesTheThresholdAndExports() throws Exception {
        List<String> initialised = new ArrayList<>();
        List<AppStatsThresholdReachedEvent> thresholds = new ArrayList<>();
        List<AppStatsExportEvent> exports = new ArrayList<>();
        stats.addDataStoreInitializedListener(initialised::add);
        stats.addThresholdReachedListener(thresholds::add);
        stats.addExportListener(exports::add);
        String store = new File(folder.getRoot(), "stats/appstats.txt").getPath();
        stats.initAppStats(store);
        // With a threshold of 2, the first logged event leaves the threshold list empty and the
        // second reaches it, reported with a record count of 2.
        stats.setRamSizeThreshold(2);
        stats.startRecord();
        try {
            new DocumentAppStatsClient().logAppStats(AppStatsEventIDType.APP_STATS_DOCUMENT_CREATE_EVENT, "doc-1", "Invoice");
            assertTrue(thresholds.isEmpty());
            new FieldsAppStatsClient().logAppStats(AppStatsEventIDType.APP_STATS_FIELD_CHANGE_EVENT, "doc-1", "", "INV-1", "InvoiceNumber", 1, null);
            assertEquals(2, thresholds.get(0).getRecordCount());

            File export = new File(folder.getRoot(), "export.txt");
            assertEquals(ErrorInfo.KMC_SUCCESS, stats.export(export.getPath()));
            List<String> lines = Files.readAllLines(export.toPath());
            assertEquals(2, lines.size());
            // Each exported line starts with the APP_STATS_DS_INSERT tag and the event kind,
            // followed by Key=Value fields separated by tabs; for a document event the id comes
            // first and the document type last.
            assertTrue(lines.get(0), lines.get(0).startsWith("APP_STATS_DS_INSERT\tDocumentEvent\tId=doc-1\t"));
            assertTrue(lines.get(0), lines.get(0).endsWith("\tDocumentType=Invoice"));
            assertTrue(lines.get(1), lines.get(1).contains("\tChangedValue=INV-1\tFieldName=InvoiceNumber\tIsValid=1\t"));
            assertEquals(List.of(store), initialised);
            assertEquals(export.getPath(), exports.get(0).getExportFilePath());
        } finally {
            stats.stopRecord();
        }
    }

    @Test
    public void writesNothingWhileNotRecordingOrForAnotherClientsEvent() throws Exception {
        stats.initAppStats(new File(folder.getRoot(), "appstats.txt").getPath());
        // Logged before startRecord, so it is expected to leave no line in the export.
        new DocumentAppStatsClient().logAppStats(AppStatsEventIDType.APP_STATS_DOCUMENT_CREATE_EVENT, "doc-1", "Invoice");
        stats.startRecord();
        try {
            // Each client is given the other client's event type; the empty export below shows
            // neither call records anything.
            new DocumentAppStatsClient().logAppStats(AppStatsEventIDType.APP_STATS_FIELD_CHANGE_EVENT, "doc-1", "Invoice");
            new FieldsAppStatsClient().logAppStats(AppStatsEventIDType.APP_STATS_DOCUMENT_CREATE_EVENT, "doc-1", "", "x", "f", 1, null);
        } finally {
            stats.stopRecord();
        }
        File export = new File(folder.getRoot(), "export.txt");
        assertEquals(ErrorInfo.KMC_SUCCESS, stats.export(export.getPath()));
        assertEquals(0, Files.readAllLines(export.toPath()).size());
    }

    @Test
    public void aRollThresholdChangeIsRecordedUnderTheRollProperty() throws Exception {
        stats.initAppStats(new File(folder.getRoot(), "appstats.txt").getPath());
        SafeEventBus bus = new SafeEventBus();
        // The logger isn't kept; posting on the bus it was built with is enough for the
        // roll-threshold change to be recorded.
        new ImageCaptureStatsLogger(bus);
        stats.startRecord();
        try {
            bus.post(new LevelRollThresholdEvent(20));
        } finally {
            stats.stopRecord();
        }
        File export = new File(folder.getRoot(), "export.txt");
        assertEquals(ErrorInfo.KMC_SUCCESS, stats.export(export.getPath()));
        String line = Files.readAllLines(export.toPath()).get(0);
        // The change appears with -1 as the old value and 20 as the new one, under the level-roll
        // property.
        assertTrue(line, line.contains("\tProperty=PROP_TYPE_LEVEL_ROLL_THRESHOLD\tOldValue=-1\tNewValue=20\t"));
    }
}
