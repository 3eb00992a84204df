// Stand-in for the zxing Android capture classes (com.google.zxing.client.android, the
// unpublished "android" module of zxing): the view drawn over the camera preview.
package com.google.zxing.client.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.client.android.camera.CameraManager;

public class ViewfinderView extends View {
    private CameraManager cameraManager;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void drawViewfinder() {
        invalidate();
    }
}
