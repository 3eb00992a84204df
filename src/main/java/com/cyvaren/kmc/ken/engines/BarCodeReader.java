/*
 * Decodes barcodes from the bitmap of an Image on a new thread named "BarCodeReader" and hands the
 * outcome to every registered listener as a BarcodeReadCompleteEvent. readBarcodes checks the
 * barcode capture licence on the caller's thread. When it is missing, readComplete runs at once on
 * that thread. Otherwise startReading runs decode, which builds a zxing MultiFormatReader limited
 * to the chosen symbologies, collects up to maxNumberOfBarcodes results, and turns each into a
 * BarCodeResult. Found results are appended to the image's own barcode list before the listeners
 * are told.
 */
package com.cyvaren.kmc.ken.engines;

import android.graphics.Bitmap;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.google.zxing.MultiFormatReader;
import com.cyvaren.kmc.ken.engines.data.BarCodeDataFormat;
import com.cyvaren.kmc.ken.engines.data.BarCodeResult;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.Licensing;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads the barcodes of an image's bitmap on a background thread (zxing does the decoding) and
 * reports to the listeners when done. The barcodes found are added to the image's barcode list.
 * Text that holds bytes outside printable text is handed on as BASE_64.
 */
public class BarCodeReader {

    /**
     * Each constant carries the zxing format that decode puts into the POSSIBLE_FORMATS hint, so
     * only the symbologies given to the constructor are searched for.
     */
    public enum Symbology {
        Pdf417(BarcodeFormat.PDF_417),
        QRCode(BarcodeFormat.QR_CODE);

        final BarcodeFormat format;

        Symbology(BarcodeFormat format) {
            this.format = format;
        }
    }

    /**
     * The directions in which bars are searched; the reader looks in every one.
     */
    public enum Direction {
        ALL
    }

    public interface BarcodeReadCompleteListener {
        void barcodeReadComplete(BarcodeReadCompleteEvent event);
    }

    public static class BarcodeReadCompleteEvent extends EventObject {
        private final Image image;
        private final ErrorInfo status;

        public BarcodeReadCompleteEvent(Object source, Image image, ErrorInfo status) {
            super(source);
            this.image = image;
            this.status = status;
        }

        public Image getImage() {
            return image;
        }

        public ErrorInfo getStatus() {
            return status;
        }
    }

    private final Symbology[] symbologies;
    private final Direction direction;
    private final int maxNumberOfBarcodes;
    /**
     * A copy-on-write list lets listeners be added or removed while the reading thread walks it in
     * readComplete; each walk sees the listeners present when it began.
     */
    private final List<BarcodeReadCompleteListener> listeners = new CopyOnWriteArrayList<>();

    public BarCodeReader(Symbology[] symbologies, Direction direction, int maxNumberOfBarcodes) {
        // The array is cloned, so later changes to the caller's array do not change which formats
        // decode searches for.
        this.symbologies = symbologies.clone();
        this.direction = direction;
        this.maxNumberOfBarcodes = maxNumberOfBarcodes;
    }

    public void addBarcodeReadCompleteEventListener(BarcodeReadCompleteListener listener) {
        listeners.add(listener);
    }

    public void removeBarcodeReadCompleteEventListener(BarcodeReadCompleteListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts reading and returns at once; the listeners get the image with its barcodes, or a
     * status that says why there are none (the licence error without a licence for barcode
     * capture).
     */
    public void readBarcodes(final Image image) {
        // The licence is checked on the caller's thread. In the unlicensed branch the listeners
        // are called before readBarcodes returns, on that same thread.
        if (Licensing.isSdkLicensed(Licensing.LicenseType.BARCODE_CAPTURE)) {
            startReading(image);
        } else {
            readComplete(image, ErrorInfo.KMC_UT_LICENSE_BARCODE_CAPTURE);
        }
    }

    /** The reading that readBarcodes starts once the licence allows it. */
    void startReading(final Image image) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ErrorInfo status = ErrorInfo.KMC_SUCCESS;
                // A null image or bitmap gives the illegal argument status, and the event carries
                // the image as it was passed, possibly null.
                if (image == null || image.getImageBitmap() == null) {
                    status = ErrorInfo.KMC_GN_ILLEGAL_ARGUMENT_EXCEPTION;
                } else {
                    try {
                        // decode builds its whole list before addAll runs, so a failure inside
                        // decode leaves the image's list untouched. A second read of the same
                        // image appends again rather than replacing.
                        image.getImageBarCodes().addAll(decode(image.getImageBitmap()));
                    } catch (RuntimeException e) {
                        status = ErrorInfo.KMC_GN_INTERNAL_ERROR;
                    }
                }
                // In the licensed path the listeners run on the "BarCodeReader" thread, not the
                // caller's, and are told both on success and on failure.
                readComplete(image, status);
            }
        }, "BarCodeReader").start();
    }

    private void readComplete(Image image, ErrorInfo status) {
        BarcodeReadCompleteEvent event = new BarcodeReadCompleteEvent(this, image, status);
        for (BarcodeReadCompleteListener listener : listeners) {
            listener.barcodeReadComplete(event);
        }
    }

    private List<BarCodeResult> decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // RGBLuminanceSource turns the packed ARGB ints from getPixels into the grey levels zxing
        // binarizes.
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        List<BarcodeFormat> formats = new ArrayList<>();
        for (Symbology symbology : symbologies) {
            formats.add(symbology.format);
        }
        // The same hints go to the MultiFormatReader and to decodeMultiple. TRY_HARDER asks zxing
        // for a slower, more thorough search.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);

        List<BarCodeResult> results = new ArrayList<>();
        Result[] found;
        try {
            found = new GenericMultipleBarcodeReader(reader)
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (NotFoundException e) {
            return results;
        }
        for (Result result : found) {
            // The cap is checked before each add, so with a maximum of 2 and five codes found, the
            // first two in zxing's order are kept. A maximum of 0 or less keeps none.
            if (results.size() >= maxNumberOfBarcodes) {
                break;
            }
            results.add(toBarCodeResult(result));
        }
        return results;
    }

    private static BarCodeResult toBarCodeResult(Result result) {
        String text = result.getText();
        // Text that passes isText is kept as decoded, with format UNKNOWN. Otherwise the raw bytes
        // are Base64 encoded with NO_WRAP, so the string has no line breaks.
        return isText(text) ? new BarCodeResult(text, BarCodeDataFormat.UNKNOWN)
                : new BarCodeResult(Base64.encodeToString(rawBytes(result), Base64.NO_WRAP), BarCodeDataFormat.BASE_64);
    }

    /**
     * Printable characters and the separators of driver licence data (line feed, carriage return,
     * the record and group separators) are text.
     */
    private static boolean isText(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            boolean printable = c >= 0x20 && c != 0x7f && c != 0xfffd;
            if (!printable && c != '\n' && c != '\r' && c != '\t' && (c < 0x1c || c > 0x1f)) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static byte[] rawBytes(Result result) {
        Map<ResultMetadataType, Object> metadata = result.getResultMetadata();
        // BYTE_SEGMENTS holds the byte-mode segments zxing decoded. Without it, each character of
        // the text becomes one ISO-8859-1 byte.
        Object segments = metadata != null ? metadata.get(ResultMetadataType.BYTE_SEGMENTS) : null;
        if (segments == null) {
            return result.getText().getBytes(StandardCharsets.ISO_8859_1);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The segments are joined in the order zxing listed them.
        for (byte[] segment : (List<byte[]>) segments) {
            bytes.write(segment, 0, segment.length);
        }
        return bytes.toByteArray();
    }
}
