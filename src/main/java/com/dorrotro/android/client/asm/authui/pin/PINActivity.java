/*
 * Runs the PIN screens for one matcher request: creating a PIN, checking it for authentication or
 * registration, or changing it. onCreate reads the requested operation and the incoming parameters
 * through ActivityStarter, picks the first UiState and builds a PinPad for it. Each entry arrives
 * in PinProcessListener.onEnter, which verifies, stores or compares it and moves uiState on,
 * rebuilding the pad for the new step. Entered PINs are kept per step in pinsByState, and both map
 * and step survive recreation through the saved-instance bundle. Each path that ends the run goes
 * through finishWithResult, which turns a string outcome into a result object, hands it to
 * ActivityStarter and finishes.
 */
package com.dorrotro.android.client.asm.authui.pin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.dorrotro.android.client.asm.api.AsmException;
import com.dorrotro.android.client.asm.authui.pin.pinpad.PinManageProcess;
import com.dorrotro.android.client.asm.authui.pin.pinpad.PinPad;
import com.dorrotro.android.client.asm.pinmanagement.PinManager;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.asm.sdk.UVTMatcherInParams;
import com.dorrotro.android.client.asm.sdk.UVTMatcherOutParams;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.client.utils.ShowWhenLocked;
import com.dorrotro.android.uaf.UVTHelper;

import java.util.HashMap;

public class PINActivity extends Activity {

    private static final String logTag = PINActivity.class.getSimpleName();

    /**
     * Gives the stored failed-attempt count; it is read at start and again after each failed
     * verify.
     */
    private IMatcher.IAntiHammeringCallback antiHammeringCallback;
    private final String stateKey = "STATE";
    private final String pinsKey = "PINSMAP";

    private PinProcessListener processListener;

    public static final String KEY_SHOW_WHEN_LOCKED = "KEY_SHOW_WHEN_LOCKED";

    /**
     * Steps of the PIN flows, each tied to the pad type it shows; UI_ID_MAX marks no active step
     * and maps to INVALID_TYPE, which updatePinpad treats as a cancel.
     */
    private enum UiState {
        UI_ID_CREATEPIN(PinPad.TYPE.CREATE_PIN),
        UI_ID_CREATEPIN_CONF(PinPad.TYPE.CONFIRM_PIN),
        UI_ID_CHECKPIN(PinPad.TYPE.AUTH_PIN),
        UI_ID_CHANGEPIN(PinPad.TYPE.OLD_PIN),
        UI_ID_CHANGEPIN_NEW1(PinPad.TYPE.NEW_PIN_1),
        UI_ID_CHANGEPIN_NEW2(PinPad.TYPE.NEW_PIN_2),
        UI_ID_MAX(PinPad.TYPE.INVALID_TYPE);

        private final PinPad.TYPE pinType;

        UiState(PinPad.TYPE pinType) {
            this.pinType = pinType;
        }

        /**
         * Only the check step differs during registration: UI_ID_CHECKPIN gives REG_PIN for a
         * REGISTER run and AUTH_PIN for IDENTIFY, and every other step keeps its own type.
         */
        public final PinPad.TYPE resolveType(boolean isReg) {
            return (pinType == PinPad.TYPE.AUTH_PIN && isReg) ? PinPad.TYPE.REG_PIN : pinType;
        }
    }


    /**
     * Becomes true once the window is attached; onPause only cancels after that.
     */
    private boolean attached = false;

    private UVTMatcherInParams inParams;
    private UiState uiState;
    /**
     * Entered PINs keyed by the step they were typed at: the first new PIN under UI_ID_CREATEPIN
     * or UI_ID_CHANGEPIN_NEW1, and the verified old PIN under UI_ID_CHANGEPIN.
     */
    private HashMap<UiState, String> pinsByState = new HashMap<>();
    private PinPad pinPad = null;
    private boolean isRegistration = false;
    private boolean isChangePin = false;
    private PinManager pinManager;
    /**
     * Stays -1 until onCreate reads the stored count; afterwards it is refreshed from the
     * anti-hammering callback.
     */
    private int failedCount = -1;
    /**
     * Ceiling for the finish check in onEnter and base for the warning thresholds in
     * showInvalidPinInfo.
     */
    private final int maxAttempts = 10;


