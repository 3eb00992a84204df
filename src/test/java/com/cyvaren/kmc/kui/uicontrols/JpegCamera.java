package com.cyvaren.kmc.kui.uicontrols;

import android.graphics.Bitmap;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * The test's camera: Robolectric's camera, except that a picture it takes is a real JPEG (a
 * 64 x 48 image), as a device camera hands it over.
 */
@Implements(Camera.class)
public class JpegCamera extends ShadowCamera {
    @RealObject
    private Camera camera;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        jpeg.onPictureTaken(out.toByteArray(), camera);
    }
}
