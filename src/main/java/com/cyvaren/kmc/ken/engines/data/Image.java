/*
 * Wraps one image as a bitmap, a file path or a file buffer, in any mix, and derives its
 * representation from which fields are set. Reading the file fills or replaces the bitmap, and
 * clearing drops it; both report through an ErrorInfo value. File width and height are read from
 * the file header on each call. The id is a random UUID fixed at construction.
 */
package com.cyvaren.kmc.ken.engines.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcException;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * An image as the SDK passes it around: a bitmap, a file (stored on disk, or buffered in memory),
 * or both. Each image has a unique id.
 */
public class Image {

    public enum ImageRep {
        IMAGE_REP_NONE,
        IMAGE_REP_BITMAP,
        IMAGE_REP_FILE,
        IMAGE_REP_BOTH
    }

    public enum ImageFileRep {
        FILE_NONE,
        FILE_STORED,
        FILE_BUFFERED
    }

    public enum ImageMimeType {
        MIMETYPE_UNKNOWN,
        MIMETYPE_JPEG,
        MIMETYPE_PNG,
        MIMETYPE_TIFF
    }

    public enum OutputColor {
        BITDEPTH_BITONAL,
        BITDEPTH_GRAYSCALE,
        BITDEPTH_COLOR
    }

    /**
     * Access for the SDK's own packages to the image's internals.
     */
    public class FriendI {
        /**
         * FriendI is an inner class, so it is built on an image instance. Construction fails with
         * KMC_GN_UNSUPPORTED_OPERATION unless the caller string starts with the SDK's package
         * prefix, and a null caller fails the same way.
         */
        public FriendI(String caller) throws KmcException {
            if (caller == null || !caller.startsWith("com.cyvaren")) {
                throw new KmcException(ErrorInfo.KMC_GN_UNSUPPORTED_OPERATION);
            }
        }

        public long getFileBufferLength() {
            // Reports the buffer's capacity, not its limit or remaining bytes, and 0 when there is
            // no buffer.
            return fileBuffer == null ? 0 : fileBuffer.capacity();
        }
    }

    private final String imageID = UUID.randomUUID().toString();
    private Bitmap bitmap;
    private String filePath;
    private ByteBuffer fileBuffer;
    private ImageMimeType mimeType = ImageMimeType.MIMETYPE_UNKNOWN;
    private String metaData;
    private final List<BarCodeResult> barCodes = new ArrayList<BarCodeResult>();

    public Image(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Image(String filePath, ImageMimeType mimeType) {
        this.filePath = filePath;
        this.mimeType = mimeType;
    }

    public String getImageID() {
        return imageID;
    }

    public ImageRep getImageRepresentation() {
        // Example: a bitmap plus a path gives IMAGE_REP_BOTH; after imageClearBitmap, the same
        // image gives IMAGE_REP_FILE.
        boolean file = getImageFileRep() != ImageFileRep.FILE_NONE;
        if (bitmap != null) {
            return file ? ImageRep.IMAGE_REP_BOTH : ImageRep.IMAGE_REP_BITMAP;
        }
        return file ? ImageRep.IMAGE_REP_FILE : ImageRep.IMAGE_REP_NONE;
    }

    public ImageFileRep getImageFileRep() {
        // A buffer takes precedence over a path, so an image with both reports FILE_BUFFERED.
        if (fileBuffer != null) {
            return ImageFileRep.FILE_BUFFERED;
        }
        return filePath != null ? ImageFileRep.FILE_STORED : ImageFileRep.FILE_NONE;
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public int getImageBitmapWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getImageBitmapHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public String getImageFilePath() {
        return filePath;
    }

    public ByteBuffer getImageFileBuffer() {
        return fileBuffer;
    }

    public ImageMimeType getImageMimeType() {
        return mimeType;
    }

    public String getImageMetaData() {
        return metaData;
    }

    /**
     * @return the barcodes read from this image (a reader adds them here).
     */
    public List<BarCodeResult> getImageBarCodes() {
        // The list itself is returned, not a copy, so additions through any holder are seen by
        // all.
        return barCodes;
    }

    public int getImageFileWidth() {
        return fileBounds().outWidth;
    }

    public int getImageFileHeight() {
        return fileBounds().outHeight;
    }

    /**
     * Decodes only the bounds, from the path alone, so a buffered file reports no size. With no
     * path, the options come back undecoded.
     */
    private BitmapFactory.Options fileBounds() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (filePath != null) {
            BitmapFactory.decodeFile(filePath, options);
        }
        return options;
    }

    /**
     * Reads the stored file into the bitmap.
     */
    public ErrorInfo imageReadFromFile() throws KmcException {
        return imageReadFromFile(1.0f);
    }

    /**
     * Reads the stored file into the bitmap, scaled down by the given factor (0.5 = half size).
     *
     * @throws KmcException KMC_GN_FILE_NOT_FOUND when the file is gone.
     */
    public ErrorInfo imageReadFromFile(float scale) throws KmcException {
        if (filePath == null) {
            return ErrorInfo.KMC_IP_NO_REPRESENTATION;
        }
        // A missing path is a returned status, but a path whose file is gone is a thrown
        // exception.
        if (!new File(filePath).exists()) {
            throw new KmcException(ErrorInfo.KMC_GN_FILE_NOT_FOUND);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only a scale between 0 and 1 samples down: 0.5 gives inSampleSize 2 and 0.25 gives 4.
        // Any scale of 0 or less, or 1 or more, reads full size. BitmapFactory rounds other sample
        // sizes down to a power of 2, so 0.3 gives 3, which is decoded as 2.
        options.inSampleSize = scale > 0 && scale < 1 ? Math.round(1 / scale) : 1;
        Bitmap read = BitmapFactory.decodeFile(filePath, options);
        // On a failed decode, the earlier bitmap is kept.
        if (read == null) {
            return ErrorInfo.KMC_GN_DESERIALIZE_OBJECT_ERROR;
        }
        bitmap = read;
        return ErrorInfo.KMC_SUCCESS;
    }

    /**
     * Drops the bitmap; the file, if any, stays.
     */
    public ErrorInfo imageClearBitmap() {
        if (bitmap == null) {
            return ErrorInfo.KMC_IP_NO_REPRESENTATION;
        }
        bitmap = null;
        return ErrorInfo.KMC_SUCCESS;
    }
}
