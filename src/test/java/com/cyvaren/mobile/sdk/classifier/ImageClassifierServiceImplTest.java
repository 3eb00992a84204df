/*
 * Tests the image classifier service, built through its generated factories over a file provider
 * that serves a one-byte model file and a two-line configuration file from a JUnit temporary
 * folder. One test classifies a blank image both through the service and directly through the
 * engine's classifier, and expects "MX Voter" on top either way. The other test leaves files out
 * to see which missing file the service reports first.
 */
package com.cyvaren.mobile.sdk.classifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cyvaren.android.abc.image_classification.ImageClassifier;
import com.cyvaren.kmc.ken.engines.ImageClassificationCompleteEvent;
import com.cyvaren.kmc.ken.engines.TestBarcodes;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.bitmap.ImageToBitmapConverter;
import com.cyvaren.mobile.sdk.classification.ClassificationResult;
import com.cyvaren.mobile.sdk.files.FileProvider2;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageClassifierServiceImplTest {

    /**
     * TemporaryFolder gives each test a fresh root, so the files written in one test are never
     * present in another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The model of a classifier is its temp file, the configuration its cache file. */
    private FileProvider2 files(boolean withModel, boolean withConfiguration) throws Exception {
        // The names are fixed, so each call of files() in the same test writes to the same two
        // paths, and the engine classifier later finds them by name.
        File model = new File(folder.getRoot(), "model");
        File configuration = new File(folder.getRoot(), "config");
        if (withModel) {
            Files.write(model.toPath(), new byte[]{1});
        }
        if (withConfiguration) {
            // These are two class ids, one per line; the first test expects two results with the
            // first line as the top class.
            Files.write(configuration.toPath(), "MX Voter\nMX DL\n".getBytes(StandardCharsets.UTF_8));
        }
        // Every source and every id maps to the same two files, so whatever the classifier factory
        // asks for, it gets this model and this configuration.
        return new FileProvider2() {
            @Override
            public File getTempFile(String source) {
                return model;
            }

            @Override
            public File getCacheFile(String id) {
                return configuration;
            }
        };
    }

    /**
     * The classifier factory gets these files and the ImageClassifier constructor, the bitmap
     * classifier wraps that factory, and the service turns images into bitmaps with
     * ImageToBitmapConverter.
     */
    private static ImageClassifierServiceImpl service(FileProvider2 files) {
        return ImageClassifierServiceImpl_Factory.create(
                BitmapClassifierImpl_Factory.create(ImageClassifierFactoryImpl_Factory.create(() -> files, ImageClassifier::new)::get)::get,
                ImageToBitmapConverter::new).get();
    }

    @Test
    public void returnsTheTopClassAndTellsTheListener() throws Exception {
        ClassificationResult result = service(files(true, true)).classifyImage("Mexico", new Image(TestBarcodes.white(40, 30)));
        assertEquals("MX Voter", result.getClassId());
        // A null image gives a null result, not an exception.
        assertNull(service(files(true, true)).classifyImage("Mexico", null));

        // The engine classifier takes the configuration path first and the model path second, the
        // same files the service read.
        com.cyvaren.kmc.ken.engines.ImageClassifier classifier = new com.cyvaren.kmc.ken.engines.ImageClassifier(
                new File(folder.getRoot(), "config").getPath(), new File(folder.getRoot(), "model").getPath());
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<ImageClassificationCompleteEvent> classified = new AtomicReference<>();
        classifier.addImageClassificationCompletedListener(event -> {
            classified.set(event);
            done.countDown();
        });
        // The 2 asks for two results. The listener counts the latch down, so the assertions wait
        // up to 10 seconds for the asynchronous event.
        classifier.classifyImage(new Image(TestBarcodes.white(40, 30)), 2);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(ErrorInfo.KMC_SUCCESS, classified.get().getStatus());
        assertEquals(2, classified.get().getResults().size());
        assertEquals("MX Voter", classified.get().getResults().get(0).classID);
    }

    @Test
    public void aMissingConfigurationIsReportedBeforeAMissingModel() throws Exception {
        try {
            service(files(false, false)).classifyImage("Mexico", new Image(TestBarcodes.white(4, 4)));
            fail("classified without files");
        } catch (KmcRuntimeException e) {
            assertEquals(ErrorInfo.KMC_CL_CONFIG_NULL, e.getErrorInfo());
        }
        try {
            // Here the configuration exists but no model was written, so the check passes the
            // configuration and fails on the model.
            service(files(false, true)).classifyImage("Mexico", new Image(TestBarcodes.white(4, 4)));
            fail("classified without model");
        } catch (KmcRuntimeException e) {
            assertEquals(ErrorInfo.KMC_CL_MODEL_NULL, e.getErrorInfo());
        }
    }
}
