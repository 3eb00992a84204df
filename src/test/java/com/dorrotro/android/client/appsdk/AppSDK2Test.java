/*
 * Drives the UAF app SDK end to end under Robolectric: registration, authentication, transaction
 * confirmation, deregistration, policy matching, the web bridge and several authenticators. Each
 * test first calls FidoTestHost.start for a fresh process state. Each SDK call then runs through
 * offMain on a worker thread while the main looper turns. Any activity the call starts goes to a
 * user handler, which builds that screen with Robolectric and acts as the user would.
 * UafRelyingParty plays the server side. Every operation calls initOperation first, takes the
 * protocol from its message, builds the request for process, and checks the response.
 */
package com.dorrotro.android.client.appsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.content.Intent;
import android.widget.Button;

import com.dorrotro.android.client.asm.authui.pin.PINActivity;
import com.dorrotro.android.client.asm.core.TransactionActivity;

import com.dorrotro.android.FidoTestHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** The app-side UAF SDK against the FIDO client, ASM and authenticators built into the app. */
@RunWith(RobolectricTestRunner.class)
public class AppSDK2Test {
    /**
     * Policy naming only the 4e4e#4091 authenticator. Registering with it needs no screen, so
     * register(sdk, SILENT) passes no user handler.
     */
    static final String SILENT = "{\"aaid\":[\"4e4e#4091\"]}";

    /**
     * Comes from FidoTestHost.start in setUp, so it is the package whose signature the client and
     * ASM read.
     */
    Application app;
    /**
     * A plain built-and-set-up activity that serves as the caller activity in every RPData and in
     * discover.
     */
    Activity activity;

