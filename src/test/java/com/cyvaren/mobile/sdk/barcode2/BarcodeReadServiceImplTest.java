package com.cyvaren.mobile.sdk.barcode2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import bolts.Task;

import com.google.zxing.BarcodeFormat;
import com.cyvaren.kmc.ken.engines.BarCodeReader;
import com.cyvaren.kmc.ken.engines.BehindTheLicence;
import com.cyvaren.kmc.ken.engines.TestBarcodes;
import com.cyvaren.kmc.ken.engines.data.BarCodeResult;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.Licensing;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.bitmap.Base64DecoderFactory;
import com.cyvaren.mobile.sdk.bitmap.ImageBitmapLoaderFactory;
import com.cyvaren.mobile.sdk.bitmap.ImageToBitmapConverter;
import com.cyvaren.mobile.sdk.barcode.BarCodeScanner;
import com.cyvaren.mobile.sdk.di.RegionFieldParserFactory;
import com.cyvaren.mobile.sdk.di.UniversalParser;
import com.cyvaren.mobile.sdk.di.UsParser;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The reads begin behind the licence check (BehindTheLicence.Reader), but for the refusal. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeReadServiceImplTest {

    private static final String BINARY = "\u0001\u0002\u0003DATA\u0004";

    /** The service as ExtractionModule binds it: a scanner, a scaler on the bitmap loader, the region lookup. */
    private final BarCodeScanner service = BarcodeReadServiceFactory.create(
            BarcodeScannerFactory.create(Base64DecoderFactory.create()::get, ImageToBitmapConverter::new),
            BarcodeScalerFactory.create(ImageBitmapLoaderFactory.create()::get),
            RegionFieldParserFactory.create(() -> new UsParser(null), UniversalParser::new)::get).get();

    private static BarCodeResult scan(BarCodeScanner service, Bitmap bitmap, String region) throws InterruptedException {
        Task<BarCodeResult> task = service.scanBarCodes(new Image(bitmap), region, "US DL");
        assertTrue(task.waitForCompletion(60, TimeUnit.SECONDS));
        return task.getResult();
    }

    @Test
    @Config(shadows = BehindTheLicence.Reader.class)
    public void readsPdf417AndQrCodesAndDecodesBase64Results() throws Exception {
        Bitmap card = TestBarcodes.white(700, 300);
        TestBarcodes.draw(card, 10, 10, BarcodeFormat.PDF_417, TestBarcodes.aamva(), 400, 200);
        TestBarcodes.draw(card, 450, 10, BarcodeFormat.QR_CODE, "https://example.invalid/id", 200, 200);

        BarCodeReader reader = new BarCodeReader(new BarCodeReader.Symbology[]{BarCodeReader.Symbology.Pdf417,
                BarCodeReader.Symbology.QRCode}, BarCodeReader.Direction.ALL, 2);
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<BarCodeReader.BarcodeReadCompleteEvent> completed = new AtomicReference<>();
        reader.addBarcodeReadCompleteEventListener(event -> {
            completed.set(event);
            done.countDown();
        });
        reader.readBarcodes(new Image(card));
        assertTrue(done.await(60, TimeUnit.SECONDS));
        assertEquals(ErrorInfo.KMC_SUCCESS, completed.get().getStatus());
        Set<String> values = new HashSet<>();
        for (BarCodeResult result : completed.get().getImage().getImageBarCodes()) {
            values.add(result.getValue());
        }
        assertTrue(values.contains(TestBarcodes.aamva()));
        assertTrue(values.contains("https://example.invalid/id"));

        // binary content comes out of the reader as BASE_64; the service hands on the decoded text
        Bitmap binary = TestBarcodes.draw(TestBarcodes.white(240, 240), 20, 20, BarcodeFormat.QR_CODE, BINARY, 200, 200);
        assertEquals(BINARY, scan(service, binary, "US").getValue());
    }

    @Test
    @Config(shadows = BehindTheLicence.Reader.class)
    public void aBarcodeHiddenByFineNoiseIsReadOnTheScaledImage() throws Exception {
        // every other pixel of the light modules is dark: unreadable at full size, clean once halved
        Bitmap noisy = TestBarcodes.draw(TestBarcodes.white(1100, 1100), 100, 100, BarcodeFormat.QR_CODE,
                "retry", 800, 800);
        for (int y = 0; y < 1100; y++) {
            for (int x = (y + 1) % 2; x < 1100; x += 2) {
                noisy.setPixel(x, y, Color.BLACK);
            }
        }
        assertEquals("retry", scan(service, noisy, "US").getValue());
    }

    @Test
    @Config(shadows = BehindTheLicence.Reader.class)
    public void aRegionTheLookupDoesNotKnowIsNotScanned() throws Exception {
        Bitmap qr = TestBarcodes.draw(TestBarcodes.white(240, 240), 20, 20, BarcodeFormat.QR_CODE, "x", 200, 200);
        assertNull(scan(service, qr, "Mexico"));
    }

    @Test
    public void withoutABarcodeCaptureLicenceTheReaderAndTheServiceAreRefused() throws Exception {
        Bitmap qr = TestBarcodes.draw(TestBarcodes.white(240, 240), 20, 20, BarcodeFormat.QR_CODE, "x", 200, 200);
        // no key, then a key the licence refuses
        for (String key : new String[]{null, "110000000"}) {
            Licensing.setSdkLicenseKey(key);
            AtomicReference<BarCodeReader.BarcodeReadCompleteEvent> completed = new AtomicReference<>();
            BarCodeReader reader = new BarCodeReader(new BarCodeReader.Symbology[]{BarCodeReader.Symbology.QRCode},
                    BarCodeReader.Direction.ALL, 1);
            reader.addBarcodeReadCompleteEventListener(completed::set);
            Image image = new Image(qr);
            reader.readBarcodes(image);
            assertEquals(ErrorInfo.KMC_UT_LICENSE_BARCODE_CAPTURE, completed.get().getStatus());
            assertTrue(image.getImageBarCodes().isEmpty());

            Task<BarCodeResult> task = service.scanBarCodes(new Image(qr), "US", "US DL");
            assertTrue(task.waitForCompletion(60, TimeUnit.SECONDS));
            Throwable refusal = task.getError();
            while (!(refusal instanceof KmcRuntimeException)) {
                refusal = refusal.getCause();
            }
            assertEquals(ErrorInfo.KMC_UT_LICENSE_BARCODE_CAPTURE, ((KmcRuntimeException) refusal).getErrorInfo());
        }
    }
}
