package com.dorrotro.android.client.oobsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import com.dorrotro.android.FidoTestHost;
import com.dorrotro.android.client.appsdk.AppSDK2;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.appsdk.AppSDKFactory;
import com.dorrotro.android.client.appsdk.ProtocolType;
import com.dorrotro.android.client.appsdk_plus.AppSDKPlus;
import com.dorrotro.android.client.appsdk_plus.AppSdkPlusConfig;
import com.dorrotro.android.client.appsdk_plus.IAppSDKPlus;
import com.dorrotro.android.client.appsdk_plus.QRCodeSession;
import com.dorrotro.android.client.oobsdk.ui.AppLinkHandlerActivity;
import com.dorrotro.standin.FidoGatewayStandIn;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** Out-of-band: a QR the gateway shows, scanned into a registration; an app link into an authentication. */
@RunWith(RobolectricTestRunner.class)
public class OobReceiverTest {
    FidoGatewayStandIn gateway;
    Activity activity;

    @Before
    public void setUp() throws Exception {
        FidoTestHost.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        gateway = new FidoGatewayStandIn(0);
        gateway.acceptForRegistration("4e4e#4091");
        // instance() is shared by every test, so URLs and the SDK are reset here before each one.
        OobReceiver.instance().setURLs(null, null);
        OobReceiver.instance().setAppSDK2(new AppSDK2(activity).addAppSDK(AppSDKFactory.createInstance(ProtocolType.UAF)));
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    static String decode(Bitmap bitmap) throws Exception {
        // getPixels fills one ARGB int per pixel in row order, which RGBLuminanceSource takes
        // as-is.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // the bitmap is the barcode alone, as drawn; without this hint a few payloads are not found
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void scannedQrRegistersAndAppLinkAuthenticates() throws Exception {
        AppSDKPlus shower = new AppSDKPlus(new AppSdkPlusConfig(gateway.url() + "/reg", gateway.url() + "/auth", IAppSDKPlus.ServerAdapter.JSON, true), null, activity);
        QRCodeSession qr = FidoTestHost.offMain(() -> shower.getQRCodeForReg(null), null);
        String payload = decode(qr.getBitmap());
        // The ref is the text after the last '|': a payload ending in "|ref-9" gives "ref-9".
        String refId = payload.substring(payload.lastIndexOf('|') + 1);

        AtomicReference<ResultType> result = new AtomicReference<>();
        AtomicReference<String> completedRef = new AtomicReference<>();
        // The callback runs later, so its values go into AtomicReferences the test polls with
        // awaitMain.
        OobReceiver.instance().processMessage(activity, payload, (type, ref, op) -> {
            completedRef.set(ref);
            result.set(type);
        });
        assertTrue(FidoTestHost.awaitMain(() -> result.get() != null));
        assertEquals(ResultType.SUCCESS, result.get());
        // The receiver must report the same ref the gateway put in the QR.
        assertEquals(refId, completedRef.get());
        assertEquals(1, gateway.registrationCount());
        // the showing side's wait ends: the gateway reports the QR's registration done
        FidoTestHost.offMain(() -> {
            qr.waitForResult();
            return null;
        }, null);

        // oobData uses the same pipe-separated layout as the QR payload, with the gateway's auth
        // URL first, and is encoded as base64url with no padding.
        String linkData = Base64.encodeToString(("{\"oobData\":\"" + gateway.url() + "/auth|a|x|ref-7\"}").getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        Activity link = Robolectric.buildActivity(AppLinkHandlerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/oob?link_data=" + linkData))).setup().get();
        // The handler activity finishes once its authentication is done, so finishing is the
        // signal to wait for.
        assertTrue(FidoTestHost.awaitMain(link::isFinishing));
        assertEquals(1, gateway.authenticationCount());
    }
}
