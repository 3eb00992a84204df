package com.cyvaren.kmc.kui.uicontrols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.cyvaren.kmc.kui.uicontrols.data.Flash;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraDevice;
import com.cyvaren.mobile.sdk.bitmap.ImageCaptureController;
import com.cyvaren.mobile.sdk.bitmap.ImageCaptureControllerFactory;
import com.cyvaren.mobile.sdk.bitmap.ImageCaptureControllerMembersInjector;
import com.cyvaren.mobile.sdk.bitmap.ImageCaptureStatsLogger;
import com.cyvaren.mobile.sdk.bitmap.OrientationMonitor;
import com.cyvaren.mobile.sdk.busevents.PreviewStateChanged;
import com.cyvaren.mobile.sdk.event.LevelnessChangedEvent;
import com.cyvaren.mobile.sdk.events.CaptureProcessor;
import com.cyvaren.mobile.sdk.events.ContinuousResetProcessor;
import com.cyvaren.mobile.sdk.events.EventRelay;
import com.cyvaren.mobile.sdk.events.FrameGateProcessor;
import com.cyvaren.mobile.sdk.events.GatedEventHandler;
import com.cyvaren.mobile.sdk.events.PageDetectProcessor;
import com.cyvaren.mobile.sdk.events.StabilityGateProcessor;
import com.cyvaren.mobile.sdk.imaging.DeviceGPSManager;
import com.cyvaren.mobile.sdk.imaging.DeviceGPSManagerFactory;
import com.cyvaren.mobile.sdk.imaging.DeviceGPSManagerMembersInjector;
import com.cyvaren.mobile.sdk.imaging.ImageSaver;
import com.cyvaren.mobile.sdk.imaging.OrientationSensor;
import com.cyvaren.mobile.sdk.messages.AutoModeEvent;
import com.cyvaren.mobile.sdk.messages.CaptureTriggerEvent;
import com.cyvaren.mobile.sdk.messages.CapturedBitmapEvent;
import com.cyvaren.mobile.sdk.messages.PreviewFrame;
import com.cyvaren.mobile.sdk.messages.ResetEvent;
import com.cyvaren.mobile.sdk.support.EventBus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JpegCamera.class)
public class ImageCaptureViewTest {
    private final List<Object> events = new ArrayList<>();

    public class Recorder {
        @Subscribe public void on(PreviewStateChanged e) { events.add(e); }
        @Subscribe public void on(PreviewFrame e) { events.add(e); }
        @Subscribe public void on(CaptureTriggerEvent e) { events.add(e); }
        @Subscribe public void on(CapturedBitmapEvent e) { events.add(e); }
    }

    private int count(Class<?> type) {
        int n = 0;
        for (Object e : events) {
            n += type.isInstance(e) ? 1 : 0;
        }
        return n;
    }

    /** The capture controller with its processors, wired from their factories on the view's bus. */
    private static ImageCaptureController captureController(Activity activity, ImageCaptureView view) {
        EventBus bus = view.getEventBus();
        DeviceGPSManager gps = DeviceGPSManagerFactory.create(DeviceGPSManagerMembersInjector.create(
                () -> permissions -> false,
                () -> (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)), () -> activity).get();
        return ImageCaptureControllerFactory.create(ImageCaptureControllerMembersInjector.create(
                () -> bus,
                () -> new CaptureProcessor(bus),
                () -> new EventRelay(bus),
                () -> new PageDetectProcessor(bus, null),
                () -> new ContinuousResetProcessor(bus),
                () -> new FrameGateProcessor(bus),
                () -> new StabilityGateProcessor(bus),
                () -> new GatedEventHandler(bus),
                () -> new OrientationMonitor(activity, (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE), bus),
                () -> new ImageCaptureStatsLogger(bus),
                () -> new OrientationSensor(bus, (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)),
                () -> new ImageSaver(gps, bus),
                view::getCameraController)).get();
    }

    @Test
    public void theCaptureViewRunsTheCameraAndTheControllerCapturesFromItsFrames() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Activity activity = Robolectric.setupActivity(Activity.class);
        ImageCaptureView view = new ImageCaptureView(activity);
        activity.setContentView(view);
        EventBus bus = view.getEventBus();
        ImageCaptureController controller = captureController(activity, view);
        bus.register(new Recorder());
        List<ImageCapturedEvent> images = new ArrayList<>();
        view.addOnImageCapturedListener(images::add);
        List<Object> told = new ArrayList<>();
        view.addCameraInitializationListener(told::add);
        view.addLevelnessListener(told::add);
        view.addTorchLuminanceListener(told::add);

        // the surface appears: the camera opens and previews into it
        SurfaceHolder holder = view.getPreviewSurface().getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(view.getPreviewSurface()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        CameraDevice device = view.getCameraController().getDevice();
        Camera camera = device.getCamera();
        assertTrue(shadowOf(camera).isPreviewing());
        assertTrue(((PreviewStateChanged) events.get(0)).running);
        assertTrue(told.get(0) instanceof CameraInitializationEvent);
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 128);

        // not yet steady and focused: each frame is posted, none is captured
        for (int i = 0; i < 3; i++) {
            shadowOf(camera).invokePreviewCallback(nv21);
        }
        assertEquals(3, count(PreviewFrame.class));
        assertEquals(0, count(CaptureTriggerEvent.class));
        // a mid-gray frame
        assertEquals(130, ((TorchLuminanceEvent) told.get(3)).getLuminance());

        // steady, level and focused: the next frame triggers a still picture, which the listener gets
        bus.post(new ResetEvent());
        bus.post(new LevelnessChangedEvent(true, 0f, 0f, 0f, 0f));
        assertTrue(((LevelnessEvent) told.get(4)).isLevel());
        bus.post(new AutoModeEvent(true));
        shadowOf(camera).invokePreviewCallback(nv21);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(CaptureTriggerEvent.class));
        assertEquals(1, images.size());

        // with the torch on the capture is the preview frame itself
        device.setFlashMode(Flash.TORCH);
        view.getCameraController().setParameters(device);
        bus.post(new ResetEvent());
        shadowOf(camera).invokePreviewCallback(nv21);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(CaptureTriggerEvent.class));
        assertEquals(2, count(CapturedBitmapEvent.class));
        assertEquals(2, images.size());
        assertEquals(size.width, images.get(1).getImage().getImageBitmap().getWidth());

        // the surface goes: the camera is released and the preview reported stopped
        for (SurfaceHolder.Callback callback : shadowOf(view.getPreviewSurface()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        assertTrue(shadowOf(camera).isReleased());
        assertFalse(((PreviewStateChanged) events.get(events.size() - 1)).running);
        assertEquals(5, count(PreviewFrame.class));
    }

    @Test
    public void withoutACameraTheViewReportsTheFailureAndDoesNotPreview() {
        ShadowCamera.clearCameraInfo();
        Activity activity = Robolectric.setupActivity(Activity.class);
        ImageCaptureView view = new ImageCaptureView(activity);
        activity.setContentView(view);
        view.getEventBus().register(new Recorder());
        List<CameraInitializationFailedEvent> failures = new ArrayList<>();
        view.addCameraInitializationFailedListener(failures::add);
        SurfaceHolder holder = view.getPreviewSurface().getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(view.getPreviewSurface()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertEquals(1, failures.size());
        assertEquals(com.cyvaren.mobile.sdk._internal.camera.CameraErrorListener.CAMERA_ERROR_UNKNOWN, failures.get(0).getErrorCode());
        assertEquals(null, view.getCameraController().getDevice().getCamera());
        assertTrue(events.isEmpty());
    }
}
