package com.dorrotro.android.client.asm.core;

import com.dorrotro.android.client.asm.sdk.IAuthenticatorKernel.AKDataKeys;
import com.dorrotro.android.client.asm.sdk.IMatcher;

import java.security.Signature;
import java.util.List;
import java.util.Map;

/**
 * What an authenticator kernel asks of the platform: keys in the key store, signatures, user
 * verification by an AK-managed matcher, and wrapping of the kernel's secrets. Failures are
 * reported through the implementation's status code.
 */
public interface ICryptoLayer {
    /** Matcher result of an AK-managed user verification, with the raw user verification index. */
    class OutParams extends IMatcher.MatcherOutParams {
        protected byte[] m_RawUVI;

        public OutParams() {
        }

        public OutParams(IMatcher.RESULT matchResult, byte[] userID, List<IMatcher.Extension> extensions) {
            super(matchResult, userID, extensions);
        }

        public byte[] getRawUVI() {
            return m_RawUVI;
        }
    }

    byte[] exportPublicKey(byte[] keyHandle);

    byte[] signData(byte[] keyHandle, byte[] data, Map<AKDataKeys, Object> addResps, Signature signatureObject);

    OutParams verifyUser(byte[] keyHandle, boolean bRegReq, Map<AKDataKeys, Object> addReqs);

    byte[] generateKey(Map<AKDataKeys, Object> addResps);

    /** The CAL id of the key algorithm. */
    byte getInfo();

    void removeKey(byte[] keyHandle);

    int wrapGetLength(int keyLength);

    int unwrapGetLength(int encryptedKeyLength, byte wrapVersion);

    byte[] wrapObject(byte[] key);

    byte[] unwrapObject(byte[] wrappedKey);

    String getLabel();
}
