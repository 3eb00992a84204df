/*
 * Implements the crypto layer of a keystore-backed UAF authenticator: it creates, exports, uses
 * and removes keystore key pairs named by an alias taken from the key handle, runs the
 * user-verification matcher, and wraps or unwraps key material by a leading version byte. Most
 * operations catch their failures, return null and report through the public statusCode field, so
 * callers must read it right after each call. The label chosen at construction fixes the signing
 * algorithm. In fingerprint mode verification and signing are tied together: verifyUser
 * initializes a Signature for the key and passes it through performMatcherOperation into the
 * matcher's input parameters.
 */
package com.dorrotro.android.client.asm.authenticator;

import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyPermanentlyInvalidatedException;

import com.dorrotro.android.client.asm.api.AsmException;
import com.dorrotro.android.client.asm.authenticator.KSUtils.AkMode;
import com.dorrotro.android.client.asm.authenticator.matcherparams.KSMatcherInParams;
import com.dorrotro.android.client.asm.core.ICryptoLayer;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorKernel.AKDataKeys;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.asm.sdk.IMatcher.EnrollState;
import com.dorrotro.android.client.asm.sdk.IMatcher.MatcherInParams;
import com.dorrotro.android.client.utils.Charsets;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.client.utils.Outcome;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidKeyException;
import java.security.Signature;
import java.util.Arrays;
import java.util.Map;

public class KsUafCryptoLayer implements ICryptoLayer {
    private static final String TAG = KsUafCryptoLayer.class.getSimpleName();

    private Context mContext;
    private IMatcher mMatcher;
    private AkMode mAkMode;
    private KsLabel mLabel;
    /**
     * Written by the key, signing and verification operations but not by getInfo, getLabel or the
     * wrap methods, so after those it still holds the code of an earlier call.
     */
    public int statusCode = 0;

    public KsUafCryptoLayer(Context context, IMatcher matcher, AkMode akMode, IAuthenticatorDescriptor desc) {
        mContext = context;
        mMatcher = matcher;
        mAkMode = akMode;
        // The label picks the algorithm used for signing, for the zero-filled signature size and
        // for the id that getInfo returns.
        mLabel = KsLabel.select(mContext, akMode, desc);
    }

    @Override
    public byte[] exportPublicKey(byte[] keyHandle) {
        byte[] pubKey = null;
        try {
            Logger.i(TAG, "Export public key");

            statusCode = 0;
            // A null export without an exception sets status 1; a thrown exception sets the
            // FAILURE code instead.
            pubKey = KSUtils.exportPublicKey(keyHandle);
            if (pubKey== null) {
                statusCode = 1;
            }

            Logger.i(TAG, "Key export completed");
        } catch (Exception e) {
            Logger.e(TAG, "Failed to retrieve public key for the given UUID", e);
            statusCode = Outcome.FAILURE.getCalErrorCode();
            pubKey = null;
        }

        return pubKey;
    }

