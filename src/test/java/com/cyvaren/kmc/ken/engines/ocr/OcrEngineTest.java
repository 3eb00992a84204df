/*
 * Drives the OCR engine through its listener and checks both outcomes: a white 20 by 10 bitmap
 * page succeeds, and an image built only from a file path fails with an illegal-argument error. In
 * each case the image handed back is the one passed in.
 */
package com.cyvaren.kmc.ken.engines.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvaren.kmc.ken.engines.TestBarcodes;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OcrEngineTest {

    /**
     * Turns the engine's callback into a return value: whichever listener method fires stores its
     * data and opens the latch, and the caller casts the result to the type it expects.
     */
    private static Object recognize(Image image) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Object> outcome = new AtomicReference<>();
        new OcrEngine().recognize(image, new OcrEventListener() {
            @Override
            public void ocrSucceeded(OcrResultData result) {
                outcome.set(result);
                done.countDown();
            }

            @Override
            public void ocrFailed(OcrFailureData failure) {
                outcome.set(failure);
                done.countDown();
            }
        });
        // Fails the test if neither callback fires within 10 seconds, rather than blocking
        // forever.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return outcome.get();
    }

    @Test
    public void succeedsOnAPageAndFailsWithoutABitmap() throws Exception {
        Image page = new Image(TestBarcodes.white(20, 10));
        OcrResultData result = (OcrResultData) recognize(page);
        assertEquals(page, result.getImage());

        Image file = new Image("/nonexistent.png", Image.ImageMimeType.MIMETYPE_PNG);
        OcrFailureData failure = (OcrFailureData) recognize(file);
        assertEquals(ErrorInfo.KMC_GN_ILLEGAL_ARGUMENT_EXCEPTION, failure.getError());
        assertEquals(file, failure.getImage());
    }
}
