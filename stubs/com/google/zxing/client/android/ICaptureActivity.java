// Stand-in for the zxing Android capture classes (com.google.zxing.client.android, the
// unpublished "android" module of zxing): the screen a capture handler reports to.
package com.google.zxing.client.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;

public interface ICaptureActivity {
    ViewfinderView getViewfinderView();

    Handler getHandler();

    CameraManager getCameraManager();

    Activity getCaptureActivity();

    void drawViewfinder();

    void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor);
}
