/*
 * Tests ImageProcessor under Robolectric. One test shows that processImage and analyzeImage report
 * a licence error to their listeners when no valid key is set. The others call startProcessing and
 * startAnalysis directly and wait on a latch for the completion event. They then check the image's
 * size and pixels, the progress reports and the content bounds. An ImagePerfectionProfile
 * operation string picks each step.
 */
package com.cyvaren.kmc.ken.engines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;
import com.cyvaren.kmc.kut.utilities.Licensing;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Processing and analysis begin behind the licence check (startProcessing, startAnalysis), but for the refusal. */
@RunWith(RobolectricTestRunner.class)
public class ImageProcessorTest {

    /**
     * Licensing holds the key statically, so each pass sets it before building the processor.
     */
    @Test
    public void withoutAnImageProcessingLicenceProcessingAndAnalysisAreRefused() {
        // no key, then a key the licence refuses
        for (String key : new String[]{null, "110000000"}) {
            Licensing.setSdkLicenseKey(key);
            ImageProcessor processor = processor("_DoCropCorrection_");
            List<Object> told = new ArrayList<>();
            // One list gets both kinds of event. Reading it straight after the two calls shows the
            // refusals arrive before the calls return, image-out first and analysis second.
            processor.addImageOutEventListener(told::add);
            processor.addAnalysisCompleteEventListener(told::add);
            processor.processImage(new Image(page()));
            processor.analyzeImage(new Image(page()));
            ImageProcessor.ImageOutEvent out = (ImageProcessor.ImageOutEvent) told.get(0);
            assertEquals(ErrorInfo.KMC_UT_LICENSE_IMAGE_PROCESSING, out.getStatus());
            assertNull(out.getImage());
            ImageProcessor.AnalysisCompleteEvent analysis = (ImageProcessor.AnalysisCompleteEvent) told.get(1);
            assertEquals(ErrorInfo.KMC_UT_LICENSE_IMAGE_PROCESSING, analysis.getStatus());
            assertNull(analysis.getContentBounds());
        }
    }

    /** A 40x20 white page holding a 20x10 grey card at (10, 5) whose top left pixel is red. */
    private static Bitmap page() {
        // The card covers x 10 to 29 and y 5 to 14.
        Bitmap bitmap = TestBarcodes.white(40, 20);
        for (int y = 5; y < 15; y++) {
            for (int x = 10; x < 30; x++) {
                bitmap.setPixel(x, y, Color.GRAY);
            }
        }
        bitmap.setPixel(10, 5, Color.RED);
        return bitmap;
    }

    /**
     * Wraps the operation string in a profile, so each test chooses its steps with a single
     * string.
     */
    private static ImageProcessor processor(String operations) {
        ImagePerfectionProfile profile = new ImagePerfectionProfile();
        profile.setIpOperations(operations);
        ImageProcessor processor = new ImageProcessor();
        processor.setImagePerfectionProfile(profile);
        return processor;
    }

    /**
     * Listeners are added on every call, and the latch releases on the first ImageOutEvent.
     */
    private static ImageProcessor.ImageOutEvent process(ImageProcessor processor, Image image, List<Integer> progress)
            throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<ImageProcessor.ImageOutEvent> out = new AtomicReference<>();
        processor.addProcessProgressListener(event -> progress.add(event.getProgressPercent()));
        processor.addImageOutEventListener(event -> {
            out.set(event);
            done.countDown();
        });
        processor.startProcessing(image);
        // Fails the test if no ImageOutEvent arrives within 10 seconds, instead of hanging.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return out.get();
    }

    @Test
    public void rotatesCropsAndScalesAsTheProfileAsksAndReportsToTheListeners() throws Exception {
        // A CopyOnWriteArrayList because progress events come from the processing side while the
        // test thread reads the list afterwards.
        List<Integer> progress = new CopyOnWriteArrayList<>();
        // Quarter turn, crop to the card, then scale to 10 dpi for a 3 by 2 inch document.
        ImageProcessor.ImageOutEvent event = process(processor(
                "_Do90DegreeRotation_1__DoCropCorrection__DoScaleImageToDPI_10__DocDimLarge_3_DocDimSmall_2_"),
                new Image(page()), progress);

        assertEquals(ErrorInfo.KMC_SUCCESS, event.getStatus());
        Bitmap out = event.getImage().getImageBitmap();
        // a quarter turn makes the card upright (10x20); at 10 dpi a 3x2 inch card is 20x30
        assertEquals(20, out.getWidth());
        assertEquals(30, out.getHeight());
        // the card's top left corner turned to the top right
        assertEquals(Color.RED, out.getPixel(19, 0));
        assertEquals(Color.GRAY, out.getPixel(0, 0));
        // Progress is reported from 0 through to 100.
        assertEquals(0, (int) progress.get(0));
        assertEquals(100, (int) progress.get(progress.size() - 1));

        CountDownLatch analysed = new CountDownLatch(1);
        AtomicReference<ImageProcessor.AnalysisCompleteEvent> analysis = new AtomicReference<>();
        List<Integer> analysisProgress = new CopyOnWriteArrayList<>();
        ImageProcessor analyser = new ImageProcessor();
        analyser.addAnalysisProgressListener(e -> analysisProgress.add(e.getProgressPercent()));
        analyser.addAnalysisCompleteEventListener(e -> {
            analysis.set(e);
            analysed.countDown();
        });
        analyser.startAnalysis(new Image(page()));
        assertTrue(analysed.await(10, TimeUnit.SECONDS));
        assertEquals(ErrorInfo.KMC_SUCCESS, analysis.get().getStatus());
        // The card's left edge is 10. Index 3 holds 15, one past its last row, 14.
        assertEquals(10, analysis.get().getContentBounds()[0]);
        assertEquals(15, analysis.get().getContentBounds()[3]);
        assertEquals(100, (int) analysisProgress.get(analysisProgress.size() - 1));
    }

    @Test
    public void anImageWithoutBitmapEndsWithAnErrorAndNoImage() throws Exception {
        ImageProcessor.ImageOutEvent event = process(processor("_DoCropCorrection_"),
                new Image("/nonexistent.jpg", Image.ImageMimeType.MIMETYPE_JPEG), new CopyOnWriteArrayList<>());

        // The file does not exist, so no bitmap can be loaded; the status is an illegal-argument
        // error and no image is returned.
        assertEquals(ErrorInfo.KMC_GN_ILLEGAL_ARGUMENT_EXCEPTION, event.getStatus());
        assertNull(event.getImage());
    }

    @Test
    public void automaticOrientationAndAnEmptyPageLeaveTheImageAsItIs() throws Exception {
        // "4" asks for automatic orientation, which needs page analysis; a blank page has no content to crop to
        Bitmap auto = process(processor("_Do90DegreeRotation_4__DoCropCorrection_"),
                new Image(TestBarcodes.white(8, 6)), new CopyOnWriteArrayList<>()).getImage().getImageBitmap();
        // Neither automatic orientation nor cropping changes the blank 8x6 page.
        assertEquals(8, auto.getWidth());
        assertEquals(6, auto.getHeight());
    }
}
