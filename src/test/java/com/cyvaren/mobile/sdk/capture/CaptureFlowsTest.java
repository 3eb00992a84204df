/*
 * Drives the capture workflows end to end under Robolectric, against an ExtractionServerStandIn
 * whose RTTI and KTA URLs are written into the shared preferences the extract steps read. Each
 * workflow activity starts its child screens for result. The static helpers build those screens
 * from the started intents, run them by hand and feed each screen's result code and intent back
 * through receiveResult, so capture, the accept step and extraction follow in order. Tests then
 * read the ExtractorResponse in the finished activity's result intent and compare it with the
 * requests the server recorded, in arrival order.
 */
package com.cyvaren.mobile.sdk.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvaren.kmc.ken.engines.data.CheckSide;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kui.uicontrols.ImageCapturedEvent;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk.capture.bill.BillCaptureActivity;
import com.cyvaren.mobile.sdk.capture.bill.BillExtractActivity;
import com.cyvaren.mobile.sdk.capture.bill.BillExtractorResponse;
import com.cyvaren.mobile.sdk.capture.bill.BillParameters;
import com.cyvaren.mobile.sdk.capture.bill.BillWorkflowActivity;
import com.cyvaren.mobile.sdk.capture.check.CheckCaptureActivity;
import com.cyvaren.mobile.sdk.capture.check.CheckExtractActivity;
import com.cyvaren.mobile.sdk.capture.check.CheckExtractorResponse;
import com.cyvaren.mobile.sdk.capture.check.CheckParameters;
import com.cyvaren.mobile.sdk.capture.extraction.ExtractorResponse;
import com.cyvaren.mobile.sdk.capture.id.IdCaptureActivity;
import com.cyvaren.mobile.sdk.capture.id.IdParameters;
import com.cyvaren.mobile.sdk.capture.id.IdWorkflowActivity;
import com.cyvaren.mobile.sdk.capture.model.CaptureData;
import com.cyvaren.mobile.sdk.capture.model.Id;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;
import com.cyvaren.mobile.sdk.capture.passport.PassportCaptureActivity;
import com.cyvaren.mobile.sdk.capture.passport.PassportExtractActivity;
import com.cyvaren.mobile.sdk.capture.passport.PassportExtractorResponse;
import com.cyvaren.mobile.sdk.capture.passport.PassportParameters;
import com.cyvaren.mobile.sdk.capture.passport.PassportWorkflowActivity;
import com.cyvaren.mobile.sdk.di.ProjectProviderProvider;
import com.cyvaren.mobile.sdk.extract.server.ExtractionServerException;
import com.cyvaren.mobile.sdk.kta.KtaExtractor;

import extraction.ExtractionServerStandIn;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