    @Override
    public byte[] signData(byte[] keyHandle, byte[] data, Map<AKDataKeys, Object> addResps, Signature signatureObject) {
        byte[] signature = null;

        // Success is assumed up front; each failing branch below overwrites it and returns null.
        statusCode = Outcome.SUCCESS.getCalErrorCode();
        if (data == null) {
            // nothing to sign: zero-filled value of the algorithm's signature size
            signature = ByteBuffer.allocate(mLabel.getAlg().getSignatureSize()).array();
        } else {
            Logger.i(TAG, "Begin Sign command");

            if (keyHandle == null) {
                Logger.e(TAG, "No key handle for signing");
                statusCode = Outcome.FAILURE.getCalErrorCode();
            } else {
                // The key handle bytes are decoded as UTF-8 and used directly as the keystore
                // alias.
                final String alias = new String(keyHandle, Charsets.utf8Charset);
                byte[] signedData;
                try {
                    // A Signature passed in, for example one already used by fingerprint
                    // verification, is used as is; otherwise one is initialized here for the
                    // alias, which can throw InvalidKeyException when the key is no longer usable.
                    if (signatureObject == null) {
                        signatureObject = KSUtils.initSignature(mLabel.getAlg(), alias);
                    }
                    signedData = KSUtils.signData(signatureObject, mLabel.getAlg(), data);

                    if (signedData == null) {
                        Logger.e(TAG, "Data Signing call to KeyStoreCallback failed");
                        statusCode = Outcome.FAILURE.getCalErrorCode();
                        return signature;
                    }
                } catch (InvalidKeyException e) {
                    Logger.w(TAG, "Signing has failed", e);
                    // Invalid keys map to CMD_NOT_SUPPORTED unless, on API 23 and later, the key
                    // was permanently invalidated, which gets its own code.
                    statusCode = Outcome.CMD_NOT_SUPPORTED.getCalErrorCode();
                    // KeyPermanentlyInvalidatedException is introduced in Marshmallow
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (e instanceof KeyPermanentlyInvalidatedException) {
                            statusCode = Outcome.KEY_DISAPPEARED_PERMANENTLY.getCalErrorCode();
                        }
                    }
                    return signature;
                } catch (IllegalArgumentException e) {
                    Logger.e(TAG, "Data Signing call to KeyStoreCallback failed. Invalid KeyHandle");
                    statusCode = Outcome.CMD_NOT_SUPPORTED.getCalErrorCode();
                    return signature;
                } catch (Exception e) {
                    Logger.e(TAG, "Data Signing failed", e);
                    statusCode = Outcome.FAILURE.getCalErrorCode();
                    return signature;
                }

                // The attestation chain is added only after a successful signature, so addResps
                // must be non-null on this path.
                addResps.put(AKDataKeys.KSATTESTATIONX509, KSUtils.getAttestationChain(alias));
                Logger.i(TAG, "Sign Command completed");
                signature = signedData;
            }
        }

