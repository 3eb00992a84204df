/*
 * Checks the focus controllers against a real ImageCaptureView whose camera runs under
 * Robolectric's camera shadow. Setup registers one back-facing camera and fires the preview
 * surface's callbacks so the view opens it. It then subscribes a Recorder to the view's event bus
 * and keeps the view's CameraDevice. Each test step attaches a controller with setFrameListener,
 * posts focus events on the bus, drives the camera's autofocus callback through cameraFocuses, and
 * reads back the device's focus mode and the recorded events.
 */
package com.cyvaren.mobile.sdk.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.cyvaren.kmc.kui.uicontrols.AutoFocusResultEvent;
import com.cyvaren.kmc.kui.uicontrols.ImageCaptureView;
import com.cyvaren.mobile.sdk._internal.camera.FocusMode;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraDevice;
import com.cyvaren.mobile.sdk.messages.AutoModeEvent;
import com.cyvaren.mobile.sdk.messages.CaptureRequestEvent;
import com.cyvaren.mobile.sdk.support.EventBus;
import com.cyvaren.mobile.sdk.v.CameraHandleChanged;
import com.cyvaren.mobile.sdk.v.FocusReset;
import com.cyvaren.mobile.sdk.v.FocusStateChanged;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class FocusControllersTest {
    private EventBus bus;
    private CameraDevice device;
    private final Recorder recorder = new Recorder();
    private final List<Boolean> autoFocusResults = new ArrayList<>();

    /**
     * Collects, in posting order, every event of the four subscribed types the bus delivers; the
     * first test clears events between controllers so each controller's counts start from zero.
     */
    public static class Recorder {
        final List<Object> events = new ArrayList<>();

        @Subscribe public void on(AutoModeEvent e) { events.add(e); }
        @Subscribe public void on(FocusReset e) { events.add(e); }
        @Subscribe public void on(CaptureRequestEvent e) { events.add(e); }
        @Subscribe public void on(CameraHandleChanged e) { events.add(e); }

        <T> List<T> of(Class<T> type) {
            // Filters the recorded events down to one type and keeps their order, so get(0) is the
            // earliest event of that type.
            List<T> found = new ArrayList<>();
            for (Object e : events) {
                if (type.isInstance(e)) {
                    found.add(type.cast(e));
                }
            }
            return found;
        }
    }

    @Before
    public void openCameraInCaptureView() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Camera id 0 is the only camera the shadow knows, which gives the view a back camera to
        // open.
        ShadowCamera.addCameraInfo(0, back);
        Activity activity = Robolectric.setupActivity(Activity.class);
        ImageCaptureView view = new ImageCaptureView(activity);
        activity.setContentView(view);
        // Each autofocus result's success flag is appended here, so the first test can expect
        // exactly one entry per cameraFocuses call.
        view.addOnAutoFocusResultListener((AutoFocusResultEvent e) -> autoFocusResults.add(e.getSuccess()));
        SurfaceHolder holder = view.getPreviewSurface().getHolder();
        // The shadow's fake holder only records its callbacks, so they are fired by hand; the
        // camera must be open before getDevice is read below.
        for (SurfaceHolder.Callback callback : shadowOf(view.getPreviewSurface()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        bus = view.getEventBus();
        // The recorder subscribes only after the camera opened, so the counts of 1 below cover
        // only what the controllers post.
        bus.register(recorder);
        device = view.getCameraController().getDevice();
    }

    /** Runs the camera's autofocus as the device would report it, then the request's listener. */
    private void cameraFocuses(boolean success) {
        // The first idle lets the autofocus request queued on the main looper reach the camera,
        // which the assert then checks; the second idle runs whatever the callback queued, so
        // listeners and bus subscribers see the result before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        Camera camera = device.getCamera();
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        shadowOf(camera).invokeAutoFocusCallback(success, camera);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFocusControllersSetTheModeAndReportFocusThroughTheCamera() {
        SimpleContinuousFocusController simple = new SimpleContinuousFocusController(bus, FocusMode.CONTINUOUS_PICTURE);
        // Attaching to the device sets the focus mode and posts one CameraHandleChanged and one
        // FocusReset, as the counts show.
        simple.setFrameListener(device);
        assertEquals(FocusMode.CONTINUOUS_PICTURE, device.getFocusMode());
        assertEquals(1, recorder.of(CameraHandleChanged.class).size());
        assertEquals(1, recorder.of(FocusReset.class).size());
        // The recorded AutoModeEvents come out inverted: the posted true is reported as focused
        // false, and the posted false as focused true.
        bus.post(new FocusStateChanged(true));
        bus.post(new FocusStateChanged(false));
        List<AutoModeEvent> auto = recorder.of(AutoModeEvent.class);
        assertEquals(2, auto.size());
        assertEquals(false, auto.get(0).focused);
        assertEquals(true, auto.get(1).focused);
        // Each controller is stopped before the next one is attached to the same device.
        simple.stop();

        // starts with one AUTO request, switches to its continuous mode once the camera focused
        recorder.events.clear();
        FocusRetryController retry = new FocusRetryController(bus, FocusMode.CONTINUOUS_VIDEO);
        retry.setFrameListener(device);
        assertEquals(FocusMode.AUTO, device.getFocusMode());
        assertEquals(1, recorder.of(CaptureRequestEvent.class).size());
        // The successful callback moves the device from AUTO to the controller's own mode and
        // posts a FocusReset with restart set.
        cameraFocuses(true);
        assertEquals(FocusMode.CONTINUOUS_VIDEO, device.getFocusMode());
        assertTrue(recorder.of(FocusReset.class).get(0).restart);
        retry.stop();

        // focusing that ends with no request pending starts one; its result becomes auto mode
        recorder.events.clear();
        ContinuousFocusController continuous = new ContinuousFocusController(bus, FocusMode.CONTINUOUS_PICTURE);
        continuous.setFrameListener(device);
        assertEquals(FocusMode.CONTINUOUS_PICTURE, device.getFocusMode());
        bus.post(new FocusStateChanged(true));
        bus.post(new FocusStateChanged(false));
        // Only the true-then-false pair posts a request, and it posts exactly one.
        assertEquals(1, recorder.of(CaptureRequestEvent.class).size());
        // A failed autofocus leaves the last AutoModeEvent unfocused.
        cameraFocuses(false);
        auto = recorder.of(AutoModeEvent.class);
        assertEquals(false, auto.get(auto.size() - 1).focused);
        continuous.stop();

        // The order follows the two autofocus runs: the retry controller's success, then the
        // continuous controller's failure.
        assertEquals(List.of(true, false), autoFocusResults);
    }

    @Test
    public void continuousControllersRefuseOtherModesAndNoBus() {
        // Both null and AUTO must be rejected; fail throws an AssertionError, not an
        // IllegalArgumentException, so a constructor that accepts the mode fails the test instead
        // of being caught.
        for (FocusMode mode : new FocusMode[] {FocusMode.AUTO, null}) {
            try {
                new ContinuousFocusController(bus, mode);
                fail("accepted " + mode);
            } catch (IllegalArgumentException expected) {
            }
            try {
                new FocusRetryController(bus, mode);
                fail("accepted " + mode);
            } catch (IllegalArgumentException expected) {
            }
            try {
                new SimpleContinuousFocusController(bus, mode);
                fail("accepted " + mode);
            } catch (IllegalArgumentException expected) {
            }
        }
        try {
            // The auto controller takes only a bus and must refuse null.
            new AutoFocusController(null);
            fail("accepted no bus");
        } catch (IllegalArgumentException expected) {
        }
    }
}
