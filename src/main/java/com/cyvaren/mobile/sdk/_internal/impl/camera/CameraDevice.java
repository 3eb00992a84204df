/*
 * Wraps one android.hardware.Camera. open picks the camera and sets NV21 frames.
 * setDisplayRotation must follow open and returns the rotation the frames need. startPreview sizes
 * and queues callback buffers that callers refill through addBuffer. release stops the preview and
 * drops the camera, so isOpen turns false and open can be called again. Every parameter setter
 * reads the camera's parameters, changes one value and writes them back. Every getter reads from
 * the live parameters. Because of this, every method except open, isOpen, getCamera, addBuffer,
 * stopPreview and release needs an open camera.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.cyvaren.kmc.kui.uicontrols.data.Flash;
import com.cyvaren.mobile.sdk._internal.camera.CameraArea;
import com.cyvaren.mobile.sdk._internal.camera.FocusHandle;
import com.cyvaren.mobile.sdk._internal.camera.FocusMode;
import com.cyvaren.mobile.sdk._internal.camera.FocusStateListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * One device camera (android.hardware.Camera): opened on the first back-facing camera, its
 * parameters read and written through the camera, preview frames delivered in NV21 into reused
 * buffers.
 */
public class CameraDevice implements FocusHandle {
    private Camera camera;
    private int orientation;
    /**
     * Recorded in open. It switches setDisplayRotation to the mirrored formula.
     */
    private boolean frontFacing;

    @Inject
    public CameraDevice() {
    }