    public PINActivity() {
        processListener = null;
        uiState = UiState.UI_ID_MAX;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        Intent intent = getIntent();
        if (intent.getBooleanExtra(KEY_SHOW_WHEN_LOCKED, false)) {
            ShowWhenLocked.enable(this);
        }

        // The operation travels as an ordinal in the ACTION extra; with no extra the ordinal of
        // MAX is used, and a New run then ends with ERRORAUTH.
        int operationId = intent.getIntExtra("ACTION", PINMatcher.Operation.MAX.ordinal());
        PINMatcher.Operation operation = PINMatcher.Operation.values()[operationId];

        ActivityStarter.State activityState = ActivityStarter.getState(intent);
        // ActivityStarter keeps a state per intent, which tells a fresh launch (New), a recreation
        // mid-run (Started) and a run already answered (Completed) apart.
        switch(activityState) {
            case New: {
                ActivityStarter.setActivity(this, intent);
                try {
                    // Matcher requests carry UVTMatcherInParams; settings requests carry
                    // MatcherSettingsInParams, whose cast fails here and sends control to the
                    // catch below.
                    inParams = (UVTMatcherInParams)ActivityStarter.getIncomingData(getIntent());
                    if (operation == PINMatcher.Operation.ENROLL) {
                        uiState = UiState.UI_ID_CREATEPIN;
                    } else if (operation == PINMatcher.Operation.IDENTIFY || operation == PINMatcher.Operation.REGISTER) {
                        uiState = UiState.UI_ID_CHECKPIN;
                        // IDENTIFY and REGISTER share the check step; isRegistration only changes
                        // the pad type through resolveType.
                        isRegistration = (operation == PINMatcher.Operation.REGISTER);
                    } else {
                        Logger.e(logTag, "Unexpected state");
                        // Operations this screen does not handle are answered with ERRORAUTH
                        // before any pad is built.
                        ActivityStarter.setResult(getIntent(), new UVTMatcherOutParams(IMatcher.RESULT.ERRORAUTH, null, null, null));
                        finish();
                        return;
                    }
                    // The limit check and warnings start from the count the callback already
                    // holds.
                    antiHammeringCallback = inParams.getAntiHammeringCallback();
                    failedCount = antiHammeringCallback.getFailedCount();
                    pinManager = new PinManager(inParams.getAAID(), this, antiHammeringCallback);
                    break;
                } catch (ClassCastException ex) {
                    Logger.i(logTag, "Failed to get MatcherInParams, check for PINChangeInParams");
                    IMatcher.MatcherSettingsInParams inParams = (IMatcher.MatcherSettingsInParams)ActivityStarter.getIncomingData(getIntent());
                    // Marks the run as a PIN change so finishWithResult answers with
                    // MatcherSettingsOutParams.
                    isChangePin = true;

                    if (operation == PINMatcher.Operation.MANAGE) {
                        uiState = UiState.UI_ID_CHANGEPIN;
                        antiHammeringCallback = inParams.getAntiHammeringCallback();
                        failedCount = antiHammeringCallback.getFailedCount();
                        pinManager = new PinManager(inParams.getAAID(), this, antiHammeringCallback);
                        break;
                    }
                    Logger.e(logTag, "Unexpected state, expected MANAGE state");
                    ActivityStarter.setResult(getIntent(), new IMatcher.MatcherSettingsOutParams(IMatcher.RESULT.ERRORAUTH));
                    finish();
                    return;
                }
            }
            // Recreated while the run is still active: this instance is registered again and the
            // PIN manager is rebuilt from the incoming data.
            // uiState and entered PINs come from savedState below.
            case Started: {
                ActivityStarter.setActivity(this, intent);
                Object incomingData = ActivityStarter.getIncomingData(intent);
                // Uses an instanceof test where a new run uses cast-and-catch; both tell matcher
                // data from settings data.
                if (incomingData instanceof UVTMatcherInParams) {
                    inParams = (UVTMatcherInParams) incomingData;
                    isRegistration = (operation == PINMatcher.Operation.REGISTER);
                    antiHammeringCallback = inParams.getAntiHammeringCallback();
                    pinManager = new PinManager(inParams.getAAID(), this, antiHammeringCallback);
                } else {
                    IMatcher.MatcherSettingsInParams settingsInParams = (IMatcher.MatcherSettingsInParams) incomingData;
                    isChangePin = true;
                    antiHammeringCallback = settingsInParams.getAntiHammeringCallback();
                    pinManager = new PinManager(settingsInParams.getAAID(), this, antiHammeringCallback);
                }
                failedCount = antiHammeringCallback.getFailedCount();
                break;
            }
            // A recreated activity whose run was already answered is closed without sending a
            // second result.
            case Completed: {
                Logger.e(logTag, "Activity had been recreated in Completed state and will be finished");
                finish();
                return;
            }
        }

        Logger.i(logTag, "onCreate. State: " + uiState.name() + ", isReg: " + isRegistration + ", inParamState: " + operation.name());

        // Read after the switch, so a recreated screen resumes at the saved step with the PINs
        // typed so far, replacing the initial step chosen above.
        if (savedState != null) {
            uiState = (UiState) savedState.getSerializable(stateKey);
            pinsByState = (HashMap<UiState, String>) savedState.getSerializable(pinsKey);
        }

        processListener = new PinProcessListener();
        updatePinpad();

        // Gives the pad back its own entry state from the same bundle that onSaveInstanceState
        // filled.
        pinPad.onRestoreState(savedState);
    }


