/*
 * Drives a real ImageCaptureView inside an activity under Robolectric, with JpegCamera as the
 * camera shadow, and feeds it preview frames, rotation-vector samples and autofocus callbacks by
 * hand. After each step the main looper is drained so that posted work finishes before the
 * assertions. Bus events collect in one shared list through Recorder, and the view's listeners
 * fill per-test lists, so the tests can check exactly when a picture is triggered: once armed or
 * in continuous mode, level, at rest and focused. Further tests cover a device with no camera and
 * the page-detection modes.
 */
package com.cyvaren.kmc.kui.uicontrols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import com.cyvaren.kmc.ken.engines.DetectorsTest;

import com.cyvaren.kmc.kui.uicontrols.captureanimations.CaptureExperiencesTest;
import com.cyvaren.kmc.kui.uicontrols.data.Flash;
import com.cyvaren.kmc.kui.uicontrols.data.PageDetectMode;
import com.cyvaren.kmc.kut.utilities.Licensing;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraDevice;
import com.cyvaren.mobile.sdk.busevents.PreviewStateChanged;
import com.cyvaren.mobile.sdk.messages.CaptureTriggerEvent;
import com.cyvaren.mobile.sdk.messages.CapturedBitmapEvent;
import com.cyvaren.mobile.sdk.messages.PreviewFrame;
import com.cyvaren.mobile.sdk.overlay.BoundsOverlayView;
import com.cyvaren.mobile.sdk.support.EventBus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JpegCamera.class)
public class ImageCaptureViewTest {
    /**
     * Holds every bus event Recorder sees, in arrival order; tests index it from both ends and
     * count it by type.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * An inner class, so its Otto subscriber methods can append to the test's list; Otto
     * dispatches each posted event to the method whose parameter type matches.
     */
    public class Recorder {
        @Subscribe public void on(PreviewStateChanged e) { events.add(e); }
        @Subscribe public void on(PreviewFrame e) { events.add(e); }
        @Subscribe public void on(CaptureTriggerEvent e) { events.add(e); }
        @Subscribe public void on(CapturedBitmapEvent e) { events.add(e); }
    }

    /**
     * Counts recorded events of the given type or its subtypes, since isInstance matches both.
     */
    private int count(Class<?> type) {
        int n = 0;
        for (Object e : events) {
            n += type.isInstance(e) ? 1 : 0;
        }
        return n;
    }

    private ShadowSensorManager sensors;
    private Sensor rotationVector;

    /** An app's capture view in an activity, on a device with a back camera and a rotation-vector sensor. */
    private ImageCaptureView newView() {
        // Registers camera 0 as back-facing before the view exists; without it, opening fails as
        // in the no-camera test.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Activity activity = Robolectric.setupActivity(Activity.class);
        sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        // Adds the rotation-vector sensor to the same manager the activity hands out, so hold can
        // deliver samples to whatever listeners the view registers there.
        rotationVector = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        sensors.addSensor(rotationVector);
        ImageCaptureView view = new ImageCaptureView(activity);
        activity.setContentView(view);
        return view;
    }

    /** The view's surface appears: the camera opens and previews into it. */
    private static Camera open(ImageCaptureView view) {
        // Calls surfaceCreated on each callback registered with the fake holder, which opens the
        // camera and starts the preview; the device's camera is null when none could be opened.
        for (SurfaceHolder.Callback callback : shadowOf(view.getPreviewSurface()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getPreviewSurface().getHolder());
        }
        return view.getCameraController().getDevice().getCamera();
    }