/**
 * The capture flows, each from its workflow screen as the app starts it: capture, review,
 * extraction against the stand-in extraction server.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureFlowsTest {
    /**
     * A fresh server for each test, closed in stopServer. answer and fail set its reply, and
     * getReceived lists each request in arrival order, so get(0) is the test's first extraction.
     */
    private ExtractionServerStandIn server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = new ExtractionServerStandIn();
        app = RuntimeEnvironment.getApplication();
        // commit writes the preferences synchronously, so both URLs are in place before any screen
        // is built. The bad-URL case later in this class shows the extract step reads these same
        // keys when it runs.
        app.getSharedPreferences("cyvaren_flow", Context.MODE_PRIVATE).edit()
                .putString("rtti_server_url", server.getRttiUrl()).putString("kta_server_url", server.getKtaUrl()).commit();
        // Registers camera 0 as back-facing so the capture screens have a back camera to open when
        // their preview surface appears.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // the shared project provider outlives an application: unset, it loads this app's downloaded projects
        new ProjectProviderProvider(app).setProjectProvider(null);
    }

    @After
    public void stopServer() {
        // Closes this test's server so the next test starts its own.
        server.close();
    }

    /**
     * Waits for asynchronous work: each round idles the main looper, where results posted from
     * worker threads run only when the test idles it, then sleeps 10 ms. 6000 rounds of 10 ms give
     * at least 60 seconds before the final assert fails the test. A condition that is already true
     * returns without any idling.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void idWorkflowCapturesFromTheCameraReviewsAndExtractsOnTheServer() throws Exception {
        server.answer(Collections.singletonMap("LastName", "DOE"));
        // setup takes the activity through create, start and resume; by then the workflow has
        // started its capture screen for result, which captureAndAccept takes next.
        IdWorkflowActivity workflow = Robolectric.buildActivity(IdWorkflowActivity.class).setup().get();
        captureAndAccept(workflow, IdCaptureActivity.class);

        // No extract screen is driven by hand here: after the accept step the test only waits for
        // the workflow itself to finish.
        await(workflow::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(workflow).getResultCode());
        ExtractorResponse<Id> response = (ExtractorResponse<Id>) shadowOf(workflow).getResultIntent().getSerializableExtra(WorkflowActivity.RESULT);
        assertNull(response.getExceptionResponse());
        assertEquals("DOE", response.getResult().getField("LastName").getObject());
        // The ID request carries exactly one image.
        assertEquals(1, server.getReceived().get(0).images.size());
    }

    @Test
    public void idWorkflowExtractsOnDeviceWhenAskedToWhichTheLicenceRefuses() throws Exception {
        // Stored under the id the hand-made CaptureData below points at, so the on-device step has
        // an image to load without any camera capture.
        Injector.getInjector(app).getImageStorage().storeImage("licence", bitmap(340, 214));
        IdParameters parameters = new IdParameters();
        parameters.extractionType = ExtractionParameters.ExtractionType.ON_DEVICE;
        IdWorkflowActivity workflow = Robolectric.buildActivity(IdWorkflowActivity.class,
                new Intent(app, IdWorkflowActivity.class).putExtra(WorkflowActivity.PARAMETERS, parameters)).setup().get();
        CaptureData captured = new CaptureData();
        captured.processedImageId = "licence";
        // The capture screen is never built: its started intent is answered directly with a
        // CaptureData naming the stored image.
        shadowOf(workflow).receiveResult(shadowOf(workflow).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(WorkflowActivity.CAPTURE_DATA, captured));
        // The next started screen, the accept step, is answered RESULT_OK with an empty intent;
        // the workflow goes on to extract on that result code alone.
        shadowOf(workflow).receiveResult(shadowOf(workflow).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());

        await(workflow::isFinishing);
        ExtractorResponse<Id> response = (ExtractorResponse<Id>) shadowOf(workflow).getResultIntent().getSerializableExtra(WorkflowActivity.RESULT);
        // without an ID_EXTRACTION licence the device refuses, and the app reads why (the
        // extraction itself is IdExtractionTaskTest's, behind the check)
        assertNull(response.getResult());
        // The exception response carries the type as a class-name string, hence the comparison
        // with getName.
        assertEquals(KmcRuntimeException.class.getName(), response.getExceptionResponse().exceptionType());
        assertTrue(response.getExceptionResponse().exceptionMessage().contains("KMC_UT_LICENSE_ID_EXTRACTION"));
        // The on-device path made no request to the server.
        assertTrue(server.getReceived().isEmpty());
    }

    /**
     * The capture screen the workflow started, with its camera open, hands back a captured still:
     * the capture begins behind the view's licence check, where the view hands a captured image
     * to the screen (CaptureScreensTest has the screen's buttons and the refusal).
     */
    static Intent capture(Intent intent, Class<? extends CaptureActivity> screen) throws InterruptedException {
        // The screen is built from the intent the workflow started it with, so it sees the same
        // parameters the workflow passed.
        CaptureActivity capture = Robolectric.buildActivity(screen, intent).setup().get();
        SurfaceHolder holder = capture.captureView.getPreviewSurface().getHolder();
        // Calls surfaceCreated on every callback the preview's fake holder has registered, with
        // the surface's holder, which opens the screen's camera as a real surface appearing would.
        for (SurfaceHolder.Callback callback : shadowOf(capture.captureView.getPreviewSurface()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Hands the screen a 64 x 48 image as if the view had captured it with KMC_SUCCESS, so the
        // licence-checked camera capture never runs.
        capture.onImageCaptured(new ImageCapturedEvent(capture.captureView, new Image(bitmap(64, 48)), ErrorInfo.KMC_SUCCESS));
        // The screen finishes within onImageCaptured itself: no looper idling comes before these
        // checks.
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // The result intent carries the captured image's CaptureData under CAPTURE_DATA, as the
        // check test below reads it.
        return shadowOf(capture).getResultIntent();
    }

    /** Runs the workflow's capture screen, then accepts the image on its review screen. */
    static void captureAndAccept(Activity workflow, Class<? extends CaptureActivity> screen) throws InterruptedException {
        // getNextStartedActivityForResult removes the entry it returns, so the two calls here
        // yield the capture screen and then the screen the workflow starts after it.
        ShadowActivity.IntentForResult started = shadowOf(workflow).getNextStartedActivityForResult();
        // Fails early if the workflow started some other screen first.
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        shadowOf(workflow).receiveResult(started.intent, Activity.RESULT_OK, capture(started.intent, screen));
        started = shadowOf(workflow).getNextStartedActivityForResult();
        ImageReviewActivity review = Robolectric.buildActivity(ImageReviewActivity.class, started.intent).setup().get();
        // Button 1 is the use button, as press documents.
        press(review, 1);
        // The accept screen's own result code and intent go back to the workflow unchanged.
        shadowOf(workflow).receiveResult(started.intent, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
    }

    /** Runs the workflow's extract screen until it answers, and hands its answer back. */
    static ExtractorResponse<?> extractOn(Activity workflow, Class<? extends Activity> screen) throws InterruptedException {
        ShadowActivity.IntentForResult started = shadowOf(workflow).getNextStartedActivityForResult();
        Activity extract = Robolectric.buildActivity(screen, started.intent).setup().get();
        // Extraction completes asynchronously, so await pumps the looper until the extract screen
        // finishes.
        await(extract::isFinishing);
        shadowOf(workflow).receiveResult(started.intent, shadowOf(extract).getResultCode(), shadowOf(extract).getResultIntent());
        // The workflow finishes inside receiveResult on the extract answer, with no further
        // idling.
        assertTrue(workflow.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(workflow).getResultCode());
        return (ExtractorResponse<?>) shadowOf(workflow).getResultIntent().getSerializableExtra(WorkflowActivity.RESULT);
    }

    static Bitmap bitmap(int width, int height) {
        // A blank ARGB_8888 bitmap; only its size matters to these tests.
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    static int widthOf(byte[] image) {
        // Decodes image bytes the server received and reads their width, which is how the tests
        // tell images apart. Bytes BitmapFactory cannot decode give null and fail here.
        return BitmapFactory.decodeByteArray(image, 0, image.length).getWidth();
    }

    @Test
    public void reviewShowsTheStoredImageRotatedAndAcceptsOrCancels() throws Exception {
        Injector.getInjector(app).getImageStorage().storeImage("page", bitmap(40, 30));
        Intent intent = new Intent(app, ImageReviewActivity.class).putExtra(WorkflowActivity.IMAGE_ID, "page");
        ImageReviewActivity review = Robolectric.buildActivity(ImageReviewActivity.class, intent).setup().get();
        // The stored image loads asynchronously, so the test waits until the control holds a
        // bitmap.
        await(() -> shown(review) != null);
        // A 40 x 30 stored image shows as 30 wide and 40 high: the screen shows it turned a
        // quarter turn.
        assertEquals(30, shown(review).getWidth());
        assertEquals(40, shown(review).getHeight());
        press(review, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
        assertTrue(review.isFinishing());

        // A second screen on the same intent, this time left through the retake button.
        ImageReviewActivity cancelled = Robolectric.buildActivity(ImageReviewActivity.class, intent).setup().get();
        press(cancelled, 0);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertTrue(cancelled.isFinishing());
    }

    /** The bitmap the review control shows. */
    static Bitmap shown(ImageReviewActivity review) {
        // Walks the layout by position: the content root's first child, whose first child's first
        // child is taken as the ImageView. Reordering these views changes what this lookup finds.
        ViewGroup content = (ViewGroup) ((ViewGroup) review.findViewById(android.R.id.content)).getChildAt(0);
        ImageView control = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // Null until the control holds a BitmapDrawable, which the await in the test relies on.
        return control.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) control.getDrawable()).getBitmap() : null;
    }

    @Test
    public void checkCapturesFrontAndBackAndExtractsBothFrontFirst() throws Exception {
        // A LinkedHashMap keeps the answer's fields in insertion order.
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("Amount", "125.40");
        fields.put("Payee", "ACME");
        server.answer(fields);
        CheckParameters front = new CheckParameters();
        // The front is captured straight from CheckCaptureActivity, without a workflow, using
        // default CheckParameters.
        Intent captured = capture(new Intent(app, CheckCaptureActivity.class).putExtra(WorkflowActivity.PARAMETERS, front), CheckCaptureActivity.class);
        CaptureData frontImage = (CaptureData) captured.getSerializableExtra(WorkflowActivity.CAPTURE_DATA);
        // The back gets a 20-pixel-wide image so its place in the request can be told from the
        // front's by width alone.
        Injector.getInjector(app).getImageStorage().storeImage("back", bitmap(20, 10));

        CheckParameters back = new CheckParameters();
        back.side = CheckSide.BACK;
        back.captureData.processedImageId = "back";
        back.reverseSideCheck = frontImage;
        CheckExtractActivity extract = Robolectric.buildActivity(CheckExtractActivity.class,
                new Intent(app, CheckExtractActivity.class).putExtra(WorkflowActivity.PARAMETERS, back)).setup().get();
        await(extract::isFinishing);

        CheckExtractorResponse response = (CheckExtractorResponse) shadowOf(extract).getResultIntent().getSerializableExtra(WorkflowActivity.RESULT);
        assertEquals("125.40", response.getResult().getField("Amount").getObject());
        assertEquals("ACME", response.getResult().getField("Payee").getObject());
        ExtractionServerStandIn.Received request = server.getReceived().get(0);
        assertEquals("/rtti/", request.path);
        // Both sides go in one request, even though the extraction started from the back: the
        // front is at index 0 and the back at index 1.
        assertEquals(2, request.images.size());
        // The front's expected width is read from storage, where the capture screen put it, rather
        // than assumed from the 64 x 48 capture.
        assertEquals(Injector.getInjector(app).getImageStorage().getImage(frontImage.processedImageId).getWidth(), widthOf(request.images.get(0)));
        assertEquals(20, widthOf(request.images.get(1)));

        // extracting from the front side: the front (this capture) still goes first
        CheckParameters frontSide = new CheckParameters();
        frontSide.captureData = frontImage;
        // The reverse side now names "back" as both its processed and its captured image id.
        back.captureData.capturedImageId = "back";
        frontSide.reverseSideCheck = back.captureData;
        extract = Robolectric.buildActivity(CheckExtractActivity.class,
                new Intent(app, CheckExtractActivity.class).putExtra(WorkflowActivity.PARAMETERS, frontSide)).setup().get();
        await(extract::isFinishing);
        // get(1) is the request of the second extraction.
        request = server.getReceived().get(1);
        // The back, now the reverse side, is still second.
        assertEquals(20, widthOf(request.images.get(1)));
    }

    @Test
    public void aCancelledScreenCancelsTheWorkflow() throws Exception {
        BillWorkflowActivity workflow = Robolectric.buildActivity(BillWorkflowActivity.class).setup().get();
        // The workflow's first screen answers RESULT_CANCELED with no data.
        shadowOf(workflow).receiveResult(shadowOf(workflow).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(workflow.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(workflow).getResultCode());
        // Null here means the cancel started no further screen, the first one having already been
        // taken for the receiveResult call.
        assertNull(shadowOf(workflow).getNextStartedActivityForResult());
    }

    @Test
    public void billWorkflowCapturesReviewsAndExtractsThroughRtti() throws Exception {
        server.answer(Collections.singletonMap("AmountDue", "42.00"));
        BillWorkflowActivity workflow = Robolectric.buildActivity(BillWorkflowActivity.class).setup().get();
        captureAndAccept(workflow, BillCaptureActivity.class);
        // extractOn runs the bill's extract screen, which the workflow starts after the accept
        // step.
        BillExtractorResponse response = (BillExtractorResponse) extractOn(workflow, BillExtractActivity.class);
        assertEquals("42.00", response.getResult().getField("AmountDue").getObject());
        // With default parameters the bill's request goes to the /rtti/ path.
        assertEquals("/rtti/", server.getReceived().get(0).path);
    }

    @Test
    public void billExtractorSendsAKtaJobWhenAskedForKta() throws Exception {
        server.answer(Collections.singletonMap("AmountDue", "42.00"));
        BillParameters parameters = new BillParameters();
        // KTA sends the job to the /kta/ path, with a process name and a session id among its
        // fields.
        parameters.extractionType = ExtractionParameters.ExtractionType.KTA;
        Injector.getInjector(app).getImageStorage().storeImage("bill", bitmap(30, 20));
        parameters.captureData.processedImageId = "bill";
        BillExtractActivity extract = Robolectric.buildActivity(BillExtractActivity.class,
                new Intent(app, BillExtractActivity.class).putExtra(WorkflowActivity.PARAMETERS, parameters)).setup().get();
        await(extract::isFinishing);

        ExtractionServerStandIn.Received request = server.getReceived().get(0);
        assertEquals("/kta/", request.path);
        assertEquals("CyvarenBillPay", request.fields.get(KtaExtractor.PROCESS_NAME));
        // Only the session id's presence is checked.
        assertNotNull(request.fields.get(KtaExtractor.SESSION_ID));
        BillExtractorResponse response = (BillExtractorResponse) shadowOf(extract).getResultIntent().getSerializableExtra(WorkflowActivity.RESULT);
        assertEquals("42.00", response.getResult().getField("AmountDue").getObject());
    }

    @Test
    public void passportWorkflowExtractsThroughRttiAsAPassportAndOnDevice() throws Exception {
        server.answer(Collections.singletonMap("DocumentNumber", "X1234567"));
        PassportWorkflowActivity workflow = Robolectric.buildActivity(PassportWorkflowActivity.class).setup().get();
        captureAndAccept(workflow, PassportCaptureActivity.class);
        PassportExtractorResponse response = (PassportExtractorResponse) extractOn(workflow, PassportExtractActivity.class);
        assertEquals("X1234567", response.getResult().getField("DocumentNumber").getObject());
        // The passport goes through an RTTI request marked by the xIdType field.
        assertEquals("passport", server.getReceived().get(0).fields.get("xIdType"));

        // on the device: without an ID_EXTRACTION licence the device refuses
        PassportParameters onDevice = new PassportParameters();
        onDevice.extractionType = ExtractionParameters.ExtractionType.ON_DEVICE;
        // A second workflow, started with ON_DEVICE parameters, captures and accepts the same way.
        workflow = Robolectric.buildActivity(PassportWorkflowActivity.class,
                new Intent(app, PassportWorkflowActivity.class).putExtra(WorkflowActivity.PARAMETERS, onDevice)).setup().get();
        captureAndAccept(workflow, PassportCaptureActivity.class);
        response = (PassportExtractorResponse) extractOn(workflow, PassportExtractActivity.class);
        assertEquals(KmcRuntimeException.class.getName(), response.getExceptionResponse().exceptionType());
        assertTrue(response.getExceptionResponse().exceptionMessage().contains("KMC_UT_LICENSE_ID_EXTRACTION"));
        // Still one request in total: the on-device run sent nothing to the server.
        assertEquals(1, server.getReceived().size());
    }

    @Test
    public void serverErrorsComeBackAsTheServersExceptionResponse() throws Exception {
        // The server answers the next request with this failure message.
        server.fail("Image too blurry");
        BillParameters parameters = new BillParameters();
        Injector.getInjector(app).getImageStorage().storeImage("bill", bitmap(30, 20));
        parameters.captureData.processedImageId = "bill";
        BillExtractActivity extract = Robolectric.buildActivity(BillExtractActivity.class,
                new Intent(app, BillExtractActivity.class).putExtra(WorkflowActivity.PARAMETERS, parameters)).setup().get();
        await(extract::isFinishing);

        BillExtractorResponse response = (BillExtractorResponse) shadowOf(extract).getResultIntent().getSerializableExtra(WorkflowActivity.RESULT);
        assertNull(response.getResult());
        assertEquals("Image too blurry", response.getExceptionResponse().exceptionMessage());
        // The exception response names ExtractionServerException and carries the server's message
        // unchanged.
        assertEquals(ExtractionServerException.class.getName(), response.getExceptionResponse().exceptionType());

        // a server URL that is no URL is reported the same way, without a request
        app.getSharedPreferences("cyvaren_flow", Context.MODE_PRIVATE).edit().putString("rtti_server_url", "no server").commit();
        // Fresh parameters with the default extraction type, so this run reads the RTTI URL just
        // replaced.
        BillParameters noServer = new BillParameters();
        noServer.captureData.processedImageId = "bill";
        extract = Robolectric.buildActivity(BillExtractActivity.class,
                new Intent(app, BillExtractActivity.class).putExtra(WorkflowActivity.PARAMETERS, noServer)).setup().get();
        await(extract::isFinishing);
        response = (BillExtractorResponse) shadowOf(extract).getResultIntent().getSerializableExtra(WorkflowActivity.RESULT);
        // The bad URL is reported without any request, and its text appears in the message.
        assertEquals("Invalid server URL: no server", response.getExceptionResponse().exceptionMessage());
        // Only the first, failing request reached the server.
        assertEquals(1, server.getReceived().size());
    }

    /** Presses the review bar's retake (0) or use (1) button. */
    static void press(ImageReviewActivity review, int button) {
        ((android.view.ViewGroup) review.reviewView.getView()).getChildAt(button).performClick();
    }
}