    /**
     * Builds a new pad for the current step, so every step change and orientation change starts
     * from a fresh pad sized by the PIN limits.
     */
    private void updatePinpad() {
        Logger.i(logTag, "updatePinpad. State: " + uiState);
        // With no step left to draw, the run ends as a cancel.
        if (uiState == null || uiState.resolveType(isRegistration) == PinPad.TYPE.INVALID_TYPE) {
            if (processListener != null)
                processListener.onCancel();
            return;
        }

        pinPad = new PinPad(this, processListener, uiState.resolveType(isRegistration),
                getResources().getConfiguration().orientation, pinManager.getPinLimits());
    }


    @Override
    public void onAttachedToWindow() {
        Logger.v(logTag, "onAttachedToWindow");
        attached = true;
        super.onAttachedToWindow();
    }

    /**
     * Saves the pad's entry into a scratch bundle, rebuilds the pad for the new orientation and
     * restores into it, so typed digits survive the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Bundle state = new Bundle();
        pinPad.onSaveState(state);
        updatePinpad();
        pinPad.onRestoreState(state);
    }

    @Override
    public void onPause() {
        Logger.v(logTag, "onPause");

        // Leaving the screen once it is shown ends the run as a cancel; after a finish
        // processListener is null, so this does nothing.
        if (processListener != null && attached) {
            processListener.onCancel();
        }

        super.onPause();
    }

    @Override
    public void onBackPressed() {
        Logger.v(logTag, "onBackPressed");

        if (processListener != null) {
            processListener.onCancel();
        }
    }

    /**
     * Picks feedback from failedCount with maxAttempts 10: below 5 the plain invalid-PIN text; at
     * 5 a dialog with the numbered text; at 6 and 8 the numbered text on the pad; at 7 and 9 fixed
     * warning dialogs; at 10 no text. Whenever a dialog is shown, null is passed as the pad text.
     */
    private void showInvalidPinInfo() {

        String msg = null;
        if (failedCount >= (maxAttempts - 5)) {
            msg = String.format(getResources().getString(R.string.nnl_asm_pin_invalid_pin_with_number), failedCount);
        } else {
            msg = getString(R.string.nnl_asm_pin_msg_invalid_pin);
        }

        if (failedCount == (maxAttempts - 1)) {//9
            showAlert(getString(R.string.nnl_asm_pin_alert_message_before_last_attempt));
            msg = null;
        }
        else if (failedCount == (maxAttempts - 3)) { //7
            showAlert(getString(R.string.nnl_asm_pin_antihammering_alert_message));
            msg = null;
        }
        else if (failedCount == (maxAttempts - 5)) { //5
            showAlert(msg);
            msg = null;
        }
        else if (failedCount == maxAttempts) //10
            msg = null;

        pinPad.setInfoText(this, msg);
    }

