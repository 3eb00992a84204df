package com.valsaro.pr.analyticssdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The analytics SDK's debug log file: written line by line, read back, mailed through the
 * FileProvider, deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugLogUtilsTest {

    @Test
    public void theLogIsWrittenReadSentAsAnAttachmentAndDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        DebugLogUtils.writeToLogFile("first", app);
        DebugLogUtils.writeToLogFile("second", app);
        assertEquals("first\nsecond\n", DebugLogUtils.readLog(app));

        // the mail is started from the screen the user is on
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        DebugLogUtils.launchSendDebugLogWithAttachment(screen);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri attachment = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.lormebex.provider/analytics_logs/tmoanalytics-log.txt", attachment.toString());

        // deleteLog first clears logcat (on the host the stand-in stubs/bin/logcat), then deletes the file
        File log = new File(app.getFilesDir(), DebugLogUtils.FILE_NAME);
        assertTrue(DebugLogUtils.deleteLog(app));
        assertFalse(log.exists());
        assertEquals("", DebugLogUtils.readLog(app));
        DebugLogUtils.launchSendDebugLogWithAttachment(screen);
        Intent empty = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(com.valsaro.pr.analyticssdk.R.string.no_debug_logs), empty.getStringExtra(Intent.EXTRA_TEXT));
    }
}
