package com.dorrotro.android.client.asm.authenticator.matcherparams;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.dorrotro.android.client.asm.core.ICryptoLayer;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.utils.AppSDKConfig;
import com.dorrotro.android.client.utils.Charsets;

import java.security.Signature;
import java.util.List;

/**
 * Matcher output for key-store matchers. It adds the Signature from the authenticated crypto
 * object to the base result, user ID and extensions.
 */
public class KSMatcherOutParams extends ICryptoLayer.OutParams
{
    /**
     * Fixed bytes shared by every instance that has the sendFakeUVI setting on. The array itself
     * is handed out, so its contents must not be modified.
     */
    private static final byte[] MANAGED_MATCHER_UVI = "fakeRawUVI".getBytes(Charsets.utf8Charset);

    private Signature m_Signature;

    /**
     * Creates KS matcher out parameters.
     * 
     * @param context
     *        Context.
     * @param matchResult
     *        Matching result status.
     * @param userID
     *        Out parameter that contains information about current user.
     * @param extensions
     *        Out parameter that contains list of ASM extensions.
     * @param cryptoObject
     *        Authenticated crypto object, may be null.
     */
    public KSMatcherOutParams(Context context, IMatcher.RESULT matchResult, byte[] userID, List<IMatcher.Extension> extensions,
                              FingerprintManager.CryptoObject cryptoObject)
    {
        // The base fields must be set first, because the sendFakeUVI branch below overwrites
        // m_RawUVI afterwards.
        super(matchResult, userID, extensions);

        // keep the signature of the authenticated crypto object
        if (cryptoObject != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            m_Signature = cryptoObject.getSignature();
        }
        // When the sendFakeUVI setting is on, the raw UVI is always MANAGED_MATCHER_UVI, whatever
        // the user or match result.
        if (AppSDKConfig.getInstance(context).get(AppSDKConfig.Key.sendFakeUVI).getAsBoolean()) {
            m_RawUVI = MANAGED_MATCHER_UVI;
        }
    }

    /** The signature object of the authenticated crypto object, or null. */
    public Signature getSignature()
    {
        return m_Signature;
    }

    /**
     * Sets matching result status.
     * 
     * @param matchResult
     *        Matching result status.
     * @return This object.
     */
    public KSMatcherOutParams setResult(IMatcher.RESULT matchResult)
    {
        // Mutates this instance in place and returns it, so calls can be chained.
        m_MatchResult = matchResult;
        return this;
    }

    /**
     * Sets user id.
     * 
     * @param userID
     *        User id.
     * @return This object.
     */
    public KSMatcherOutParams setUserID(byte[] userID)
    {
        m_UserID = userID;
        return this;
    }

    /**
     * This builder creates the KS Matcher Out Params to be used for Key Store based matchers
     */
    public static class KSMatcherOutParamsBuilder {
        private IMatcher.RESULT matchResult;
        private byte[] userID;
        private FingerprintManager.CryptoObject authenticatedCryptoObject;

        public KSMatcherOutParamsBuilder() { }

        /**
         * Sets matching result status.
         *
         * @param matchResult
         *        Matching result status.
         * @return This object.
         */
        public KSMatcherOutParamsBuilder setMatchResult(IMatcher.RESULT matchResult) {
            this.matchResult = matchResult;
            return this;
        }

        /**
         * Sets user id.
         *
         * @param userID
         *        User id.
         * @return This object.
         */
        public KSMatcherOutParamsBuilder setUserID(byte[] userID) {
            this.userID = userID;
            return this;
        }

        /**
         * Sets the authenticated crypto object (signature or cipher) returned by the key store.
         * 
         * @param authenticatedCryptoObject Cipher or Signature from KS
         * @return This object.
         */
        public KSMatcherOutParamsBuilder setAuthenticatedCryptoObject(FingerprintManager.CryptoObject authenticatedCryptoObject) {
            this.authenticatedCryptoObject = authenticatedCryptoObject;
            return this;
        }
        
        /**
         * The context is needed because the constructor reads the sendFakeUVI setting through
         * AppSDKConfig.
         */
        public KSMatcherOutParams createKSMatcherOutParams(Context context) {
            return new KSMatcherOutParams(context, matchResult, userID, null, authenticatedCryptoObject);
        }
    }

}
