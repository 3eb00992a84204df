/*
 * Runs each capture screen under Robolectric with JpegCamera and two DetectorsTest detector
 * shadows installed, and drives it through its preview. The test fires surfaceCreated to open the
 * camera, pushes blank preview frames through the camera shadow's preview callback, and idles the
 * main looper so the screen's posted work runs. DetectorsTest.found sets the document corners the
 * detector reports for later frames, and DetectorsTest.searched is read for the target frame a
 * screen searched. Results come from the finished screen's result intent, where a licence refusal
 * arrives as an ExtractorResponse whose exception message names the licence.
 */
package com.cyvaren.mobile.sdk.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvaren.kmc.ken.engines.DetectorsTest;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kui.uicontrols.ImageCapturedEvent;
import com.cyvaren.kmc.kui.uicontrols.JpegCamera;
import com.cyvaren.kmc.kui.uicontrols.captureanimations.CaptureExperiencesTest;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk.capture.bill.BillCaptureActivity;
import com.cyvaren.mobile.sdk.capture.check.CheckCaptureActivity;
import com.cyvaren.mobile.sdk.capture.extraction.ExtractorResponse;
import com.cyvaren.mobile.sdk.capture.id.IdCaptureActivity;
import com.cyvaren.mobile.sdk.capture.id.IdWorkflowActivity;
import com.cyvaren.mobile.sdk.capture.model.CaptureData;
import com.cyvaren.mobile.sdk.capture.passport.PassportCaptureActivity;
import com.cyvaren.mobile.sdk.overlay.OverlayView;
import com.cyvaren.kmc.kui.uicontrols.data.Flash;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * The capture screens as the app starts them: the bar's buttons, preview frames through each
 * screen's detector, and the automatic capture once a detected document is aligned and the
 * device level and still. No key is set, so every picture the camera takes is refused by the
 * licence (the capture itself begins behind the check in CaptureFlowsTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JpegCamera.class, DetectorsTest.FindsCombined.class, DetectorsTest.FindsForced.class})
public class CaptureScreensTest {

