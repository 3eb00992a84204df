package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.TextView;

import com.cyvaren.kmc.kui.uicontrols.ImageCaptureView;
import com.cyvaren.kmc.kui.uicontrols.ImageCapturedEvent;
import com.cyvaren.kmc.kui.uicontrols.JpegCamera;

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
public class CaptureExperiencesTest {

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

    private static String shownMessage(DocumentBaseCaptureExperience experience) {
        List<TextView> texts = new ArrayList<>();
        android.view.ViewGroup overlay = (android.view.ViewGroup) experience._overlayViewInternal.getView();
        for (int i = 0; i < overlay.getChildCount(); i++) {
            if (overlay.getChildAt(i) instanceof TextView && ((TextView) overlay.getChildAt(i)).getText().length() > 0) {
                texts.add((TextView) overlay.getChildAt(i));
            }
        }
        return texts.isEmpty() ? null : texts.get(0).getText().toString();
    }

    @Test
    public void documentCheckAndPassportExperiencesRunOnTheCaptureViewAndDeliverTheCapturedImage() {
        ImageCaptureView view = openCaptureView();
        Camera camera = view.getCameraController().getDevice().getCamera();
        byte[] frame = new byte[camera.getParameters().getPreviewSize().width * camera.getParameters().getPreviewSize().height * 3 / 2];
        DocumentBaseCaptureExperience[] experiences = {
                new DocumentCaptureExperience(view, new DocumentCaptureExperienceCriteriaHolder()),
                new CheckCaptureExperience(view, new CheckCaptureExperienceCriteriaHolder()),
                new PassportCaptureExperience(view, new PassportCaptureExperienceCriteriaHolder())};
        for (DocumentBaseCaptureExperience experience : experiences) {
            List<ImageCapturedEvent> captured = new ArrayList<>();
            experience.addOnImageCapturedListener(captured::add);
            assertEquals(view, experience._overlayViewInternal.getView().getParent());
            // the camera hands in a frame; no document is seen in it yet
            shadowOf(camera).invokePreviewCallback(frame);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Fill the frame with the document", shownMessage(experience));

            experience.takePicture();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, captured.size());
            assertNotNull(captured.get(0).getImage().getImageBitmap());
            experience.destroy();
            assertEquals(null, experience._overlayViewInternal.getView().getParent());
        }
    }
}