        return signature;
    }

    /**
     * Runs the matcher for registration or authentication and returns its output, or null with
     * statusCode set; an AsmException such as CANCELED passes its own code into statusCode.
     */
    @Override
    public OutParams verifyUser(byte[] keyHandle, boolean bRegReq, Map<AKDataKeys, Object> addReqs) {
        Logger.i(TAG, "Begin verifyUser command");

        OutParams authOutParams = null;

        try {
            Signature signatureObject = null;

            // Fingerprint mode hands an initialized signature object to the matcher
            if (mAkMode == KSUtils.AkMode.FP) {
                if (keyHandle == null) {
                    throw new AsmException(Outcome.PARAMS_INVALID, "No key handle for signing");
                }

                signatureObject = KSUtils.initSignature(mLabel.getAlg(), new String(keyHandle, Charsets.utf8Charset));
            }

            // Throws AsmException when the request map, matcher or matcher input is missing or the
            // match result is not SUCCESS; the catch blocks below turn that into statusCode.
            authOutParams = performMatcherOperation(signatureObject, bRegReq, addReqs);

            statusCode = Outcome.SUCCESS.getCalErrorCode();
            Logger.i(TAG,"End verifyUser command");
        } catch (InvalidKeyException e) {
            Logger.w(TAG, "verifyUser has failed", e);
            statusCode = Outcome.FAILURE.getCalErrorCode();
            // KeyPermanentlyInvalidatedException is introduced in Marshmallow
            if (Build.VERSION.SDK_INT >= 23) {
                if (e instanceof KeyPermanentlyInvalidatedException) {
                    statusCode = Outcome.KEY_DISAPPEARED_PERMANENTLY.getCalErrorCode();
                }
            }
        } catch (AsmException e) {
            if (e.error() == Outcome.CANCELED) {
                Logger.i(TAG, "verifyUser has been canceled");
            } else {
                Logger.e(TAG, "verifyUser has failed", e);
            }
            statusCode = e.error().getCalErrorCode();
        } catch (Exception e) {
            Logger.e(TAG, "verifyUser has failed", e);
            statusCode = Outcome.FAILURE.getCalErrorCode();
        }

        return authOutParams;
    }

    /**
     * Refuses to create a key for an unenrolled user; otherwise creates a keystore key pair using
     * the attestation challenge from addResps and returns a handle embedding the alias.
     */
    @Override
    public byte[] generateKey(Map<AKDataKeys, Object> addResps) {
        byte[] keyHandle = null;

        // For an unenrolled user a registration matcher run is still attempted, with its errors
        // only logged; the status is then USER_NOT_ENROLLED regardless and null is returned.
        if (mMatcher.isUserEnrolled().equals(EnrollState.NOT_ENROLLED)) {
            // Run the matcher operation even though the user is not enrolled
            try {
                Signature signature = Signature.getInstance("SHA256withECDSA");
                performMatcherOperation(signature, true, addResps);
            } catch (AsmException e) {
                Logger.e(TAG, e.getMessage(), e);
            } catch (Exception e) {
                Logger.e(TAG, "Failed to perform matcher operation", e);
            }
            statusCode = Outcome.USER_NOT_ENROLLED.getCalErrorCode();

            return keyHandle;
        }

        try {
            Logger.i(TAG, "Begin key generation");

            // The challenge is null when addResps has no entry for it, and is passed on unchanged.
            byte[] challenge = (byte[]) addResps.get(AKDataKeys.KSATTESTATIONCHALLENGE);
            String alias = KSUtils.generateKeyStoreKeyPair(mLabel.getAlg(), mContext, mAkMode, challenge);
            if (alias == null) {
                Logger.e(TAG, "Key generation failed");
                statusCode = Outcome.FAILURE.getCalErrorCode();
            } else {
                // Key handle: little-endian length prefix followed by the zero-terminated alias
                byte[] aliasInUtf8 = alias.getBytes(Charsets.utf8Charset);
                // Example: a 10-byte UTF-8 alias gives a 13-byte handle: length field 11 as bytes
                // 0x0B 0x00, the 10 alias bytes, and a last byte left 0 by allocate.
                ByteBuffer bb = ByteBuffer.allocate(aliasInUtf8.length + 2 + 1);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.putShort((short)(aliasInUtf8.length + 1));
                bb.put(aliasInUtf8);
                keyHandle = bb.array();

                statusCode = Outcome.SUCCESS.getCalErrorCode();
                Logger.i(TAG,"End key generation");
            }
        } catch (Exception e) {
            Logger.e(TAG, "Key generation failed", e);
            statusCode = Outcome.FAILURE.getCalErrorCode();
        }

        return keyHandle;
    }

    /**
     * Returns the algorithm id from the label; unlike the key operations it leaves statusCode
     * untouched.
     */
    public byte getInfo() {
        String label = getLabel();

        Logger.i(TAG, "Selected algorithm type is: " + label);

        return mLabel.getAlg().getCalId();
    }

    @Override
    public void removeKey(byte[] keyHandle) {
        try {
            Logger.i(TAG, "Removing the key from the CryptoProvider store");
            // The handle bytes are decoded as UTF-8 and used as the alias to delete; a null handle
            // lands in the catch as a FAILURE.
            String alias = new String(keyHandle, Charsets.utf8Charset);
            KSUtils.removeKey(alias);
            statusCode = 0;
        } catch (Exception e) {
            Logger.e(TAG, "Key removing failed", e);
            statusCode = Outcome.FAILURE.getCalErrorCode();
        }
    }

    // Methods for supporting wrapping keys

    @Override
    public int wrapGetLength(int keyLength) {
        // Predicts the wrapped size: below API 23 only the version byte is added (32 becomes 33);
        // otherwise 29 bytes are added, the same 1 + 12 + 16 that unwrapGetLength removes for
        // version -128 (32 becomes 61).
        Logger.i(TAG, "wrapGetLength");

        if (Build.VERSION.SDK_INT < 23) {
            // keys are not encrypted before Marshmallow
            return keyLength + 1; //add wrapping version to bytes
        } else {
            return keyLength + 16 + 13; // add IV and CCM tag
        }
    }

    @Override
    public int unwrapGetLength(int encryptedKeyLength, byte wrapVersion) {
        Logger.i(TAG, "unwrapGetLength");

        // Version -127 means one version byte before the plain key: 33 becomes 32. Version -128
        // also drops the 12-byte IV and the 16-byte tag: 61 becomes 32.
        if (wrapVersion == -127) {
            return encryptedKeyLength - 1;
        } else if (wrapVersion == -128) {
            return encryptedKeyLength - 1 - 12 - 16;
        }

        //shouldn't happen
        return encryptedKeyLength;
    }

    // Wraps - adds wrapping version, encrypts when supported (this method is safe for call on any platform, including those before Marshmallow)
    @Override
    public byte[] wrapObject(byte[] key) {
        byte[] wrappedKey = null;

        try {
            // Exceptions from wrapObjectStatic are logged and turned into a null result;
            // statusCode is not changed.
            wrappedKey = wrapObjectStatic(key);
        } catch (Exception e) {
            Logger.e(TAG, "wrapObject failed", e);
        }

        return wrappedKey;
    }

    /**
     * Static so key material can be wrapped without an instance; below API 23 the output starts
     * with version -127, which unwrapObjectStatic strips again.
     */
    public static byte[] wrapObjectStatic(byte[] key) {
        Logger.i(TAG, "wrapObject");

        byte[] wrappedKey;

        if (Build.VERSION.SDK_INT < 23) {
            // prepend the wrapping version; the key is not encrypted before Marshmallow
            wrappedKey = new byte[key.length + 1];
            // The key is copied from offset 1 so byte 0 can hold the version: a 32-byte key
            // becomes 33 bytes.
            System.arraycopy(key, 0, wrappedKey, 1, key.length);
            wrappedKey[0] = -127;
        } else {
            wrappedKey = KSUtils.wrapObject(key);
        }

        return wrappedKey;
    }

    @Override
    public byte[] unwrapObject(byte[] wrappedKey) {
        byte[] key = null;

        try {
            // Exceptions, such as from a null or empty array whose first byte cannot be read, are
            // logged and give null.
            key = unwrapObjectStatic(wrappedKey);
        } catch (Exception e) {
            Logger.e(TAG, "unwrapObject failed", e);
        }

        return key;
    }

    public static byte[] unwrapObjectStatic(byte[] wrappedKey) {
        Logger.i(TAG, "unwrapObject");

        // Input whose first byte matches neither version is returned as the same array, not a
        // copy.
        byte[] key = wrappedKey;

        // Unencrypted keys only carry the version byte; CCM-wrapped keys are decrypted; anything else is returned as is
        if (wrappedKey[0] == -127) {
            key = Arrays.copyOfRange(wrappedKey, 1, wrappedKey.length);
        } else if (wrappedKey[0] == -128) {
            key = KSUtils.unwrapObject(wrappedKey);
        }

        return key;
    }

    @Override
    public String getLabel() {
        return mLabel.name();
    }

    /**
     * Shared by verifyUser and generateKey: validates its inputs, runs the matcher's register or
     * authenticate path, and converts any non-success match result into an AsmException, so a
     * returned value always carries a successful match.
     */
    private OutParams performMatcherOperation(Signature signature, boolean bIsReg, Map<AKDataKeys, Object> AddReqs) {
        if (AddReqs == null) {
            throw new AsmException(Outcome.FAILURE, "Additional parameters for the request is null.");
        }

        if (mMatcher == null) {
            throw new AsmException(Outcome.FAILURE, "Matcher object is null.");
        }

        MatcherInParams inParams;

        try {
            inParams = (MatcherInParams) AddReqs.get(AKDataKeys.MATCHER_IN_PARAMS);
            if (inParams == null) {
                throw new AsmException(Outcome.FAILURE, "MatcherInParams is null.");
            }
        } catch (ClassCastException e) {
            throw new AsmException(Outcome.FAILURE, "MatcherInParams class is incorrect.", e);
        }

        // In fingerprint mode the caller's parameters are copied into KSMatcherInParams so the
        // matcher also receives the Signature; other modes pass the original object and ignore the
        // signature argument.
        if (mAkMode == KSUtils.AkMode.FP) {
            //Wrapping the transaction text and challenge with signature object
            inParams = new KSMatcherInParams()
                    .setCustomUI(inParams.getCustomUI())
                    .setAntihammeringCallback(inParams.getAntiHammeringCallback())
                    .setFinalChallenge(inParams.getFinalChallenge())
                    .setTransText(inParams.getTransText())
                    .setSignatureObject(signature)
                    .setExtensions(inParams.getExtensions());
        }

        OutParams outParams;
        if (bIsReg) {
            // The matcher result is cast to OutParams; a different type throws ClassCastException,
            // which both callers catch as a generic failure.
            outParams = (OutParams) mMatcher.register(inParams);
        } else {
            outParams = (OutParams) mMatcher.authenticate(inParams);
        }

        // Verify the response, Throw the corresponding AsmException on failure
        Outcome outcome = IMatcher.RESULT.fromResult(outParams.getMatchResult());
        if (outcome != Outcome.SUCCESS) {
            throw new AsmException(outcome);
        }

        return outParams;
    }
}