    /** Opens the first back-facing camera, or the first camera when none faces back. */
    public void open() throws IOException {
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            throw new IOException("no camera");
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        int chosen = 0;
        // chosen stays 0 when no camera faces back, so a device with only a front camera still
        // opens one.
        for (int id = 0; id < count; id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                chosen = id;
                break;
            }
        }
        // info is read again because, when the loop finds no back camera, it still holds the last
        // camera's data rather than camera 0's.
        Camera.getCameraInfo(chosen, info);
        try {
            // Camera.open throws when the camera is busy or access is denied. Both that and a null
            // result become an IOException, so callers handle a single failure type.
            camera = Camera.open(chosen);
        } catch (RuntimeException e) {
            throw new IOException("camera " + chosen + " cannot be opened", e);
        }
        if (camera == null) {
            throw new IOException("camera " + chosen + " cannot be opened");
        }
        orientation = info.orientation;
        frontFacing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.Parameters parameters = camera.getParameters();
        // Frames are fixed to NV21 so that startPreview's buffer size and the NV21-only
        // PreviewFrame consumers stay right.
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);
    }

    public boolean isOpen() {
        return camera != null;
    }

    /** The open camera, or null. */
    public Camera getCamera() {
        return camera;
    }

    /**
     * Degrees by which a frame must be turned clockwise to stand upright on a display turned by
     * displayRotation (one of Surface.ROTATION_*); also set as the camera's display orientation.
     */
    public int setDisplayRotation(int displayRotation) {
        int degrees = 0;
        switch (displayRotation) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
            default: break;
        }
        // Back camera with orientation 90 on ROTATION_0: (90-0+360)%360 = 90. Front camera with
        // orientation 270 on ROTATION_0: (270+0)%360 = 270, and 360-270 = 90 is set on the display
        // to undo the mirroring.
        int result = frontFacing ? (360 - (orientation + degrees) % 360) % 360 : (orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(result);
        // For the front camera the frame rotation differs from the display orientation. In the
        // example above the display gets 90, while frames are turned by 270.
        return frontFacing ? (orientation + degrees) % 360 : result;
    }

    /** Starts the preview on holder; each frame goes to callback in a buffer handed back by addBuffer. */
    public void startPreview(SurfaceHolder holder, Camera.PreviewCallback callback) throws IOException {
        camera.setPreviewDisplay(holder);
        Point size = getPreviewSize();
        // NV21 uses 12 bits per pixel, so a 1280x720 preview needs 1280*720*12/8 = 1,382,400 bytes
        // per buffer.
        int bufferSize = size.x * size.y * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
        camera.setPreviewCallbackWithBuffer(callback);
        // Two buffers are queued so the camera can fill one while the other is being handled. A
        // frame is dropped when no buffer is queued.
        for (int i = 0; i < 2; i++) {
            camera.addCallbackBuffer(new byte[bufferSize]);
        }
        camera.startPreview();
    }

    public void addBuffer(byte[] buffer) {
        // Late calls after release are ignored instead of failing.
        if (camera != null) {
            camera.addCallbackBuffer(buffer);
        }
    }

    public void stopPreview() {
        if (camera != null) {
            // The callback is detached before stopping, so no frame is delivered during shutdown.
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
        }
    }

    public void release() {
        if (camera != null) {
            stopPreview();
            camera.release();
            // Clearing the field makes isOpen false and lets open run again.
            camera = null;
        }
    }

    public void takePicture(Camera.PictureCallback jpegCallback) {
        camera.takePicture(null, null, jpegCallback);
    }

    @Override
    public void autoFocus(final FocusStateListener listener) {
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera cam) {
                listener.onFocusStateChanged(success);
            }
        });
    }

    @Override
    public void setFlashMode(Flash flash) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(flash.getCameraValue());
        camera.setParameters(parameters);
    }

    @Override
    public void setFocusMode(FocusMode focusMode) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFocusMode(focusMode.getCameraValue());
        camera.setParameters(parameters);
    }

    @Override
    public void setPictureSize(Point pictureSize) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPictureSize(pictureSize.x, pictureSize.y);
        camera.setParameters(parameters);
    }

    @Override
    public void setPreviewSize(Point previewSize) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(previewSize.x, previewSize.y);
        camera.setParameters(parameters);
    }

    @Override
    public List<CameraArea> getFocusAreas() {
        List<CameraArea> areas = new ArrayList<CameraArea>();
        List<Camera.Area> cameraAreas = camera.getParameters().getFocusAreas();
        if (cameraAreas != null) {
            for (Camera.Area area : cameraAreas) {
                // The weight is not kept; it is set to 0.
                areas.add(new CameraArea(area.rect, 0));
            }
        }
        return areas;
    }

    @Override
    public void setFocusAreas(List<CameraArea> areas) {
        // A null or empty list becomes null, which lets the camera choose its own focus areas
        // again.
        List<Camera.Area> cameraAreas = null;
        if (areas != null && !areas.isEmpty()) {
            cameraAreas = new ArrayList<Camera.Area>();
            for (CameraArea area : areas) {
                // Each area gets the highest weight, 1000, and a copy of its rect, so later
                // changes to the caller's rect do not reach the camera.
                cameraAreas.add(new Camera.Area(new Rect(area.getRect()), 1000));
            }
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFocusAreas(cameraAreas);
        camera.setParameters(parameters);
    }

    @Override
    public int getMaxNumFocusAreas() {
        return camera.getParameters().getMaxNumFocusAreas();
    }

    @Override
    public int getPictureFormat() {
        return camera.getParameters().getPictureFormat();
    }

    @Override
    public int getPreviewFormat() {
        return camera.getParameters().getPreviewFormat();
    }

    @Override
    public Point getPreviewSize() {
        return toPoint(camera.getParameters().getPreviewSize());
    }

    @Override
    public Point getPictureSize() {
        return toPoint(camera.getParameters().getPictureSize());
    }

    @Override
    public List<Flash> getSupportedFlashModes() {
        List<Flash> modes = new ArrayList<Flash>();
        List<String> names = camera.getParameters().getSupportedFlashModes();
        if (names != null) {
            // Names with no matching Flash value are left out, so the list holds only modes this
            // SDK knows.
            for (String name : names) {
                Flash flash = Flash.fromCameraValue(name);
                if (flash != null) {
                    modes.add(flash);
                }
            }
        }
        return modes;
    }

    @Override
    public List<FocusMode> getSupportedFocusModes() {
        List<FocusMode> modes = new ArrayList<FocusMode>();
        List<String> names = camera.getParameters().getSupportedFocusModes();
        if (names != null) {
            for (String name : names) {
                FocusMode mode = FocusMode.fromCameraValue(name);
                if (mode != null) {
                    modes.add(mode);
                }
            }
        }
        return modes;
    }

    @Override
    public List<Point> getSupportedPictureSizes() {
        return toPoints(camera.getParameters().getSupportedPictureSizes());
    }

    @Override
    public List<Point> getSupportedPreviewSizes() {
        return toPoints(camera.getParameters().getSupportedPreviewSizes());
    }

    @Override
    public Flash getFlashMode() {
        String name = camera.getParameters().getFlashMode();
        // A camera without a flash reports null, and that is read as OFF.
        return name == null ? Flash.OFF : Flash.fromCameraValue(name);
    }

    @Override
    public FocusMode getFocusMode() {
        return FocusMode.fromCameraValue(camera.getParameters().getFocusMode());
    }

    private static Point toPoint(Camera.Size size) {
        // Passes a null size through as null.
        return size == null ? null : new Point(size.width, size.height);
    }

    private static List<Point> toPoints(List<Camera.Size> sizes) {
        List<Point> points = new ArrayList<Point>();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                points.add(toPoint(size));
            }
        }
        return points;
    }
}
