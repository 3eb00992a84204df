/*
 * Checks under Robolectric that Log2 drops lines for a package until setEnabled turns it on, then
 * passes debug, info and error lines through with their levels. It also checks that Log2 uses the
 * same logger the injector's main singleton component provides.
 */
package com.cyvaren.mobile.sdk.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.util.Log;

import com.cyvaren.mobile.sdk._internal.dagger.Injector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Log2Test {

    @Test
    public void logsThroughTheInjectorsLoggerForEnabledPackagesOnly() {
        // This is logged before setEnabled, so it must be absent from the captured lines.
        Log2.d("Log2Test", "before this package is enabled");
        Log2.setEnabled("com.cyvaren.mobile.sdk.support", true);
        Log2.d("Log2Test", "debug line");
        Log2.i("Log2Test", "info line");
        Log2.e("Log2Test", "read failed", new IOException("disk"));

        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Log2Test")) {
            lines.add(item.type + " " + item.msg);
        }
        // Each entry is the numeric priority plus the message. For example, Log.DEBUG is 3, giving
        // "3 debug line". The exception is not part of msg, so the error entry stays "read
        // failed".
        assertEquals(List.of(Log.DEBUG + " debug line", Log.INFO + " info line", Log.ERROR + " read failed"), lines);
        assertSame(Injector.getMainSingletonComponent().getLogger(), Log2.holder.getLogger());
    }
}