    /** The device held at this pitch and roll (degrees) for the sensor's next sample, 100 ms on. */
    private void hold(double pitch, double roll) throws InterruptedException {
        // Sleeps 150 ms so this sample lands more than 100 ms after the previous one, the spacing
        // the doc comment gives.
        Thread.sleep(150);
        double sx = Math.sin(Math.toRadians(pitch) / 2), cx = Math.cos(Math.toRadians(pitch) / 2);
        double sy = Math.sin(Math.toRadians(roll) / 2), cy = Math.cos(Math.toRadians(roll) / 2);
        // Half-angle sines and cosines give the rotation vector's x, y and z parts and the scalar
        // w, a pitch about x combined with a roll about y; hold(0, 0) yields {0, 0, 0, 1}, no
        // rotation, and hold(30, 30) about {0.250, 0.250, 0.067, 0.933}.
        float[] rotation = {(float) (sx * cy), (float) (cx * sy), (float) (sx * sy), (float) (cx * cy)};
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotationVector, rotation).build(), rotationVector);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void frame(Camera camera, byte[] nv21) {
        shadowOf(camera).invokePreviewCallback(nv21);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anArmedViewTakesOnePictureOnceTheDeviceIsLevelStillAndFocused() throws Exception {
        ImageCaptureView view = newView();
        // the view builds its capture chain (controller, processors, orientation) on its bus
        EventBus bus = view.getEventBus();
        bus.register(new Recorder());
        List<ImageCapturedEvent> images = new ArrayList<>();
        view.addOnImageCapturedListener(images::add);
        List<Object> told = new ArrayList<>();
        view.addCameraInitializationListener(told::add);
        view.addTorchLuminanceListener(told::add);
        List<LevelnessEvent> levelness = new ArrayList<>();
        view.addLevelnessListener(levelness::add);

        Camera camera = open(view);
        CameraDevice device = view.getCameraController().getDevice();
        assertTrue(shadowOf(camera).isPreviewing());
        assertTrue(((PreviewStateChanged) events.get(0)).running);
        assertTrue(told.get(0) instanceof CameraInitializationEvent);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds a full-size luminance plane plus a half-size interleaved chroma plane, so a
        // 640 x 480 preview needs 640 * 480 * 3 / 2 = 460800 bytes; filling the buffer with 128
        // makes a mid-gray frame.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 128);

        // not armed: each frame is posted, none is captured
        for (int i = 0; i < 3; i++) {
            frame(camera, nv21);
        }
        assertEquals(3, count(PreviewFrame.class));
        assertEquals(0, count(CaptureTriggerEvent.class));
        // a mid-gray frame
        assertEquals(130, ((TorchLuminanceEvent) told.get(3)).getLuminance());

        // armed, the device at rest but tilted: the camera focuses, no picture
        view.takePicture();
        // Two samples at the same tilt let the view see the device at rest, but at 30 degrees each
        // way it is not level, so the focus and the frame below trigger nothing.
        hold(30, 30);
        hold(30, 30);
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        shadowOf(Looper.getMainLooper()).idle();
        frame(camera, nv21);
        assertFalse(levelness.get(levelness.size() - 1).isLevel());
        assertEquals(0, count(CaptureTriggerEvent.class));
        // moved level, at rest again but the camera not yet focused: no picture
        hold(0, 0);
        hold(0, 0);
        // The autofocus result from the tilted position doesn't count: level and at rest, this
        // frame still triggers nothing.
        frame(camera, nv21);
        assertTrue(levelness.get(levelness.size() - 1).isLevel());
        assertEquals(0, count(CaptureTriggerEvent.class));

        // focused: the next frame triggers a still picture; without a licence for image capture
        // the listener gets the refusal, not the picture
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        shadowOf(Looper.getMainLooper()).idle();
        // This frame posts exactly one CaptureTriggerEvent, and the listener gets one event
        // carrying the image-capture licence status and a null image.
        frame(camera, nv21);
        assertEquals(1, count(CaptureTriggerEvent.class));
        assertEquals(1, images.size());
        assertEquals(ErrorInfo.KMC_UT_LICENSE_IMAGE_CAPTURE, images.get(0).getStatus());
        assertNull(images.get(0).getImage());
        // no second one until the app arms the view again
        frame(camera, nv21);
        assertEquals(1, images.size());

        // with the torch on the capture is the preview frame itself; a key the licence refuses
        // doesn't hand it on either
        Licensing.setSdkLicenseKey("110000000");
        // With torch mode applied through setParameters, the next armed frame becomes the capture
        // without a trigger: CaptureTriggerEvent stays at 1 while CapturedBitmapEvent reaches 2,
        // and the last bitmap is as wide as the preview, not 64 pixels like JpegCamera's picture.
        device.setFlashMode(Flash.TORCH);
        view.getCameraController().setParameters(device);
        view.takePicture();
        frame(camera, nv21);
        assertEquals(1, count(CaptureTriggerEvent.class));
        assertEquals(2, count(CapturedBitmapEvent.class));
        assertEquals(size.width, ((CapturedBitmapEvent) events.get(events.size() - 1)).bitmap.getWidth());
        assertEquals(2, images.size());
        assertEquals(ErrorInfo.KMC_UT_LICENSE_IMAGE_CAPTURE, images.get(1).getStatus());

        // the surface goes: the camera is released and the preview reported stopped
        for (SurfaceHolder.Callback callback : shadowOf(view.getPreviewSurface()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(view.getPreviewSurface().getHolder());
        }
        assertTrue(shadowOf(camera).isReleased());
        assertFalse(((PreviewStateChanged) events.get(events.size() - 1)).running);
        // Eight frames in all: three unarmed, then one each at the tilted, level, focused, repeat
        // and torch steps.
        assertEquals(8, count(PreviewFrame.class));
    }

    @Test
    public void inContinuousModeTheViewTakesAnotherPictureOnceTheDeviceIsMovedAndSettles() throws Exception {
        ImageCaptureView view = newView();
        List<ImageCapturedEvent> images = new ArrayList<>();
        view.addOnImageCapturedListener(images::add);
        Camera camera = open(view);
        // A zero-filled NV21 buffer for a 640 x 480 preview; its content plays no part in these
        // checks.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];

        // Continuous mode needs no takePicture: once the device is level, at rest and focused, the
        // first frame captures, and the next doesn't because the device hasn't moved since.
        view.setContinuousMode(true);
        hold(0, 0);
        hold(0, 0);
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        shadowOf(Looper.getMainLooper()).idle();
        frame(camera, nv21);
        assertEquals(1, images.size());
        frame(camera, nv21);
        assertEquals(1, images.size());

        // tilted by 50 degrees the chain opens again, and takes the picture once level, at rest
        // and focused again: the swing back is motion too
        hold(50, 0);
        frame(camera, nv21);
        assertEquals(1, images.size());
        // Coming back level counts as motion, so the device isn't at rest yet and this frame
        // captures nothing.
        hold(0, 0);
        frame(camera, nv21);
        assertEquals(1, images.size());
        // A second level sample brings rest, but a fresh autofocus result is still needed before
        // the next frame captures.
        hold(0, 0);
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        shadowOf(Looper.getMainLooper()).idle();
        frame(camera, nv21);
        assertEquals(2, images.size());
    }

    @Test
    public void withoutACameraTheViewReportsTheFailureAndDoesNotPreview() {
        // With no camera info registered, the view's camera can't open: the failure listener gets
        // one event with the unknown error code, the device's camera is null, and nothing reaches
        // the bus.
        ShadowCamera.clearCameraInfo();
        Activity activity = Robolectric.setupActivity(Activity.class);
        ImageCaptureView view = new ImageCaptureView(activity);
        activity.setContentView(view);
        view.getEventBus().register(new Recorder());
        List<CameraInitializationFailedEvent> failures = new ArrayList<>();
        view.addCameraInitializationFailedListener(failures::add);
        Camera camera = open(view);
        assertEquals(1, failures.size());
        assertEquals(com.cyvaren.mobile.sdk._internal.camera.CameraErrorListener.CAMERA_ERROR_UNKNOWN, failures.get(0).getErrorCode());
        assertEquals(null, camera);
        assertTrue(events.isEmpty());
    }

    @Test
    @Config(shadows = {JpegCamera.class, DetectorsTest.FindsCombined.class})
    public void pageDetectionFollowsTheModeTheAppSetsAndOutlinesThePage() throws Exception {
        ImageCaptureView view = newView();
        List<PageDetectionEvent> detected = new ArrayList<>();
        view.addPageDetectionListener(detected::add);
        List<AutoFocusResultEvent> focused = new ArrayList<>();
        view.addOnAutoFocusResultListener(focused::add);
        Camera camera = open(view);
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // Read as x, y pairs, the corners are (100, 80), (500, 80), (100, 400) and (500, 400),
        // giving the top-right x of 500 that the checks below expect.
        DetectorsTest.found = new float[]{100, 80, 500, 80, 100, 400, 500, 400};

        // off, as the view starts: nothing is detected
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(detected.isEmpty());

        // continuous: every frame, outlined on the view's bounds overlay in frame pixels
        view.setPageDetectMode(PageDetectMode.CONTINUOUS);
        shadowOf(camera).invokePreviewCallback(frame);
        assertEquals(1, detected.size());
        assertEquals(500, detected.get(0).getBounds().getTopRight().x);
        View bounds = CaptureExperiencesTest.child(view, BoundsOverlayView.class);
        Canvas outline = new Canvas(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
        bounds.layout(0, 0, 640, 480);
        bounds.draw(outline);
        assertEquals(4, shadowOf(outline).getLinePaintHistoryCount());
        assertEquals(500f, shadowOf(outline).getDrawnLine(1).stopX, 0f);

        // automatic: only once the device has come to rest level, which runs the camera's
        // autofocus, and the camera has focused
        view.setPageDetectMode(PageDetectMode.AUTOMATIC);
        shadowOf(camera).invokePreviewCallback(frame);
        // In automatic mode a frame alone requests no autofocus; two level samples at rest do, and
        // detection then waits for the focus result before the count moves from 1 to 2.
        assertFalse(shadowOf(camera).hasRequestedAutoFocus());
        hold(0, 0);
        hold(0, 0);
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        shadowOf(camera).invokePreviewCallback(frame);
        assertEquals(1, detected.size());
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        assertTrue(focused.get(0).getSuccess());
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(camera).invokePreviewCallback(frame);
        assertEquals(2, detected.size());

        view.setPageDetectMode(PageDetectMode.OFF);
        // Back to off, frames are no longer detected and the count stays at 2.
        shadowOf(camera).invokePreviewCallback(frame);
        assertEquals(2, detected.size());
    }
}
