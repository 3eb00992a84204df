// Stand-in for the zxing Android capture classes (com.google.zxing.client.android, the
// unpublished "android" module of zxing): the camera. The stand-in camera shows whatever frame the device is given
// (showFrame), as a bitmap.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.IOException;

public final class CameraManager {
    private static Bitmap frame;
    private boolean open;

    public CameraManager(Context context, View preview) {
    }

    /** What the camera sees from now on. */
    public static void showFrame(Bitmap bitmap) {
        frame = bitmap;
    }

    public synchronized boolean isOpen() {
        return open;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        open = true;
    }

    public synchronized void closeDriver() {
        open = false;
    }

    /** The current frame, null while closed or when nothing is in view. */
    public synchronized Bitmap takeFrame() {
        return open ? frame : null;
    }
}
