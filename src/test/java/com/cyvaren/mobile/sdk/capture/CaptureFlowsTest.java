package com.cyvaren.mobile.sdk.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;

import org.robolectric.RuntimeEnvironment;

import com.cyvaren.mobile.sdk.capture.extraction.ExtractorResponse;
import com.cyvaren.mobile.sdk.capture.id.IdCaptureActivity;
import com.cyvaren.mobile.sdk.capture.id.IdWorkflowActivity;
import com.cyvaren.mobile.sdk.capture.model.Id;

import extraction.ExtractionServerStandIn;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

/**
 * The capture flows, each from its workflow screen as the app starts it: capture, review,
 * extraction against the stand-in extraction server.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureFlowsTest {
    private ExtractionServerStandIn server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = new ExtractionServerStandIn();
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("cyvaren_flow", Context.MODE_PRIVATE).edit()
                .putString("rtti_server_url", server.getRttiUrl()).putString("kta_server_url", server.getKtaUrl()).commit();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    @After
    public void stopServer() {
        server.close();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void idWorkflowCapturesFromTheCameraReviewsAndExtractsOnTheServer() throws Exception {
        server.answer(Collections.singletonMap("LastName", "DOE"));
        IdWorkflowActivity workflow = Robolectric.buildActivity(IdWorkflowActivity.class).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(workflow).getNextStartedActivityForResult();
        IdCaptureActivity capture = Robolectric.buildActivity(IdCaptureActivity.class, started.intent).setup().get();
        SurfaceHolder holder = capture.captureView.getPreviewSurface().getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(capture.captureView.getPreviewSurface()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        capture.captureView.forceTakePicture();
        await(capture::isFinishing);
        shadowOf(workflow).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

        started = shadowOf(workflow).getNextStartedActivityForResult();
        ImageReviewActivity review = Robolectric.buildActivity(ImageReviewActivity.class, started.intent).setup().get();
        press(review, 1);
        shadowOf(workflow).receiveResult(started.intent, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());

        await(workflow::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(workflow).getResultCode());
        ExtractorResponse<Id> response = (ExtractorResponse<Id>) shadowOf(workflow).getResultIntent().getSerializableExtra(WorkflowActivity.RESULT);
        assertNull(response.getExceptionResponse());
        assertEquals("DOE", response.getResult().getField("LastName").getObject());
        assertEquals(1, server.getReceived().get(0).images.size());
    }

    /** Presses the review bar's retake (0) or use (1) button. */
    static void press(ImageReviewActivity review, int button) {
        ((android.view.ViewGroup) review.reviewView.getView()).getChildAt(button).performClick();
    }
}
