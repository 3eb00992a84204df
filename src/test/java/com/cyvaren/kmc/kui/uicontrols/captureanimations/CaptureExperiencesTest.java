/*
 * Runs the document, check and passport capture experiences in turn on one ImageCaptureView whose
 * camera already has a preview running, feeding frames with and without a detected document and
 * reading the guidance each overlay shows. Each experience must attach its overlay to the view,
 * show "Fill the frame with the document" when nothing is found and "Move closer" for a small
 * document, hand the licence refusal to its listener on takePicture, and detach its overlay on
 * destroy. child is also used by ImageCaptureViewTest.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaren.kmc.ken.engines.DetectorsTest;
import com.cyvaren.kmc.kui.uicontrols.ImageCaptureView;
import com.cyvaren.kmc.kui.uicontrols.ImageCapturedEvent;
import com.cyvaren.kmc.kui.uicontrols.JpegCamera;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JpegCamera.class, DetectorsTest.FindsCombined.class, DetectorsTest.FindsForced.class})
public class CaptureExperiencesTest {

    // Registers a back camera, builds the view in an activity and calls surfaceCreated on the fake
    // holder's callbacks, so the returned view already has an open camera.
    private static ImageCaptureView openCaptureView() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Activity activity = Robolectric.setupActivity(Activity.class);
        ImageCaptureView view = new ImageCaptureView(activity);
        activity.setContentView(view);
        SurfaceHolder holder = view.getPreviewSurface().getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(view.getPreviewSurface()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return view;
    }

    /** The last child of a view group that is of the given type. */
    public static <T> T child(ViewGroup parent, Class<T> type) {
        T found = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            // Later matches overwrite earlier ones, so with two children of the type the second is
            // returned, and null when none matches.
            found = type.isInstance(parent.getChildAt(i)) ? type.cast(parent.getChildAt(i)) : found;
        }
        return found;
    }

    /** The guidance message an overlay shows. */
    public static String shownMessage(ViewGroup overlay) {
        List<TextView> texts = new ArrayList<>();
        for (int i = 0; i < overlay.getChildCount(); i++) {
            // Only text views with non-empty text count, and the first one in child order wins;
            // the result is null when the overlay shows no text.
            if (overlay.getChildAt(i) instanceof TextView && ((TextView) overlay.getChildAt(i)).getText().length() > 0) {
                texts.add((TextView) overlay.getChildAt(i));
            }
        }
        return texts.isEmpty() ? null : texts.get(0).getText().toString();
    }

    @Test
    public void documentCheckAndPassportExperiencesGuideToTheDetectedDocumentAndHandOnTheCapture() {
        ImageCaptureView view = openCaptureView();
        Camera camera = view.getCameraController().getDevice().getCamera();
        // The buffer is sized width * height * 3 / 2, one NV21 frame at the camera's preview size.
        byte[] frame = new byte[camera.getParameters().getPreviewSize().width * camera.getParameters().getPreviewSize().height * 3 / 2];
        DocumentBaseCaptureExperience[] experiences = {
                new DocumentCaptureExperience(view, new DocumentCaptureExperienceCriteriaHolder()),
                new CheckCaptureExperience(view, new CheckCaptureExperienceCriteriaHolder()),
                new PassportCaptureExperience(view, new PassportCaptureExperienceCriteriaHolder())};
        for (DocumentBaseCaptureExperience experience : experiences) {
            List<ImageCapturedEvent> captured = new ArrayList<>();
            experience.addOnImageCapturedListener(captured::add);
            assertEquals(view, experience._overlayViewInternal.getView().getParent());
            // no document in the frame
            DetectorsTest.found = null;
            shadowOf(camera).invokePreviewCallback(frame);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Fill the frame with the document", shownMessage((ViewGroup) experience._overlayViewInternal.getView()));
            // a document far smaller than the target frame
            DetectorsTest.found = new float[]{260, 200, 380, 200, 260, 280, 380, 280};
            shadowOf(camera).invokePreviewCallback(frame);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Move closer", shownMessage((ViewGroup) experience._overlayViewInternal.getView()));

            // without a licence for image capture the experience hands on the refusal
            experience.takePicture();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, captured.size());
            assertEquals(ErrorInfo.KMC_UT_LICENSE_IMAGE_CAPTURE, captured.get(0).getStatus());
            // destroy detaches the overlay, which the next assertion checks before the following
            // experience attaches its own to the same view.
            experience.destroy();
            assertEquals(null, experience._overlayViewInternal.getView().getParent());
        }
    }
}
