/*
 * Loads an Image as an Android Bitmap reduced to roughly a requested width and height. loadBitmap
 * rejects images with no representation or a buffered file representation. createDecodeOptions
 * fills BitmapFactory options with the image's stored dimensions, so no bounds pass is decoded.
 * decodeScaled then picks a power-of-two sample size through calculateSampleSize. With that size
 * it rereads a stored TIFF file at reduced scale, decodes any other stored file through
 * BitmapFactory, or shrinks the in-memory bitmap.
 */
package com.cyvaren.mobile.sdk.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.support.ImageBitmapSource;

import javax.inject.Inject;

public class ImageBitmapLoader implements ImageBitmapSource
{
   @Inject
   public ImageBitmapLoader() { }

   @Override
   public Bitmap loadBitmap(
      final Image image,
      final int width,
      final int height) throws KmcException
   {
      if (image.getImageRepresentation() == Image.ImageRep.IMAGE_REP_NONE)
      {
         throw new KmcRuntimeException(ErrorInfo.KMC_IP_NO_REPRESENTATION);
      }

      if (image.getImageFileRep() == Image.ImageFileRep.FILE_BUFFERED)
      {
         throw new KmcRuntimeException(ErrorInfo.KMC_IP_FILE_AND_BUFFERED_REPRESENTATION);
      }

      final BitmapFactory.Options options = createDecodeOptions(image);
      return decodeScaled(image, options, width, height);
   }

   private Bitmap decodeScaled(
         final Image image,
         final BitmapFactory.Options options,
         final int reqWidth,
         final int reqHeight) throws KmcException {
      final Bitmap imageBitmap;
      // The one sample size serves whichever path follows; a 4000x3000 image with a 1000x1000
      // request gets 4.
      final int sampleSize = calculateSampleSize(options, reqWidth, reqHeight);
      if (image.getImageRepresentation() == Image.ImageRep.IMAGE_REP_FILE &&
          image.getImageFileRep() == Image.ImageFileRep.FILE_STORED) {
         if (image.getImageMimeType() == Image.ImageMimeType.MIMETYPE_TIFF) { // special handling needed for tiff
            final Image scaledImage = new Image(image.getImageFilePath(), image.getImageMimeType());
            // TIFF files skip BitmapFactory: the file is reread into a new Image with the factor
            // 1.0f / sampleSize, for example 0.25 for a sample size of 4.
            scaledImage.imageReadFromFile(1.0f / sampleSize);
            imageBitmap = scaledImage.getImageBitmap();
         } else {
            // The options still hold the prefilled outWidth and outHeight. Clearing
            // inJustDecodeBounds makes BitmapFactory decode pixels, and inSampleSize shrinks each
            // side by that factor.
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            imageBitmap = BitmapFactory.decodeFile(image.getImageFilePath(), options);
         }
      } else {
         // Integer division truncates, so a 1001x751 bitmap with sample size 2 becomes 500x375.
         final int scaledWidth = image.getImageBitmapWidth() / sampleSize;
         final int scaledHeight = image.getImageBitmapHeight() / sampleSize;
         imageBitmap = Bitmap.createScaledBitmap(image.getImageBitmap(), scaledWidth, scaledHeight, false);
      }
      return imageBitmap;
   }

   private BitmapFactory.Options createDecodeOptions(final Image image)
   {
      final BitmapFactory.Options options = new BitmapFactory.Options();

      /* Fill in the image's known dimensions instead of decoding the bounds */
      if (image.getImageRepresentation() == Image.ImageRep.IMAGE_REP_FILE)
      {
         options.outHeight = image.getImageFileHeight();
         options.outWidth = image.getImageFileWidth();
      }
      else
      {
         options.outHeight = image.getImageBitmapHeight();
         options.outWidth = image.getImageBitmapWidth();
      }

      return options;
   }

    /*
     * The sample size grows in steps of 2.
     */
   public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
   {
      // Raw height and width of image
      int height = options.outHeight;
      int width = options.outWidth;
      int inSampleSize = 1;

      // Trace for a 4000x3000 image and a 1000x1000 request: 1 doubles to 2 (2000x1500), then to 4
      // (1000x750), where neither side exceeds 1000, so 4 is returned. An 800x3000 image returns 1
      // because its width already fits.
      if (height > reqHeight || width > reqWidth)
      {
         // Double the sample size while both scaled dimensions still exceed
         // the requested height and width.
         while ((height / inSampleSize) > reqHeight && (width / inSampleSize) > reqWidth)
         {
            inSampleSize *= 2;
         }
      }

      return inSampleSize;
   }
}