    @Before
    public void setUp() throws Exception {
        // Must run before any SDK object is built, so that the client, ASM and configuration
        // singletons of an earlier test are gone and the key store is installed.
        app = FidoTestHost.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * With a null user handler, started activities are ignored, so the call must not need a
     * screen.
     */
    static <T> T offMain(Callable<T> call) throws Exception {
        return FidoTestHost.offMain(call, null);
    }

    static <T> T offMain(Callable<T> call, java.util.function.Consumer<Intent> user) throws Exception {
        return FidoTestHost.offMain(call, user);
    }

    /**
     * Builds a new AppSDK2 on every call, with the UAF protocol SDK added. Tests that chain
     * operations keep one instance in a local variable.
     */
    AppSDK2 sdk() {
        return new AppSDK2(app).addAppSDK(AppSDKFactory.createInstance(ProtocolType.UAF));
    }

    /**
     * A fresh RPData each time, with only the caller activity set; OOBData stays unset unless a
     * test sets it.
     */
    AppSDK2.RPData rpData() {
        AppSDK2.RPData rp = new AppSDK2.RPData();
        rp.callerActivity = activity;
        return rp;
    }

    /** INIT_AUTH (with a transaction text, or none), answered by the client. */
    AppSDK2.ResponseData authenticate(AppSDK2 sdk, String transaction, java.util.function.Consumer<Intent> user) throws Exception {
        return authenticate(sdk, SILENT, transaction, user);
    }

    /**
     * The protocol comes from the client's initOperation answer, so the request names a version
     * the client offered. The test at 617 shows that a different one yields PROTOCOL_ERROR.
     */
    AppSDK2.ResponseData authenticate(AppSDK2 sdk, String criteria, String transaction, java.util.function.Consumer<Intent> user) throws Exception {
        return offMain(() -> {
            // initOperation and process run inside the same worker call, so process always follows
            // initOperation.
            String protocol = UafRelyingParty.protocol(sdk.initOperation(AppSDK2.Operation.AUTH, rpData()).message);
            return sdk.process(rpData(), UafRelyingParty.authRequest(protocol, UafRelyingParty.challenge(), criteria, transaction));
        }, user);
    }

    /**
     * A deregistration takes no challenge and passes no user handler, so it is expected to show no
     * screen.
     */
    AppSDK2.ResponseData deregister(AppSDK2 sdk, String aaid, String keyID) throws Exception {
        return offMain(() -> {
            String protocol = UafRelyingParty.protocol(sdk.initOperation(AppSDK2.Operation.DELETE_REG, rpData()).message);
            return sdk.process(rpData(), UafRelyingParty.deregRequest(protocol, aaid, keyID));
        });
    }

    /** The user confirms the transaction the authenticator shows. */
    static void confirmTransaction(Intent started) {
        // Fails the test if the authenticator started a different screen.
        assertEquals(TransactionActivity.class.getName(), started.getComponent().getClassName());
        // setup takes the screen through creation, so its confirm button exists before it is
        // clicked.
        TransactionActivity screen = Robolectric.buildActivity(TransactionActivity.class, started).setup().get();
        ((Button) screen.findViewById(com.dorrotro.android.asmsdk.R.id.id_confirm_btn)).performClick();
    }

    /** INIT_REG for the given policy, answered by the client; returns the SDK's result. */
    AppSDK2.ResponseData register(AppSDK2 sdk, String criteria) throws Exception {
        return register(sdk, criteria, null);
    }

    AppSDK2.ResponseData register(AppSDK2 sdk, String criteria, java.util.function.Consumer<Intent> user) throws Exception {
        // Passes an empty string for the disallowed criteria.
        return register(sdk, criteria, "", user);
    }

    /**
     * criteria is the accepted policy and disallowed the rejected one; both are passed to
     * regRequest as they are.
     */
    AppSDK2.ResponseData register(AppSDK2 sdk, String criteria, String disallowed, java.util.function.Consumer<Intent> user) throws Exception {
        return offMain(() -> {
            String protocol = UafRelyingParty.protocol(sdk.initOperation(AppSDK2.Operation.REG, rpData()).message);
            return sdk.process(rpData(), UafRelyingParty.regRequest(protocol, UafRelyingParty.challenge(), criteria, disallowed));
        }, user);
    }

    /**
     * Types the PIN on the pad and presses OK where the pad shows one, as the user does, and lets
     * the screen handle it; the device clock runs meanwhile.
     */
    public static void typePin(PINActivity screen, String pin) {
        // The flag is cleared in the finally block, so the clock thread stops even when a click or
        // lookup throws.
        AtomicReference<Boolean> typing = new AtomicReference<>(true);
        // Each loop moves the Robolectric system clock 5 ms ahead and sleeps about 1 ms, so timed
        // logic in the PIN screen sees time pass while digits are typed.
        Thread clock = new Thread(() -> {
            while (typing.get()) {
                org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(5));
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    // An interrupt ends the clock thread at once.
                    return;
                }
            }
        });
        clock.start();
        try {
            for (char digit : pin.toCharArray()) {
                // Digit buttons are found by resource name. For example, digit '2' looks up
                // "numeric_keyboard_button_2" in the screen's package.
                int id = screen.getResources().getIdentifier("numeric_keyboard_button_" + digit, "id", screen.getPackageName());
                screen.findViewById(id).performClick();
            }
            android.view.View ok = screen.findViewById(com.dorrotro.android.client.asm.authui.pin.R.id.numeric_keyboard_button_ok);
            // OK is pressed only when visible, so the same helper serves pads that submit without
            // an OK press.
            if (ok.getVisibility() == android.view.View.VISIBLE) {
                ok.performClick();
            }
            // Runs what the clicks posted on the main looper, so the screen has handled the PIN
            // before typePin returns.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            typing.set(false);
        }
    }

    /**
     * Asserts that the started activity is the PIN screen, then builds it from the same intent the
     * SDK sent.
     */
    public static PINActivity pinScreen(Intent started) {
        assertEquals(PINActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PINActivity.class, started).setup().get();
    }

    @Test
    public void discoverReportsTheLocalAuthenticators() throws Exception {
        // discover blocks, so it also runs off the main thread.
        JSONObject discovery = offMain(() -> sdk().discover(activity));

        JSONArray authenticators = discovery.getJSONArray("availableAuthenticators");
        Set<String> aaids = new HashSet<>();
        for (int i = 0; i < authenticators.length(); i++) {
            aaids.add(authenticators.getJSONObject(i).getString("aaid"));
        }
        // PIN, presence, silent and keyguard, each with the software key store label; no fingerprint
        // hardware on this device
        assertEquals(new HashSet<>(java.util.Arrays.asList("4e4e#4015", "4e4e#4017", "4e4e#4091", "4e4e#4021")), aaids);
    }

    @Test
    public void registrationReturnsAnAttestedKeyAndStoresIt() throws Exception {
        AppSDK2 sdk = sdk();
        AppSDK2.ResponseData response = register(sdk, SILENT);

        assertEquals(ResultType.SUCCESS, response.status);
        UafRelyingParty.Registration registration = UafRelyingParty.checkRegistration(UafRelyingParty.uafResponse(response.message));
        assertEquals("4e4e#4091", registration.aaid);
        // The registration is kept in the app's files under a name equal to the AAID.
        assertTrue(app.getFileStreamPath("4e4e#4091").exists());
    }

    @Test
    public void authenticationSignsTheChallengeWithTheRegisteredKey() throws Exception {
        AppSDK2 sdk = sdk();
        UafRelyingParty.Registration registration = UafRelyingParty.checkRegistration(
                UafRelyingParty.uafResponse(register(sdk, SILENT).message));

        // A null transaction and null user select the SILENT policy with no screen.
        AppSDK2.ResponseData response = authenticate(sdk, null, null);

        assertEquals(ResultType.SUCCESS, response.status);
        UafRelyingParty.checkAuthentication(UafRelyingParty.uafResponse(response.message), registration);
    }

    @Test
    public void transactionConfirmationSignsTheConfirmedText() throws Exception {
        AppSDK2 sdk = sdk();
        UafRelyingParty.Registration registration = UafRelyingParty.checkRegistration(
                UafRelyingParty.uafResponse(register(sdk, SILENT).message));

        // The text makes the authenticator start TransactionActivity, which confirmTransaction
        // accepts.
        AppSDK2.ResponseData response = authenticate(sdk, "Pay 10.00 EUR to Bob", AppSDK2Test::confirmTransaction);

        assertEquals(ResultType.SUCCESS, response.status);
        java.util.Map<Integer, byte[]> signed = UafRelyingParty.checkAuthentication(UafRelyingParty.uafResponse(response.message), registration);
        // The signed data maps tags to values; the value under tag 0x2E10 must equal the SHA-256
        // of the UTF-8 text the user confirmed.
        assertTrue(java.util.Arrays.equals(java.security.MessageDigest.getInstance("SHA-256")
                .digest("Pay 10.00 EUR to Bob".getBytes("UTF-8")), signed.get(0x2E10)));
    }

    @Test
    public void deregistrationRemovesOneKeyThenAll() throws Exception {
        AppSDK2 sdk = sdk();
        // Registers twice with the same AAID, so two keys for 4e4e#4091 exist before one is
        // removed.
        UafRelyingParty.Registration first = UafRelyingParty.checkRegistration(
                UafRelyingParty.uafResponse(register(sdk, SILENT).message));
        UafRelyingParty.Registration second = UafRelyingParty.checkRegistration(
                UafRelyingParty.uafResponse(register(sdk, SILENT).message));

        // Removes only the second key, selected by its key ID.
        assertEquals(ResultType.SUCCESS, deregister(sdk, "4e4e#4091", UafRelyingParty.keyIdOf(second)).status);
        // only the first key is left, so it signs
        UafRelyingParty.checkAuthentication(UafRelyingParty.uafResponse(authenticate(sdk, null, null).message), first);

        // clearLocalRegistrations blocks like the other calls, so it runs off main and returns
        // null for offMain.
        offMain(() -> {
            // Clears every local registration for this app ID and AAID. The later authentication
            // then finds no key and reports NO_MATCH.
            sdk.clearLocalRegistrations(activity, UafRelyingParty.APP_ID, "4e4e#4091");
            return null;
        });
        assertEquals(ResultType.NO_MATCH, authenticate(sdk, null, null).status);
    }

    @Test
    public void aPolicyNoAuthenticatorMeetsIsRefusedWithNoMatch() throws Exception {
        // ffff#0001 is an AAID not offered by this device, per the discovery test.
        AppSDK2.ResponseData response = register(sdk(), "{\"aaid\":[\"ffff#0001\"]}");

        assertEquals(ResultType.NO_MATCH, response.status);
    }

    @Test
    public void keyIDsInAPolicyMatchOnlyTheKeysThisDeviceHolds() throws Exception {
        AppSDK2 sdk = sdk();
        // held is the key ID of the key registered here in this test.
        String held = UafRelyingParty.keyIdOf(UafRelyingParty.checkRegistration(UafRelyingParty.uafResponse(register(sdk, SILENT).message)));
        String otherDevices = UafRelyingParty.challenge();
        // Policy template for the silent AAID restricted to one key ID; %s takes the key ID.
        String silentKey = "{\"aaid\":[\"4e4e#4091\"],\"keyIDs\":[\"%s\"]}";

        // the server disallows the key of the user's other device with this AAID: a second key is made here
        assertEquals(ResultType.SUCCESS, register(sdk, SILENT, String.format(silentKey, otherDevices), null).status);
        // it disallows a key this device holds: no authenticator is left
        assertEquals(ResultType.NO_MATCH, register(sdk, SILENT, String.format(silentKey, held), null).status);
        // it accepts only the other device's key: nothing here can sign
        assertEquals(ResultType.NO_MATCH, authenticate(sdk, String.format(silentKey, otherDevices), null, null).status);
    }

    @Test
    public void pinAuthenticatorSetsThePinAcceptsItAndRefusesAWrongOne() throws Exception {
        // 4e4e#4015 is the authenticator that starts PINActivity, as pinScreen asserts.
        String pinPolicy = "{\"aaid\":[\"4e4e#4015\"]}";
        AppSDK2 sdk = sdk();
        AppSDK2.ResponseData registered = register(sdk, pinPolicy, started -> {
            // Registration shows one pad, on which the PIN is typed twice before it is accepted.
            PINActivity screen = pinScreen(started);
            typePin(screen, "2580");
            typePin(screen, "2580");
        });
        assertEquals(ResultType.SUCCESS, registered.status);
        UafRelyingParty.Registration registration = UafRelyingParty.checkRegistration(UafRelyingParty.uafResponse(registered.message));

        // Set inside the user handler, which offMain calls on the test thread, and read after the
        // call returns.
        AtomicReference<Boolean> refused = new AtomicReference<>();
        AppSDK2.ResponseData response = authenticate(sdk, pinPolicy, null, started -> {
            PINActivity screen = pinScreen(started);
            typePin(screen, "1111");
            // Read right after the wrong PIN: a screen that is not finishing is still waiting for
            // input.
            refused.set(!screen.isFinishing());
            typePin(screen, "2580");
        });

        assertTrue("a wrong PIN keeps the PIN screen waiting", refused.get());
        assertEquals(ResultType.SUCCESS, response.status);
        UafRelyingParty.checkAuthentication(UafRelyingParty.uafResponse(response.message), registration);
    }

    /** Registers with the authenticator the policy names, then signs with it; the user acts on each screen. */
    void registerAndAuthenticate(String policy, java.util.function.Consumer<Intent> user) throws Exception {
        AppSDK2 sdk = sdk();
        AppSDK2.ResponseData registered = register(sdk, policy, user);
        assertEquals(ResultType.SUCCESS, registered.status);
        UafRelyingParty.Registration registration = UafRelyingParty.checkRegistration(UafRelyingParty.uafResponse(registered.message));

        // The same handler serves both operations, so it must accept the screen shown at
        // registration and at authentication.
        AppSDK2.ResponseData response = authenticate(sdk, policy, null, user);

        assertEquals(ResultType.SUCCESS, response.status);
        UafRelyingParty.checkAuthentication(UafRelyingParty.uafResponse(response.message), registration);
    }

    @Test
    public void fingerprintAuthenticatorSignsAfterTheFingerIsRecognised() throws Exception {
        // Shadow of the framework fingerprint manager, so the test controls hardware presence,
        // enrolment and the match result.
        org.robolectric.shadows.ShadowFingerprintManager fingerprints = org.robolectric.shadow.api.Shadow.extract(
                app.getSystemService(android.hardware.fingerprint.FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        // One enrolled finger together with detected hardware.
        fingerprints.setDefaultFingerprints(1);

        registerAndAuthenticate("{\"aaid\":[\"4e4e#4013\"]}", started -> {
            assertEquals(com.dorrotro.android.client.asm.authui.fps.FpActivity.class.getName(), started.getComponent().getClassName());
            Robolectric.buildActivity(com.dorrotro.android.client.asm.authui.fps.FpActivity.class, started).setup();
            // The activity is set up first, then the shadow reports a recognised finger.
            fingerprints.authenticationSucceeds();
        });
    }

    @Test
    public void keyguardAuthenticatorSignsAfterTheDeviceCredentialIsConfirmed() throws Exception {
        // Both flags are set, so the device counts as secured by a credential.
        shadowOf(app.getSystemService(android.app.KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(app.getSystemService(android.app.KeyguardManager.class)).setIsDeviceSecure(true);

        registerAndAuthenticate("{\"aaid\":[\"4e4e#4021\"]}", started -> {
            // The handler receives every started intent, including the system credential prompt;
            // the KgActivity branch below answers that prompt through its own result.
            if (started.getComponent() == null) {
                return; // the system's credential prompt, answered below
            }
            Activity screen = Robolectric.buildActivity(com.dorrotro.android.client.asm.keyguard.KgActivity.class, started).setup().get();
            // KgActivity asks for the credential with startActivityForResult. The test takes that
            // request from the activity's shadow.
            Intent prompt = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(android.app.KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, prompt.getAction());
            // Hands RESULT_OK back to KgActivity as though the user had entered the credential.
            shadowOf(screen).receiveResult(prompt, Activity.RESULT_OK, null);
        });
    }

    @Test
    public void samsungPassAuthenticatorSignsAfterTheSamsungSensorIdentifiesTheFinger() throws Exception {
        // Sets one bit for each Samsung Pass feature constant, so the device reports both the
        // fingerprint feature and the customised dialog.
        com.samsung.android.sdk.pass.Spass.setFeatures(1 << com.samsung.android.sdk.pass.Spass.DEVICE_FINGERPRINT
                | 1 << com.samsung.android.sdk.pass.Spass.DEVICE_FINGERPRINT_CUSTOMIZED_DIALOG);
        com.samsung.android.sdk.pass.SpassFingerprint.setEnrolled(1, "finger-1");
        // Lets the descriptor check the device again in this process, so it finds the Samsung
        // features set above.
        FidoTestHost.samsungPassChecked(false);
        // a Samsung device keeps its keys in secure hardware, where Samsung Pass keys are made
        androidkeystore.AndroidKeyStoreProvider.setSecureHardware(true);
        try {
            registerAndAuthenticate("{\"aaid\":[\"4e4e#4011\"]}", started -> {
                assertEquals(com.dorrotro.android.client.asm.spass2.SamsungSSActivity.class.getName(), started.getComponent().getClassName());
                Robolectric.buildActivity(com.dorrotro.android.client.asm.spass2.SamsungSSActivity.class, started).setup();
            });
        } finally {
            // The finally block restores a device without Samsung Pass or secure hardware, with
            // the check marked done, as the other tests expect.
            com.samsung.android.sdk.pass.Spass.setFeatures(0);
            androidkeystore.AndroidKeyStoreProvider.setSecureHardware(false);
            FidoTestHost.samsungPassChecked(true);
        }
    }

    @Test
    public void teeKernelAnswersNothingWithoutTheTeeServiceApp() throws Exception {
        // the TEE crypto service app is not installed: binding to it fails and never connects
        shadowOf(app).declareActionUnbindable("com.dorrotro.android.tee.fidocryptoservice.IFidoCryptoService");
        com.dorrotro.android.client.asm.authenticator.TeeUafAuthenticatorKernel kernel =
                new com.dorrotro.android.client.asm.authenticator.TeeUafAuthenticatorKernel(app, null);

        kernel.ServiceBind();

        // With no service bound, processRequest returns null for this request.
        org.junit.Assert.assertNull(kernel.processRequest(new byte[]{0x34, 0x01, 0x00, 0x00}, new java.util.HashMap<>()));
    }

    @Test
    public void teeKernelBindOffTheMainThreadReturnsWithoutTheTeeServiceApp() throws Exception {
        shadowOf(app).declareActionUnbindable("com.dorrotro.android.tee.fidocryptoservice.IFidoCryptoService");
        com.dorrotro.android.client.asm.authenticator.TeeUafAuthenticatorKernel kernel =
                new com.dorrotro.android.client.asm.authenticator.TeeUafAuthenticatorKernel(app, null);

        // the ASM binds on its worker thread; a refused bind must not leave it waiting
        Thread worker = new Thread(kernel::ServiceBind);
        worker.setDaemon(true);
        worker.start();
        // Waits at most 5 seconds; the assertion then requires the thread to have ended.
        worker.join(5000);
        org.junit.Assert.assertFalse(worker.isAlive());
    }

    /** The last callback the SDK called on the page: status ordinal and message. */
    static String[] pageCallback(android.webkit.WebView page, String callback) throws Exception {
        // Waits until the page's last loaded URL is a javascript: call to the named callback.
        FidoTestHost.awaitMain(() -> {
            String url = shadowOf(page).getLastLoadedUrl();
            return url != null && url.startsWith("javascript:" + callback + "(");
        });
        String url = shadowOf(page).getLastLoadedUrl();
        // For "javascript:onReg(0,'msg')", cutting the prefix and the closing ")" leaves
        // "0,'msg'".
        String args = url.substring(("javascript:" + callback + "(").length(), url.length() - 1);
        // Text before the first comma is the status, "0". Text between the first quote and the
        // last character is the message, "msg".
        return new String[]{args.substring(0, args.indexOf(',')), args.substring(args.indexOf('\'') + 1, args.length() - 1)};
    }

    @Test
    public void webPageRegistersThroughTheNnlAppSdkInterface() throws Exception {
        android.webkit.WebView page = new android.webkit.WebView(activity);
        // The web bridge wraps the same kind of UAF AppSDK2 the other tests use.
        WebAppSDK web = new WebAppSDK(null, sdk());
        web.init(activity, page);

        web.initOperation("REG", "{}", "onInit");
        String[] init = pageCallback(page, "onInit");
        // The protocol comes from the message the page received in onInit.
        web.process("{}", UafRelyingParty.regRequest(UafRelyingParty.protocol(init[1]), UafRelyingParty.challenge(), SILENT), "onReg");
        String[] reg = pageCallback(page, "onReg");

        // The page gets the status as the ordinal of ResultType, written as a decimal string.
        assertEquals(String.valueOf(ResultType.SUCCESS.ordinal()), reg[0]);
        UafRelyingParty.checkRegistration(UafRelyingParty.uafResponse(reg[1]));
    }

    @Test
    public void legacyOstpFailsCleanlyWithoutTheAgentApp() throws Exception {
        // An AppSDK2 with the OSTP protocol SDK instead of UAF.
        AppSDK2 sdk = new AppSDK2(app).addAppSDK(AppSDKFactory.createInstance(ProtocolType.OSTP));

        AppSDK2.ResponseData response = offMain(() -> sdk.initOperation(AppSDK2.Operation.REG, rpData()));

        assertEquals(ResultType.NOT_INSTALLED, response.status);
    }

    @Test
    public void theSdkRefusesRequestsTheServerMayNotMake() throws Exception {
        AppSDK2 sdk = sdk();
        AppSDK2.RPData oob = rpData();
        oob.OOBData = "https://gw.example.com|r|ref-1";
        // OOB data must name the operation asked for, and only OOB operations carry it
        assertThrows(IllegalArgumentException.class, () -> sdk.initOperation(AppSDK2.Operation.OOB_AUTH, oob));
        assertThrows(IllegalArgumentException.class, () -> sdk.initOperation(AppSDK2.Operation.REG, oob));

        // a protocol the client did not offer, and an app with no registration
        AppSDK2.ResponseData otherProtocol = offMain(() -> {
            sdk.initOperation(AppSDK2.Operation.REG, rpData());
            // "uaf_1.1" replaces the protocol initOperation returned.
            return sdk.process(rpData(), UafRelyingParty.regRequest("uaf_1.1", UafRelyingParty.challenge(), SILENT));
        });
        assertEquals(ResultType.PROTOCOL_ERROR, otherProtocol.status);
        assertEquals(ResultType.NO_MATCH, authenticate(sdk, null, null).status);
    }

    @Test
    public void aPolicyWithTwoChoicesLetsTheUserPickTheAuthenticator() throws Exception {
        // Appended to SILENT, the "],[" splice relies on how regRequest wraps the criteria, and
        // makes 4e4e#4017 a second choice.
        AppSDK2.ResponseData response = register(sdk(), SILENT + "],[{\"aaid\":[\"4e4e#4017\"]}", started -> {
            assertEquals(com.dorrotro.android.uaf.framework.service.SelectAuthenticatorActivity.class.getName(),
                    started.getComponent().getClassName());
            Activity chooser = Robolectric.buildActivity(
                    com.dorrotro.android.uaf.framework.service.SelectAuthenticatorActivity.class, started).setup().get();
            android.widget.ListView list = chooser.findViewById(com.dorrotro.android.mfac.uaf.R.id.auth_list_view);
            // Picks the first list entry, which the assertion below shows is 4e4e#4091.
            list.performItemClick(null, 0, 0);
        });

        assertEquals(ResultType.SUCCESS, response.status);
        assertEquals("4e4e#4091", UafRelyingParty.checkRegistration(UafRelyingParty.uafResponse(response.message)).aaid);
    }

    @Test
    public void theClientPickerKeepsWaitingThroughARotation() throws Exception {
        // Starts the picker directly with two client names, outside any SDK operation.
        Intent picker = new Intent(app, com.dorrotro.android.client.appsdk.common.ClientPickerActivity.class)
                .putStringArrayListExtra("CLIENTS_LIST", new java.util.ArrayList<>(java.util.Arrays.asList("First", "Second")));

        Object chosen = offMain(() -> com.dorrotro.android.client.utils.ActivityStarter.startActivityForResult(app, picker, null, 0), started -> {
            org.robolectric.android.controller.ActivityController<com.dorrotro.android.client.appsdk.common.ClientPickerActivity> screen =
                    Robolectric.buildActivity(com.dorrotro.android.client.appsdk.common.ClientPickerActivity.class, started).setup();
            // Recreating the activity plays a rotation, so the choice is made on the new instance.
            screen.recreate();
            android.widget.ListView list = screen.get().findViewById(com.dorrotro.android.client.appsdk.R.id.clientChooseListView);
            // Chooses the second entry; the result at 652 is its index, 1.
            list.performItemClick(null, 1, 1);
            // Tears the screen down after the choice, as the system would when it closes.
            screen.pause().stop().destroy();
        });

        assertEquals(1, chosen);
    }

    @Test
    public void aWrappedKeyUnwrapsToTheLengthOfTheKey() throws Exception {
        // Key store crypto layer in KS mode, with the silent authenticator's descriptor.
        com.dorrotro.android.client.asm.authenticator.KsUafCryptoLayer crypto =
                new com.dorrotro.android.client.asm.authenticator.KsUafCryptoLayer(app, null,
                        com.dorrotro.android.client.asm.authenticator.KSUtils.AkMode.KS,
                        new com.dorrotro.android.client.asm.silent.MyAuthenticatorDescriptor(app));

        byte[] wrapped = crypto.wrapObject(new byte[32]);

        // Passing the wrapped length and first byte must give back 32, the length of the key that
        // was wrapped.
        assertEquals(32, crypto.unwrapGetLength(wrapped.length, wrapped[0]));
    }
}
