/*
 * Defines the contract between the SDK and a user-verification matcher: register and authenticate
 * take MatcherInParams and return MatcherOutParams, and settings uses its own pair.
 * getMatcherDefinedParamsClassList names the concrete subclasses a matcher expects, as
 * PresenceMatcher does with the UVT classes. RESULT pairs each match outcome with the Outcome it
 * maps to. The nested classes are plain holders and, as members of an interface, implicitly public
 * and static, so they are built without any matcher instance.
 */
package com.dorrotro.android.client.asm.sdk;

import android.app.Activity;

import com.dorrotro.android.client.utils.Outcome;

import java.security.InvalidParameterException;
import java.util.List;

public interface IMatcher {

    /**
     * Several results share one Outcome: CANCEL and TIMEOUT both map to CANCELED, so code that
     * works from the Outcome alone cannot tell them apart.
     */
    public enum RESULT {SUCCESS(Outcome.SUCCESS), CANCEL(Outcome.CANCELED), CHANGE_AUTHENTICATOR(Outcome.CHANGE_AUTHENTICATOR),
        CHANGE_TRANSACTION(Outcome.UPDATE), MISMATCH(Outcome.MISMATCH), TOOMANYATTEMPTS(Outcome.TOOMANYATTEMPTS),
        TIMEOUT(Outcome.CANCELED), ERRORAUTH(Outcome.FAILURE), USER_LOCKOUT(Outcome.USER_LOCKOUT),
        USER_NOT_ENROLLED(Outcome.USER_NOT_ENROLLED), FALLBACK(Outcome.FALLBACK),
        ;

        public Outcome mOutcome;
        RESULT(Outcome outcome){
            mOutcome = outcome;
        }

        /**
         * Walks the constants and returns the Outcome of the one that matches; a null input equals
         * none of them, so it returns FAILURE. Example: TIMEOUT gives CANCELED and null gives
         * FAILURE.
         */
        public static Outcome fromResult(RESULT input){
            for (RESULT value : RESULT.values()) {
                if (value == input) {
                    return value.getmOutcome();
                }
            }
            return Outcome.FAILURE;
        }

        private Outcome getmOutcome() {
            return mOutcome;
        }
    }

    /**
     * Fields are protected so that subclasses such as UVTMatcherInParams can build on them.
     */
    public class MatcherInParams {
        protected String m_customUI;
        protected String m_transText;
        protected byte[] FinalChallenge;
        protected IAntiHammeringCallback m_antihammeringCallback;
        protected String m_AAID;
        protected Boolean mHasRegistrations;
        protected List<Extension> mExtensions;
        protected Activity mCallerActivity;

        /**
         * Sets every field except mExtensions and mCallerActivity; extensions are attached
         * afterward with setExtensions.
         */
        public MatcherInParams(String customUI, String transText, byte[] finalChallenge,
                               IAntiHammeringCallback antihammeringCallback, String AAID, Boolean hasRegistrations) {
            m_customUI = customUI;
            m_transText = transText;
            FinalChallenge = finalChallenge;
            m_antihammeringCallback = antihammeringCallback;
            m_AAID = AAID;
            mHasRegistrations = hasRegistrations;
        }

        /**
         * Leaves every field null, including mHasRegistrations.
         */
        public MatcherInParams() {
        }
        
        public String getCustomUI() {
            return m_customUI;
        }

        public String getTransText() {
            return m_transText;
        }

        public byte[] getFinalChallenge() {
            return FinalChallenge;
        }

        public IAntiHammeringCallback getAntiHammeringCallback() { return m_antihammeringCallback; }

        public String getAAID() {
            return m_AAID;
        }

        public Activity getCallerActivity() {
            return mCallerActivity;
        }

        /**
         * Unboxes the Boolean, so mHasRegistrations must be set; if it is null, as after the
         * no-argument constructor, this throws NullPointerException.
         */
        public boolean hasRegistrations() {return mHasRegistrations; }

        /**
         * Returns this so the call can be chained after the constructor.
         */
        public MatcherInParams setExtensions(List<Extension> extensions) {
            mExtensions = extensions;
            return this;
        }

        public List<Extension> getExtensions(){
            return mExtensions;
        }
    }


    /**
     * authIndex starts as null and changes only through setAuthIndex; none of the constructors
     * touch it.
     */
    public class MatcherOutParams {
        protected RESULT m_MatchResult;
        protected byte[] m_UserID;
        protected List<Extension> m_Exts;
        protected Byte authIndex = null;

        public MatcherOutParams() {
                    }