    private void showAlert(String message) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.nnl_asm_pin_alert);
        // Not cancelable, so the user has to press OK; the button has no listener and only closes
        // the dialog.
        alert.setMessage(message).setCancelable(false).setPositiveButton(getString(R.string.nnl_asm_pin_ok), null);
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Receives the pad's entry, cancel and key events for the current step.
     */
    private final class PinProcessListener implements PinManageProcess {

        @Override
        public final void onEnter(String password) {

            switch (uiState) {
                case UI_ID_CHECKPIN: {
                    boolean verificationResult = false;

                    UiState oldUiState = uiState;
                    // uiState is parked at UI_ID_MAX during the check and set back only on
                    // failure, so after success it stays UI_ID_MAX.
                    uiState = UiState.UI_ID_MAX;
                    PinManager.VerifyStatus status = pinManager.verify(password);

                    if (status.equals(PinManager.VerifyStatus.SUCCESS)) {
                        verificationResult = true;
                    } else {
                        Logger.e(logTag, "PIN Match operation failed, state: " + oldUiState);

                        // The callback holds the count after this failure; PIN_ERASED or reaching
                        // 10 ends the run with the too-many-attempts marker.
                        failedCount = antiHammeringCallback.getFailedCount();
                        if (status.equals(PinManager.VerifyStatus.PIN_ERASED) || failedCount >= maxAttempts) {
                            Logger.e(logTag, "Antihammering test failed");
                            processListener.finishWithResult("TOO_MANY_ATTEMPT");
                        }
                    }

                    switch (oldUiState) {
                        case UI_ID_CHECKPIN: {
                            if (verificationResult) {
                                Logger.i(logTag, "Auth pin succeeded");
                                // The PIN itself is passed as the outcome, which finishWithResult
                                // maps to SUCCESS.
                                processListener.finishWithResult(password);
                            } else {
                                Logger.i(logTag, "Auth pin failed");
                                showInvalidPinInfo();
                                // Back to the check step with a cleared pad for another try.
                                uiState = UiState.UI_ID_CHECKPIN;
                                pinPad.reset();
                            }
                            break;
                        }
                        case UI_ID_CHANGEPIN: {
                            if (verificationResult) {
                                Logger.i(logTag, "Begin to confirm new pin 1");
                                // Keeps the verified old PIN for changePin and for the cancel
                                // check in finishWithResult.
                                pinsByState.put(oldUiState, password);
                                uiState = UiState.UI_ID_CHANGEPIN_NEW1;
                                updatePinpad();
                            } else {
                                showInvalidPinInfo();
                                uiState = UiState.UI_ID_CHANGEPIN;
                                Logger.i(logTag, "Confirm pin failed");
                                pinPad.reset();
                            }
                            break;
                        }
                    }
                    break;
                }
                case UI_ID_CREATEPIN: {
                    Logger.i(PINActivity.logTag, "Begin to confirm pin");
                    // First entry kept for the confirmation comparison.
                    pinsByState.put(uiState, password);
                    uiState = UiState.UI_ID_CREATEPIN_CONF;
                    updatePinpad();
                    break;
                }
                case UI_ID_CREATEPIN_CONF: {
                    // Compares with the first entry stored under UI_ID_CREATEPIN on the previous
                    // step.
                    if (pinsByState.get(UiState.UI_ID_CREATEPIN).equals(password)) {
                        Logger.i(PINActivity.logTag, "Create new pin succeeded");
                        uiState = UiState.UI_ID_MAX;
                        try {
                            // The PIN is enrolled before the result is sent; a thrown AsmException
                            // is answered as a cancel through the null outcome.
                            pinManager.enroll(password);
                            finishWithResult(password);
                        } catch(AsmException ex) {
                            Logger.e(logTag, "PIN enrollment failed");
                            finishWithResult(null);
                        }
                    }
                    else {
                        Logger.i(PINActivity.logTag, "Confirm pin failed");
                        uiState = UiState.UI_ID_CREATEPIN;
                        // The pad is rebuilt before the mismatch text is set, because updatePinpad
                        // replaces the pad and text on the old one would be lost.
                        updatePinpad();
                        pinPad.setInfoText(PINActivity.this, getString(R.string.nnl_asm_pin_pins_dont_match));
                    }
                    break;
                }
                // Same verify-then-branch sequence as the check step, here for the old PIN of a
                // change run.
                case UI_ID_CHANGEPIN: {
                    boolean verificationResult = false;
                    UiState oldUiState = uiState;
                    uiState = UiState.UI_ID_MAX;

                    PinManager.VerifyStatus status = pinManager.verify(password);
                    if (status.equals(PinManager.VerifyStatus.SUCCESS)) {
                        verificationResult = true;
                    } else {
                        Logger.e(logTag, "PIN Match operation failed, state: " + oldUiState);

                        failedCount = antiHammeringCallback.getFailedCount();
                        if (status.equals(PinManager.VerifyStatus.PIN_ERASED) || failedCount >= maxAttempts) {
                            Logger.e(logTag, "Antihammering test failed");
                            processListener.finishWithResult("TOO_MANY_ATTEMPT");
                        }
                    }

                    switch (oldUiState) {
                        case UI_ID_CHECKPIN: {
                            if (verificationResult) {
                                Logger.i(logTag, "Auth pin succeeded");
                                processListener.finishWithResult(password);
                            } else {
                                Logger.i(logTag, "Auth pin failed");
                                showInvalidPinInfo();
                                uiState = UiState.UI_ID_CHECKPIN;
                                pinPad.reset();
                            }
                            break;
                        }
                        case UI_ID_CHANGEPIN: {
                            if (verificationResult) {
                                Logger.i(logTag, "Begin to confirm new pin 1");
                                pinsByState.put(oldUiState, password);
                                uiState = UiState.UI_ID_CHANGEPIN_NEW1;
                                updatePinpad();
                            } else {
                                showInvalidPinInfo();
                                uiState = UiState.UI_ID_CHANGEPIN;
                                Logger.i(logTag, "Confirm pin failed");
                                pinPad.reset();
                            }
                            break;
                        }
                    }
                    break;
                }
                case UI_ID_CHANGEPIN_NEW1: {
                    Logger.i(PINActivity.logTag, "Begin to confirm new pin 2");
                    // First new PIN kept for comparison with the second.
                    pinsByState.put(uiState, password);
                    uiState = UiState.UI_ID_CHANGEPIN_NEW2;
                    updatePinpad();
                    break;
                }
                case UI_ID_CHANGEPIN_NEW2: {

                    // Both new entries must match before the old PIN stored under UI_ID_CHANGEPIN
                    // is replaced through changePin.
                    if (pinsByState.get(UiState.UI_ID_CHANGEPIN_NEW1).equals(password)) {
                        PinManager.VerifyStatus status = pinManager.changePin(pinsByState.get(UiState.UI_ID_CHANGEPIN), password);
                        if (status.equals(PinManager.VerifyStatus.SUCCESS)) {
                            Logger.i(PINActivity.logTag, "Change pin succeeded");
                            finishWithResult(password);
                        } else {
                            Logger.i(PINActivity.logTag, "Change pin failed");
                            // Any status other than SUCCESS is answered as a cancel through the
                            // null outcome.
                            finishWithResult(null);
                        }
                    } else {
                        Logger.i(PINActivity.logTag, "Change pin failed");
                        // A mismatch returns to the first new-PIN step; the verified old PIN stays
                        // stored.
                        uiState = UiState.UI_ID_CHANGEPIN_NEW1;
                        updatePinpad();
                        pinPad.setInfoText(PINActivity.this, getString(R.string.nnl_asm_pin_pins_dont_match));
                    }
                    break;
                }

            }
        }

        @Override
        public final void onCancel() {
            // An empty outcome maps to CANCEL.
            finishWithResult("");
        }

        @Override
        public final void onKeyDown() {
            // Each key press pushes back the ActivityStarter timeout for this run.
            ActivityStarter.resetTimeout(getIntent());
        }

        /**
         * Maps the outcome string: null or empty gives CANCEL, CHANGE_TOKEN_TEXT gives
         * CHANGE_AUTHENTICATOR, TOO_MANY_ATTEMPT gives TOOMANYATTEMPTS (both compared ignoring
         * case), anything else, such as the entered PIN, gives SUCCESS. A result is set only while
         * ActivityStarter reports Started; New throws, and in any other state the activity just
         * finishes.
         */
        private void finishWithResult(String password) {
            ActivityStarter.State activityState = ActivityStarter.getState(getIntent());
            if (activityState == ActivityStarter.State.Started) {
                IMatcher.RESULT result;
                if (password == null || password.length() == 0)
                    result = IMatcher.RESULT.CANCEL;
                else if ("CHANGE_TOKEN_TEXT".equalsIgnoreCase(password)) {
                    result = IMatcher.RESULT.CHANGE_AUTHENTICATOR;
                }
                else if ("TOO_MANY_ATTEMPT".equalsIgnoreCase(password)) {
                    result = IMatcher.RESULT.TOOMANYATTEMPTS;
                }
                else
                    result = IMatcher.RESULT.SUCCESS;

                if (!isChangePin) {
                    // Matcher runs carry a UVT built from the AAID and final challenge, whatever
                    // the result.
                    UVTMatcherOutParams outParams = new UVTMatcherOutParams(result, null, null,
                            new UVTHelper(inParams.getAAID(), inParams.getFinalChallenge()).createUVT());
                    ActivityStarter.setResult(getIntent(), outParams);
                }
                else {
                    // For a change run the result becomes CANCEL unless an old PIN was verified
                    // and stored; for example, TOO_MANY_ATTEMPT during the old-PIN step is
                    // reported as CANCEL.
                    if (pinsByState.get(UiState.UI_ID_CHANGEPIN) == null || pinsByState.get(UiState.UI_ID_CHANGEPIN).length() == 0)
                        result = IMatcher.RESULT.CANCEL;

                    IMatcher.MatcherSettingsOutParams outParams = new IMatcher.MatcherSettingsOutParams(result);
                    ActivityStarter.setResult(getIntent(), outParams);
                }
            } else if (activityState == ActivityStarter.State.New) {
                throw new IllegalStateException("Illegal AsctivityStarter state, should call AsctivityStarter.setActivity first");
            }
            // With the listener cleared, later onPause and onBackPressed calls skip the cancel, so
            // they send no second result.
            processListener = null;
            finish();
        }
    }


    /**
     * Saves the current step and the map of entered PINs next to the pad state; onCreate reads
     * them back on recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(stateKey, uiState);
        outState.putSerializable(pinsKey, pinsByState);
        pinPad.onSaveState(outState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches push back the timeout too, like key presses in onKeyDown.
        ActivityStarter.resetTimeout(getIntent());
        return super.onTouchEvent(ev);
    }
}
