package com.dorrotro.android.client.oobsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.dorrotro.android.FidoTestHost;
import com.dorrotro.android.client.oobsdk.OobBitmap;
import com.dorrotro.android.client.oobsdk.OobReceiver;
import com.dorrotro.android.client.appsdk_oob.resources.R;
import com.google.zxing.client.android.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

/** The scanner screen: the camera sees a QR, zxing core decodes it and the start listener gets the payload. */
@RunWith(RobolectricTestRunner.class)
public class ScanQRFragmentTest {

    @Test
    public void qrInViewReachesTheStartListener() throws Exception {
        Application app = FidoTestHost.start();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        String payload = "http://127.0.0.1:8090/nnlgateway/nnl/reg|r|h1|ref-3";
        CameraManager.showFrame(OobBitmap.encodeAsBitmap(payload));
        AtomicReference<String> scanned = new AtomicReference<>();
        OobReceiver.instance().setStartListener((source, message) -> scanned.set(source + " " + message));

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        FrameLayout container = new FrameLayout(controller.get());
        container.setId(android.R.id.custom);
        controller.get().setContentView(container);
        Fragment scanner = OobReceiver.instance().createScannerFragment(null);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.custom, scanner).commitNow();
        // Robolectric's preview surface has no Surface, so resuming (which asks whether it is
        // valid) can't run here: the screen is started and the surface comes up as on a device
        controller.start();
        SurfaceView preview = controller.get().findViewById(R.id.preview_view);
        ((ScanQRFragment) scanner).surfaceCreated(preview.getHolder());

        assertTrue(FidoTestHost.awaitMain(() -> scanned.get() != null));
        assertEquals(OobReceiver.MessageType.OOB_QR_CODE + " " + payload, scanned.get());
        CameraManager.showFrame(null);
    }
}
