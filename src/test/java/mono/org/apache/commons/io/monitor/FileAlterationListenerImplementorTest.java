/*
 * Checks that file events found by a commons-io FileAlterationObserver reach the listener's n_*
 * callbacks, which Robolectric replaces with shadow methods that log each call. The test registers
 * the listener on an observer over a temporary folder, then creates, grows and deletes one file,
 * calling checkAndNotify after each step. The shadow and the test share the static reached list,
 * and the assertion checks its order.
 */
package mono.org.apache.commons.io.monitor;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import mono.android.PeerAssert;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.monitor.FileAlterationObserver;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric instruments the shadowed peer, so its n_* methods reach the shadow instead of JNI. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileAlterationListenerImplementorTest.ShadowFileAlterationListenerImplementor.class)
public class FileAlterationListenerImplementorTest {

    /**
     * Static so that shadow instances made by Robolectric and the test body write and read the
     * same list; entries keep call order.
     */
    static final List<String> reached = new ArrayList<>();

    @Implements(FileAlterationListenerImplementor.class)
    public static class ShadowFileAlterationListenerImplementor {
        @Implementation protected void n_onFileCreate(File f) { reached.add("create " + f.getName()); }
        @Implementation protected void n_onFileChange(File f) { reached.add("change " + f.getName()); }
        @Implementation protected void n_onFileDelete(File f) { reached.add("delete " + f.getName()); }
    }

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void observerReportsCreatedChangedAndDeletedFiles() throws Exception {
        FileAlterationListenerImplementor listener = new FileAlterationListenerImplementor();
        PeerAssert.assertJoined(listener);
        FileAlterationObserver observer = new FileAlterationObserver(folder.getRoot());
        observer.addListener(listener);
        // Takes the baseline snapshot of the empty folder, so the first check reports scan.jpg as
        // created.
        observer.initialize();

        File file = new File(folder.getRoot(), "scan.jpg");
        Files.write(file.toPath(), new byte[] {1});
        observer.checkAndNotify();
        // Appending grows the file from 1 to 2 bytes, so its length differs from the last snapshot
        // even if the modification time has not visibly moved.
        FileUtils.writeByteArrayToFile(file, new byte[] {1, 2}, true);
        observer.checkAndNotify();
        Files.delete(file.toPath());
        observer.checkAndNotify();

        // Expects one event per check, in order: create after the first check, change after the
        // second, delete after the third.
        assertEquals("[create scan.jpg, change scan.jpg, delete scan.jpg]", reached.toString());
    }
}
