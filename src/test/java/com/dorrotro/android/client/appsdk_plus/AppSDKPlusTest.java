package com.dorrotro.android.client.appsdk_plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.dorrotro.android.FidoTestHost;
import com.dorrotro.android.client.appsdk.AppSDKException;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.asm.core.TransactionActivity;
import com.dorrotro.standin.FidoGatewayStandIn;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gateway client over plain HTTP against the FIDO gateway stand-in, with the app's own client. */
@RunWith(RobolectricTestRunner.class)
public class AppSDKPlusTest {
    FidoGatewayStandIn gateway;
    Activity activity;
    AppSDKPlus sdk;

    @Before
    public void setUp() throws Exception {
        FidoTestHost.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        gateway = new FidoGatewayStandIn(0);
        // The listing check later expects this same string back as the registration's description.
        gateway.acceptForRegistration("4e4e#4091");
        sdk = new AppSDKPlus(new AppSdkPlusConfig(gateway.url() + "/reg", gateway.url() + "/auth", IAppSDKPlus.ServerAdapter.JSON, true), null, activity);
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /**
     * Only transact needs this: it asserts the SDK launched TransactionActivity, builds it from
     * that intent and clicks confirm so the blocked call can complete.
     */
    static void confirmTransaction(Intent started) {
        assertEquals(TransactionActivity.class.getName(), started.getComponent().getClassName());
        TransactionActivity screen = Robolectric.buildActivity(TransactionActivity.class, started).setup().get();
        ((Button) screen.findViewById(com.dorrotro.android.asmsdk.R.id.id_confirm_btn)).performClick();
    }

    @Test
    public void registerAuthenticateTransactListAndDelete() throws Exception {
        // Runs off the main thread with no handler, since registration starts no screen here.
        SessionData session = FidoTestHost.offMain(() -> sdk.register(activity, null), null);
        assertNotNull(session.get("session"));
        // The gateway, not the SDK, is asked, so this proves the registration reached the server.
        assertEquals(1, gateway.registrationCount());

        AuthenticationData login = FidoTestHost.offMain(() -> sdk.authenticate(activity, session, null), null);
        assertEquals("alice", login.profileData.get(AuthenticationData.USER_NAME));
        // Without the confirmTransaction handler nothing would press confirm on the transaction
        // screen.
        assertNotNull(FidoTestHost.offMain(() -> sdk.transact(activity, session, "tx-42", null), AppSDKPlusTest::confirmTransaction).sessionData);

        JSONArray registrations = FidoTestHost.offMain(() -> sdk.getRegistrations(activity, session, null), null);
        assertEquals(1, registrations.length());
        assertEquals("4e4e#4091", registrations.getJSONObject(0).getString("description"));
        // deleteRegistration returns nothing, so the lambda returns null to fit offMain's
        // value-returning call.
        FidoTestHost.offMain(() -> {
            sdk.deleteRegistration(activity, session, registrations.getJSONObject(0).getString("handle"), null);
            return null;
        }, null);
        assertEquals(0, FidoTestHost.offMain(() -> sdk.getRegistrations(activity, session, null), null).length());
        // with the registration gone the gateway has no one to authenticate
        AppSDKException e = assertThrows(AppSDKException.class, () -> FidoTestHost.offMain(() -> sdk.authenticate(activity, session, null), null));
        // The gateway now holds no registration for this user, and the SDK maps that reply to
        // SERVER_USER_NOT_FOUND.
        assertEquals(ResultType.SERVER_USER_NOT_FOUND, e.getResultType());
    }

    @Test
    public void qrCodeForRegistrationIsDrawnFromTheGatewaysRawData() throws Exception {
        QRCodeSession qr = FidoTestHost.offMain(() -> sdk.getQRCodeForReg(null), null);
        // Only checks that a bitmap was drawn; OobReceiverTest decodes its contents.
        assertNotNull(qr.getBitmap());
    }

    @Test
    public void anInterruptedQrWaitEndsCancelled() throws Exception {
        QRCodeSession qr = FidoTestHost.offMain(() -> sdk.getQRCodeForReg(null), null);
        AppSDKException e = assertThrows(AppSDKException.class, () -> FidoTestHost.offMain(() -> {
            // The worker thread is interrupted before waitForResult, and the wait must end in
            // CANCELED rather than block or report another failure.
            Thread.currentThread().interrupt();
            qr.waitForResult();
            return null;
        }, null));
        assertEquals(ResultType.CANCELED, e.getResultType());
    }

    @Test
    public void aRecycledRowReportsTheIdOfItsOwnItem() {
        java.util.List<Integer> tapped = new java.util.ArrayList<>();
        MyListAdapter adapter = new MyListAdapter(activity, new java.util.ArrayList<String>(), R.layout.nnl_appsdk_list_item_row,
                (view, id, parent) -> tapped.add(id));
        adapter.clear();
        adapter.addItem("first", 5);
        adapter.addItem("second", 7);
        android.widget.ListView list = new android.widget.ListView(activity);
        android.view.View row = adapter.getView(0, null, list);
        // Row 0's view is handed back as convertView for position 1, so the click must report 7,
        // the id of the item now bound, not 5 from the row's first item.
        adapter.getView(1, row, list).findViewById(R.id.list_item_button).performClick();
        assertEquals(java.util.Arrays.asList(7), tapped);
    }

    @Test
    public void transactionWithoutIdFailsBeforeAnyServerCall() {
        // Called on the test thread without offMain: an empty transaction id with a null session
        // fails with FAILURE before any request to the gateway.
        AppSDKException e = assertThrows(AppSDKException.class, () -> sdk.transact(activity, null, "", null));
        assertEquals(ResultType.FAILURE, e.getResultType());
    }
}