    @Before
    public void backCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera 0 is registered as back-facing before each test so every screen has a back camera
        // to open.
        ShadowCamera.addCameraInfo(0, back);
        // found is static, so it is cleared here; if left set, one test's corners would carry into
        // the next. Null means no document is reported.
        DetectorsTest.found = null;
    }

    private static <T extends CaptureActivity> T open(Class<T> screen, Intent intent) {
        T capture = Robolectric.buildActivity(screen, intent).setup().get();
        showPreview(capture);
        return capture;
    }

    /** The preview surface appears: the screen's camera opens. */
    private static void showPreview(CaptureActivity capture) {
        // Calls surfaceCreated on each callback registered on the fake holder, with the preview
        // surface's holder, which is what opens the camera.
        for (SurfaceHolder.Callback callback : shadowOf(capture.captureView.getPreviewSurface()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(capture.captureView.getPreviewSurface().getHolder());
        }
    }

    /** The bar's button: gallery (0), torch (1), capture (2) or exit (3). */
    private static View button(CaptureActivity capture, int index) {
        // The index follows the bar's child order, so a change in the bar's layout changes which
        // button each index reaches.
        return ((ViewGroup) capture.buttonsBarView.getView()).getChildAt(index);
    }

    private static String refusal(Intent result) {
        // Reads the exception message of the ExtractorResponse stored under RESULT.
        return ((ExtractorResponse<?>) result.getSerializableExtra(WorkflowActivity.RESULT)).getExceptionResponse().exceptionMessage();
    }

    private static byte[] frame(CaptureActivity capture) {
        Camera.Size size = capture.captureView.getCameraController().getDevice().getCamera().getParameters().getPreviewSize();
        // A preview frame of YUV 4:2:0 size, width times height times 3/2 bytes: 640 x 480 gives
        // 460800. All bytes are zero, so what the detector reports comes from DetectorsTest.found,
        // not from pixels.
        return new byte[size.width * size.height * 3 / 2];
    }

    @Test
    public void theBarCapturesSwitchesTheTorchPicksFromTheGalleryAndLeaves() {
        IdWorkflowActivity workflow = Robolectric.buildActivity(IdWorkflowActivity.class).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(workflow).getNextStartedActivityForResult();
        // Opened with the intent the workflow started, so its result can be handed back to the
        // workflow below.
        IdCaptureActivity capture = open(IdCaptureActivity.class, started.intent);
        Camera camera = capture.captureView.getCameraController().getDevice().getCamera();

        // the torch switch turns the camera's torch on
        button(capture, 1).performClick();
        // The first press must have set the camera's flash mode to the torch value.
        assertEquals(Flash.TORCH.getCameraValue(), camera.getParameters().getFlashMode());
        // A second press toggles the switch again before capture; the flash mode after it is not
        // checked.
        button(capture, 1).performClick();

        // the capture button (shown once the camera is up) takes the picture, which the licence
        // refuses; the refusal goes back through the workflow to the app
        assertEquals(View.VISIBLE, button(capture, 2).getVisibility());
        button(capture, 2).performClick();
        // The capture posts its outcome to the main looper; idling runs it before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(capture.isFinishing());
        // A refusal still ends in RESULT_OK: the reason travels in the result's ExtractorResponse.
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertTrue(refusal(shadowOf(capture).getResultIntent()).contains("KMC_UT_LICENSE_IMAGE_CAPTURE"));
        shadowOf(workflow).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        assertTrue(workflow.isFinishing());
        // The workflow finishes carrying the same refusal message.
        assertTrue(refusal(shadowOf(workflow).getResultIntent()).contains("KMC_UT_LICENSE_IMAGE_CAPTURE"));

        // the gallery button picks an image, which is stored and handed back like a capture
        BillCaptureActivity gallery = open(BillCaptureActivity.class, new Intent());
        // Button 0 starts a content picker for result.
        button(gallery, 0).performClick();
        Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 30 x 20 PNG is the picked content; its width later identifies it in storage.
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/1");
        // The shadow content resolver serves these bytes when the screen opens the URI.
        shadowOf(gallery.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        CaptureData stored = (CaptureData) shadowOf(gallery).getResultIntent().getSerializableExtra(WorkflowActivity.CAPTURE_DATA);
        // The picked image was stored under the id the returned CaptureData names, with its
        // 30-pixel width intact.
        assertEquals(30, Injector.getInjector(gallery).getImageStorage().getImage(stored.processedImageId).getWidth());

        // the exit button leaves the screen
        BillCaptureActivity leaving = open(BillCaptureActivity.class, new Intent());
        button(leaving, 3).performClick();
        assertTrue(leaving.isFinishing());
        // The exit button returns RESULT_CANCELED, unlike the refusal above, which returned
        // RESULT_OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(leaving).getResultCode());
    }

    // NATIVE graphics mode has BitmapFactory decode the picked bytes for real, so the text stream
    // does not pass as an image.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGalleryPickWithoutAnImageLeavesTheScreenOpen() {
        BillCaptureActivity gallery = open(BillCaptureActivity.class, new Intent());
        button(gallery, 0).performClick();
        Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
        Uri notAnImage = Uri.parse("content://media/external/file/2");
        shadowOf(gallery.getContentResolver()).registerInputStream(notAnImage, new ByteArrayInputStream("text".getBytes()));
        // Three mistaken answers to the same pick: no intent, an intent without data, and data
        // that does not decode as an image. Each must leave the screen open with no result set,
        // and the assert message names the failing case.
        for (Intent mistaken : new Intent[]{null, new Intent(), new Intent().setData(notAnImage)}) {
            shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, mistaken);
            assertFalse(String.valueOf(mistaken), gallery.isFinishing());
            assertNull(shadowOf(gallery).getResultIntent());
        }
    }

    @Test
    public void theOverlayGuidesToTheDocumentAndShowsTheCapture() {
        BillCaptureActivity capture = open(BillCaptureActivity.class, new Intent());
        OverlayView overlay = CaptureExperiencesTest.child((ViewGroup) capture.captureView.getParent(), OverlayView.class);
        Camera camera = capture.captureView.getCameraController().getDevice().getCamera();
        // With found null the detector reports no document, so the overlay asks for the whole
        // document.
        shadowOf(camera).invokePreviewCallback(frame(capture));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Fill the frame with the document", CaptureExperiencesTest.shownMessage(overlay));
        // a small card, off the target frame
        DetectorsTest.found = new float[]{260, 200, 380, 200, 260, 280, 380, 280};
        // The corners span 120 x 80 pixels of the 640 x 480 preview, too small, so the overlay
        // asks to move closer.
        shadowOf(camera).invokePreviewCallback(frame(capture));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Move closer", CaptureExperiencesTest.shownMessage(overlay));

        // the picture taken (behind the licence check) shows on the overlay as the screen hands it on
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Hands the screen a finished capture directly, skipping the camera and its licence check.
        capture.onImageCaptured(new ImageCapturedEvent(capture.captureView, new Image(picture), ErrorInfo.KMC_SUCCESS));
        ImageView shown = CaptureExperiencesTest.child(overlay, ImageView.class);
        assertEquals(View.VISIBLE, shown.getVisibility());
        // The overlay's drawable holds the captured bitmap passed in.
        assertEquals(picture, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        assertTrue(capture.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void checkAndPassportScreensTakePreviewFramesWithTheirOwnSettings() {
        // each screen's detector searches its own target frame: a check's, a passport page's
        Class<?>[] screens = {CheckCaptureActivity.class, PassportCaptureActivity.class};
        // Expected target-frame aspect ratios, one per screen. They are matched to within 1e-9, so
        // each constant must equal the screen's value to that precision.
        double[] aspects = {0.4286, 0.7042};
        for (int i = 0; i < screens.length; i++) {
            CaptureActivity capture = open((Class<? extends CaptureActivity>) screens[i], new Intent());
            // One blank frame through the preview callback makes the screen run its detector with
            // its own settings.
            shadowOf(capture.captureView.getCameraController().getDevice().getCamera()).invokePreviewCallback(frame(capture));
            shadowOf(Looper.getMainLooper()).idle();
            // Nothing is found, so the screen stays open.
            assertFalse(capture.isFinishing());
            assertEquals(aspects[i], DetectorsTest.searched.getTargetFrameAspectRatio(), 1e-9);
        }
    }

    @Test
    public void aDetectedDocumentIsCapturedByItselfOnceTheDeviceIsLevelAndStill() throws Exception {
        // Built without open, so the sensor goes into the manager before showPreview opens the
        // camera.
        BillCaptureActivity capture = Robolectric.buildActivity(BillCaptureActivity.class).setup().get();
        SensorManager sensorManager = (SensorManager) capture.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(sensorManager);
        Sensor rotationVector = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        // sendSensorEventToListeners below reaches listeners registered on this sensor, so the
        // manager must know the sensor first.
        sensors.addSensor(rotationVector);
        showPreview(capture);
        Camera camera = capture.captureView.getCameraController().getDevice().getCamera();
        // The same frame is reused for every callback. The corners set below span x 41 to 600 and
        // y 24 to 456: 559 x 432 of the 640 x 480 preview.
        byte[] frame = frame(capture);
        // the page fills the letter target of the 640 x 480 preview
        DetectorsTest.found = new float[]{41, 24, 600, 24, 41, 456, 600, 456};

        // not yet still: frames are guided, none is captured
        for (int i = 0; i < 12; i++) {
            // Twelve frames with no sensor reading yet: the document is found, but the screen does
            // not capture.
            shadowOf(camera).invokePreviewCallback(frame);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(capture.isFinishing());

        // the device lies level and still (the rotation-vector sensor), then the page is captured by itself
        for (int i = 0; i < 3; i++) {
            // A rotation vector of (0, 0, 0, 1) is the identity quaternion, no rotation from the
            // reference frame, so the device reads as lying level.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotationVector, new float[]{0f, 0f, 0f, 1f}).build(), rotationVector);
            // Three readings 150 ms apart keep the device still for about 450 ms of wall-clock
            // time.
            Thread.sleep(150);
        }
        // (the stability score averages over the last frames, and must hold for some before it counts)
        for (int i = 0; i < 30 && !capture.isFinishing(); i++) {
            // Up to 30 more frames, idling after each so the screen's posted work runs; the loop
            // stops as soon as the screen finishes.
            shadowOf(camera).invokePreviewCallback(frame);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(capture.isFinishing());
        assertNotNull(shadowOf(capture).getResultIntent());
        // No licence key is set, so the automatic capture ends in the same image-capture refusal
        // as a button press.
        assertTrue(refusal(shadowOf(capture).getResultIntent()).contains("KMC_UT_LICENSE_IMAGE_CAPTURE"));
    }
}
