package com.cyvaren.mobile.sdk.extract.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.cyvaren.mobile.sdk.di.ProjectProviderProvider;
import com.cyvaren.mobile.sdk.extract.id.bundle.BundleCacheProvider;
import com.cyvaren.mobile.sdk.project.FileResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import projects.ProjectServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ServerProjectProviderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    private ProjectServerStandIn server;
    private BundleCacheProvider cache;

    @Before
    public void serveProjects() throws Exception {
        File served = folder.newFolder("served");
        zip(new File(served, "US/1.9/project.zip"), "Fields.xml", "<fields/>");
        zip(new File(served, "US/1.10/project.zip"), "Fields.xml", "<fields/>",
                "VariantsList.json", "[\"US DL (2016)\", \"US ID (2016)\"]");
        zip(new File(served, "US/1.10/variants/US DL (2016).zip"), "Settings.xml", "<dl/>");
        zip(new File(served, "US/1.10/variants/US ID (2016).zip"), "Settings.xml", "<id/>");
        server = new ProjectServerStandIn(served);
        cache = new BundleCacheProvider(folder.newFolder("cache"));
    }

    @After
    public void stopServer() {
        server.close();
    }

    private static void zip(File file, String... namesAndTexts) throws Exception {
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
    }

    /** Calls the provider and runs the main looper, where listeners are called, until it answers. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object[] await(Consumer<ICompletionListener> call) throws InterruptedException {
        AtomicReference<Object[]> answer = new AtomicReference<>();
        call.accept((result, error) -> answer.set(new Object[]{result, error}));
        for (int i = 0; i < 3000 && answer.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer", answer.get());
        return answer.get();
    }

    private static <T> T offMainThread(Callable<T> call) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Future<T> future = executor.submit(call);
            for (int i = 0; i < 3000 && !future.isDone(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return future.get();
        } finally {
            executor.shutdown();
        }
    }

    @Test
    public void downloadsTheHighestVersionCachesItAndFallsBackToTheCacheOffline() throws Exception {
        ServerProjectProvider provider = new ServerProjectProvider(app, cache, server.getUrl(), network);

        Object[] version = await(listener -> provider.getHighestVersion("US", "3.1", listener));
        assertEquals("1.10", version[0]);
        Object[] project = await(listener -> provider.getProject("US", "1.10", listener));
        assertNull(project[1]);
        assertTrue(new File((File) project[0], "Fields.xml").isFile());
        Object[] variants = await(listener -> provider.loadAllVariantsForProject("US", listener));
        assertNull(variants[1]);
        assertTrue(new File(cache.getVariant("US", "US ID (2016)", "1.10"), "Settings.xml").isFile());

        assertNull(await(listener -> provider.getProject("US", "1.9", listener))[1]);

        // offline, the highest cached version: 1.10 is above 1.9
        shadowOf(network).setActiveNetworkInfo(null);
        ServerProjectProvider offline = new ServerProjectProvider(app, cache, server.getUrl(), network);
        assertEquals("1.10", await(listener -> offline.getHighestVersion("US", "3.1", listener))[0]);

        // the extraction finds a document's field list through the project provider
        ProjectProviderProvider projects = new ProjectProviderProvider(app);
        projects.setProjectProvider(offline);
        File fields = offMainThread(() -> new FileResolver(projects).resolveFile("US"));
        assertEquals(new File((File) project[0], "Fields.xml"), fields);
    }

    @Test
    public void theServersMessageAndAMissingNetworkReachTheListener() throws Exception {
        ServerProjectProvider provider = new ServerProjectProvider(app, cache, server.getUrl(), network);
        Object[] missing = await(listener -> provider.getProject("US", "2.0", listener));
        assertNull(missing[0]);
        assertEquals("Not found: project.zip", ((Exception) missing[1]).getMessage());

        shadowOf(network).setActiveNetworkInfo(null);
        Object[] offline = await(listener -> provider.getHighestVersion("US", "3.1", listener));
        assertEquals(app.getString(com.cyvaren.R.string.ProjectProvider_NoNetworkConnection),
                ((Exception) offline[1]).getMessage());
    }
}
