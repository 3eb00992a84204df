package com.cyvaren.mobile.sdk.bitmap;

import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.support.ImageProcessor2;

import javax.inject.Inject;

/**
 * A simple image to bitmap converter that checks the internal state of the image.
 * If the bitmap is already in the image, it returns that, and if the image is in file representation,
 * the bitmap from the file is read.
 * If the image is in buffered representation, a runtime exception is thrown.
 */
public class ImageToBitmapConverter implements ImageProcessor2 {

    @Inject
    public ImageToBitmapConverter() {
        // dagger
    }

    @Override
    public ProcessResult process(final Image image) {
        BitmapHolder holder = new BitmapHolder();

        // Only a file-stored image is read from disk. This path marks the holder loaded, so that
        // bitmap can be cleared later through release().
        if (image.getImageRepresentation() == Image.ImageRep.IMAGE_REP_FILE && image.getImageFileRep() == Image.ImageFileRep.FILE_STORED) {
            try {
                ErrorInfo info = image.imageReadFromFile();
                // KMC_ED_ALTERNATE_FILEIO_ENGINE counts as a successful read. Any other
                // non-success code is rethrown unchecked.
                if (info != ErrorInfo.KMC_SUCCESS && info != ErrorInfo.KMC_ED_ALTERNATE_FILEIO_ENGINE) {
                    throw new KmcRuntimeException(info);
                }
                holder.loaded = true;
                holder.image = image;
                holder._bitmap = image.getImageBitmap();
            } catch (KmcException e) {
                // The checked read failure is rethrown unchecked, keeping its error info.
                throw new KmcRuntimeException(e.getErrorInfo());
            }
        } else if (image.getImageRepresentation() == Image.ImageRep.IMAGE_REP_BITMAP || image.getImageRepresentation() == Image.ImageRep.IMAGE_REP_BOTH) {
            // A bitmap the image already holds is used as is. Loaded stays false, so
            // release() never clears a bitmap the caller owns.
            holder._bitmap = image.getImageBitmap();
        } else if (image.getImageFileRep() == Image.ImageFileRep.FILE_BUFFERED) {
            throw new KmcRuntimeException(ErrorInfo.KMC_IP_FILE_AND_BUFFERED_REPRESENTATION);
        } else {
            throw new KmcRuntimeException(ErrorInfo.KMC_IP_NO_REPRESENTATION);
        }

        return holder;
    }

    private class BitmapHolder implements ProcessResult {

        boolean loaded;
        Bitmap _bitmap;
        Image image;

        @Override
        public Bitmap getBitmap() {
            return _bitmap;
        }

        @Override
        public synchronized boolean release() {
            try {
                if (!loaded) {
                    return false;
                }
                ErrorInfo info = image.imageClearBitmap();
                if (info != ErrorInfo.KMC_SUCCESS) {
                    throw new KmcRuntimeException(info);
                }
                return true;
            } finally {
                loaded = false;
            }
        }
    }
}
