/*
 * Exercises the ways another app reaches the FIDO client and the ASM under Robolectric:
 * MfacIntentActivity started with a UAF intent, UafService called through the IUAFOperation binder
 * its onBind returns, and AsmActivity started with an ASM request. Activity tests wait for the
 * result intent through FidoTestHost.awaitResult, and both discovery answers go through one check
 * that expects four authenticators.
 */
package com.dorrotro.android.uaf.framework.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.dorrotro.android.FidoTestHost;
import com.dorrotro.android.client.asm.core.uaf.AsmActivity;
import com.dorrotro.android.client.utils.Outcome;

import org.fidoalliance.aidl.IUAFOperation;
import org.fidoalliance.aidl.IUAFResponseListener;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

/** Other apps reach the FIDO client by intent and by binding, and the ASM by intent. */
@RunWith(RobolectricTestRunner.class)
public class FidoClientEntryTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = FidoTestHost.start();
    }

    /**
     * A DISCOVER request with the FIDO_OPERATION action and the UAF client MIME type; it serves as
     * the activity's start intent, as the onBind argument and as the binder call's argument.
     */
    static Intent discover() {
        return new Intent("org.fidoalliance.intent.FIDO_OPERATION").setType("application/fido.uaf_client+json")
                .putExtra("UAFIntentType", "DISCOVER");
    }

    static void assertListsTheAuthenticators(Intent result) throws Exception {
        assertEquals("DISCOVER_RESULT", result.getStringExtra("UAFIntentType"));
        // The default of -1 makes a missing errorCode extra fail instead of reading as success.
        assertEquals(0, result.getShortExtra("errorCode", (short) -1));
        assertEquals(4, new JSONObject(result.getStringExtra("discoveryData")).getJSONArray("availableAuthenticators").length());
    }

    @Test
    public void mfacIntentActivityAnswersAUafIntent() throws Exception {
        Activity client = Robolectric.buildActivity(MfacIntentActivity.class, discover()).setup().get();

        Intent result = FidoTestHost.awaitResult(client);

        assertNotNull("the client answers", result);
        assertEquals(Activity.RESULT_OK, shadowOf(client).getResultCode());
        assertListsTheAuthenticators(result);
    }

    @Test
    public void mfacIntentActivityAnswersAMessageArrayOfNoObjectsWithProtocolError() throws Exception {
        // The protocol message is the JSON array [1], which holds a number where message objects
        // belong; the client must still answer, with PROTOCOL_ERROR's code.
        Intent operation = new Intent("org.fidoalliance.intent.FIDO_OPERATION").setType("application/fido.uaf_client+json")
                .putExtra("UAFIntentType", "UAF_OPERATION").putExtra("message", "{\"uafProtocolMessage\":\"[1]\"}");
        Activity client = Robolectric.buildActivity(MfacIntentActivity.class, operation).setup().get();

        Intent result = FidoTestHost.awaitResult(client);

        assertNotNull("the client answers", result);
        assertEquals(Outcome.PROTOCOL_ERROR.getUafErrorCode(), result.getShortExtra("errorCode", (short) -1));
    }

    @Test
    public void uafServiceAnswersThroughItsBinder() throws Exception {
        // onBind is called directly on the created service, with no binding through the system;
        // the returned binder is then used as another app would use it.
        IBinder binder = Robolectric.buildService(UafService.class).create().get().onBind(discover());
        AtomicReference<Intent> answer = new AtomicReference<>();

        IUAFOperation.Stub.asInterface(binder).process(discover(), new IUAFResponseListener.Stub() {
            @Override
            public void onResult(Intent uafResponse) {
                answer.set(uafResponse);
            }
        });

        // The answer is read right after process returns, so the test passes only if onResult ran
        // before that return.
        assertListsTheAuthenticators(answer.get());
    }

    @Test
    public void asmActivityAnswersAnAsmRequestOfItsCaller() throws Exception {
        Intent request = new Intent("org.fidoalliance.intent.FIDO_OPERATION").setType("application/fido.uaf_asm+json")
                .putExtra("message", "{\"requestType\":\"GetInfo\",\"asmVersion\":{\"major\":1,\"minor\":0}}");
        ActivityController<AsmActivity> controller = Robolectric.buildActivity(AsmActivity.class, request);
        // The calling activity is set on the shadow before setup runs the activity's lifecycle, so
        // it is already in place when the request is handled.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(app, Activity.class));
        Activity asm = controller.setup().get();

        Intent result = FidoTestHost.awaitResult(asm);

        JSONObject response = new JSONObject(result.getStringExtra("message"));
        assertEquals(0, response.getInt("statusCode"));
        assertEquals(4, response.getJSONObject("responseData").getJSONArray("Authenticators").length());
    }

    @Test
    public void asmActivityRefusesACallerItCannotName() throws Exception {
        // No action, MIME type or calling activity: the ASM has no caller to answer, and the test
        // expects it to cancel and finish.
        Intent request = new Intent().putExtra("message", "{\"requestType\":\"GetInfo\"}");
        Activity asm = Robolectric.buildActivity(AsmActivity.class, request).setup().get();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(asm).getResultCode());
        assertTrue(asm.isFinishing());
    }
}