        /**
         * Same as the three-argument form with a null user ID and null extensions.
         */
        public MatcherOutParams(RESULT matchResult) {
            m_MatchResult = matchResult;
            m_UserID = null;
            m_Exts = null;
        }

        public MatcherOutParams(RESULT matchResult, byte[] userID, List<Extension> exts) {
            m_MatchResult = matchResult;
            m_UserID = userID;
            m_Exts = exts;
        }

        public byte[] getUserID(){
            return m_UserID;
        }

        public RESULT getMatchResult() {
            return m_MatchResult;
        }
        /**
         * Returns this for chaining, e.g. new MatcherOutParams(RESULT.SUCCESS).setAuthIndex((byte)
         * 1).
         */
        public MatcherOutParams setAuthIndex(Byte authIndex){
            this.authIndex = authIndex;
            return this;
        }
        public Byte getAuthIndex() {
            return authIndex;
        }
        public List<Extension> getExtensions(){
            return m_Exts;
        }
    }

    public class MatcherSettingsInParams {
        protected IAntiHammeringCallback m_antihammeringCallback;
        protected String m_AAID;

        public MatcherSettingsInParams(IAntiHammeringCallback antihammeringCallback, String AAID) {
            m_antihammeringCallback = antihammeringCallback;
            m_AAID = AAID;
        }

        public IAntiHammeringCallback getAntiHammeringCallback() { return m_antihammeringCallback; }

        public String getAAID() {
            return m_AAID;
        }
    }


    public class MatcherSettingsOutParams {
        protected RESULT m_Result;

        public MatcherSettingsOutParams(RESULT result) {
            m_Result = result;
        }

        public MatcherSettingsOutParams() {
        }

        public RESULT getResult() {
            return m_Result;
        }
    }


    /**
     * Records the concrete params classes a matcher uses; the two settings classes may be null.
     */
    public class MatcherDefinedParamsClassList {
        private Class<? extends MatcherInParams> inParamsClass;
        private Class<? extends MatcherOutParams> outParamsClass;
        private Class<? extends MatcherSettingsInParams> settingsInParamsClass;
        private Class<? extends MatcherSettingsOutParams> settingsOutParamsClass;


        public MatcherDefinedParamsClassList(
                Class<? extends MatcherInParams> _inParamsClass,
                Class<? extends MatcherOutParams> _outParamsClass,
                Class<? extends MatcherSettingsInParams> _settingsInParamsClass,
                Class<? extends MatcherSettingsOutParams> _settignsOutParamsClass) {
            // A null in or out class throws InvalidParameterException before any field is set.
            if(_inParamsClass == null || _outParamsClass == null)
                throw new InvalidParameterException("MatcherInParams and MatcherOutParams are mandatory");

            inParamsClass = _inParamsClass;
            outParamsClass = _outParamsClass;
            settingsInParamsClass = _settingsInParamsClass;
            settingsOutParamsClass = _settignsOutParamsClass;
        }

        public Class<? extends MatcherInParams> getMatcherInParamsClass() {
            return inParamsClass;
        }

        public Class<? extends MatcherOutParams> getMatcherOutParamsClass() {
            return outParamsClass;
        }

        /**
         * Returns the class passed as the settings-in argument, which may be null.
         */
        public Class<? extends MatcherSettingsInParams> getMatcherManageInParamsClass() {
            return settingsInParamsClass;
        }

        public Class<? extends MatcherSettingsOutParams> getMatcherManageOutParamsClass() {
            return settingsOutParamsClass;
        }
    }


    public class Extension {
        public String id;
        public boolean fail_if_unknown;
        public byte[] data;
    }

    public interface IAntiHammeringCallback {
        // Returns the number of failed authentication attempts since the last reset
        public int getFailedCount();
        
        // Increments the failed count. Returns true if successful, else returns false.
        public boolean incrementFailedCount();

        // Resets the failed count. Returns true if successful, else returns false.
        public boolean resetFailedCount();

    }

    public MatcherOutParams authenticate(MatcherInParams params);

    public MatcherOutParams register(MatcherInParams params);

    public MatcherSettingsOutParams settings(MatcherSettingsInParams params);

    public void cancel();

    /**
     * Declared to throw AuthenticatorException, whose getStatusCode tells a plain FAILURE apart
     * from AUTHENTICATOR_DISCONNECTED.
     */
    public boolean isUserIDValid(byte[] uid) throws AuthenticatorException;

    public MatcherDefinedParamsClassList getMatcherDefinedParamsClassList();

    public enum EnrollState {ENROLLED, NOT_ENROLLED, UNAVAILABLE};

    public EnrollState isUserEnrolled();


}
