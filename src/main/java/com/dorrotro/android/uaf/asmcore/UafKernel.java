/*
 * Executes a TLV-encoded authenticator command and returns the TLV response: process dispatches on
 * the outer tag, and register, sign and deregister read the parsed inner fields, check user
 * verification and call the crypto layer to create keys, sign, wrap and unwrap. A refused command
 * is raised as KernelError and turned by process into a response holding only a status code. No
 * counter state is held here: register and sign read the counters from the wrapped AK
 * configuration in the request and return the incremented, rewrapped value, which the caller has
 * to keep for the next command.
 */
package com.dorrotro.android.uaf.asmcore;

import com.dorrotro.android.client.asm.authenticator.KsUafCryptoLayer;
import com.dorrotro.android.client.asm.authenticator.matcherparams.KSMatcherOutParams;
import com.dorrotro.android.client.asm.core.ICryptoLayer;
import com.dorrotro.android.client.asm.sdk.AuthenticatorException;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorKernel.AKDataKeys;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.asm.sdk.UVTMatcherInParams;
import com.dorrotro.android.client.utils.Charsets;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.client.utils.Outcome;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.dorrotro.android.uaf.asmcore.TLVCommandEncoder.*;

/**
 * The UAF authenticator kernel of the key store authenticators, in Java (on a device the native
 * libakuaf does this): Register makes a key pair through the crypto layer and returns a
 * surrogate-attested registration assertion, Sign signs the final challenge (and the transaction)
 * with a registered key, Deregister removes keys. Key handles are wrapped by the crypto layer and
 * hold the key handle access token, the user name, the key ID and the key store alias; the kernel's
 * counters travel wrapped in the AK configuration the ASM stores.
 */
public class UafKernel {
    private static final String TAG = UafKernel.class.getSimpleName();
    /**
     * Shared generator for key IDs and authenticator nonces.
     */
    private static final SecureRandom random = new SecureRandom();
    /** UVT fields (UVTHelper): user name (the AAID) and app ID (the final challenge hash). */
    private static final short UVT_USERNAME = 0x6205, UVT_APPID = 0x620A;
    /**
     * Tag used only inside the wrapped key handle to carry the key store alias; it never appears
     * in a response unwrapped.
     */
    private static final short KH_ALIAS = 0x2811;

    /**
     * Only KernelError is caught: a malformed request makes parse throw IllegalArgumentException,
     * and an empty one makes next() throw NoSuchElementException, both to the caller.
     */
    public static byte[] process(ICryptoLayer crypto, byte[] request, Map<AKDataKeys, Object> data)
            throws AuthenticatorException {
        Map<Short, List<byte[]>> outer = parse(request);
        short cmd = outer.keySet().iterator().next();
        Map<Short, List<byte[]>> in = parse(first(outer, cmd));
        // Example: SIGN_CMD 0x3403 gives 0x3603, and an unsupported 0x3405 is answered under
        // 0x3605.
        short responseTag = (short) (cmd + 0x200);
        try {
            switch (cmd) {
                case REGISTER_CMD:
                    return register(crypto, in, data);
                case SIGN_CMD:
                    return sign(crypto, in, data);
                case DEREGISTER_CMD:
                    return deregister(crypto, in);
                default:
                    return status(responseTag, Outcome.CMD_NOT_SUPPORTED);
            }
        } catch (KernelError e) {
            Logger.w(TAG, "Command refused: " + e.outcome + ", " + e.getMessage());
            return status(responseTag, e.outcome);
        }
    }

    private static byte[] register(ICryptoLayer crypto, Map<Short, List<byte[]>> in, Map<AKDataKeys, Object> data) {
        byte[] fcHash = required(in, FINAL_CHALLENGE_HASH);
        byte[] username = required(in, USERNAME);
        byte[] khat = required(in, KEYHANDLE_ACCESS_TOKEN);
        String aaid = (String) data.get(AKDataKeys.AAID);
        // counters[0] is the sign counter and counters[1] the registration counter, both 0 when no
        // AK configuration is sent.
        long[] counters = readConfig(crypto, first(in, AK_CONFIG));
        // Checked before key generation, so a bad token makes no key.
        boolean byToken = verifiedByToken(in, data, fcHash, aaid);

        byte[] rawHandle = crypto.generateKey(data);
        if (rawHandle == null) {
            throw new KernelError(crypto, "key generation failed");
        }
        byte[] alias = aliasOf(rawHandle);
        Signature unlocked;
        // From here on every failure removes the new key before throwing, so a refused
        // registration leaves no key behind.
        try {
            unlocked = byToken ? null : verifyUser(crypto, alias, true, data);
        } catch (KernelError e) {
            crypto.removeKey(alias);
            throw e;
        }
        byte[] publicKey = crypto.exportPublicKey(alias);
        if (publicKey == null) {
            // The error is built before removeKey because it reads the crypto layer's status code
            // at construction, which then still belongs to the failed call.
            KernelError e = new KernelError(crypto, "no public key");
            crypto.removeKey(alias);
            throw e;
        }
        byte[] keyID = new byte[32];
        random.nextBytes(keyID);
        // The registration counter is raised before it goes into the KRD, and the raised value
        // returns in the AK configuration.
        counters[1]++;
        byte calId = crypto.getInfo();
        // Assertion info is version 1 in two bytes, mode 1 in one byte, then the signature
        // algorithm and public key encoding of the crypto layer's key type.
        byte[] krd = tlv(KRD, concat(
                tlv(AAID, aaid),
                tlv(ASSERTION_INFO, concat(le(2, 1), le(1, 1), le(2, signAlg(calId)), le(2, keyEncoding(calId)))),
                tlv(FINAL_CHALLENGE_HASH, fcHash),
                tlv(KEYID, keyID),
                tlv(COUNTERS, concat(le(4, counters[0]), le(4, counters[1]))),
                tlv(PUB_KEY, publicKey)));
        // The KRD is signed by the new key itself, a surrogate attestation; the Signature unlocked
        // by the matcher, if any, is handed on.
        byte[] signature = crypto.signData(alias, krd, data, unlocked);
        if (signature == null) {
            KernelError e = new KernelError(crypto, "attestation signature failed");
            crypto.removeKey(alias);
            throw e;
        }
        byte[] assertion = concat(krd, tlv(ATTESTATION_BASIC_SURROGATE, tlv(SIGNATURE, signature)));
        // Only the crypto layer can unwrap this handle, and openHandle later accepts it only with
        // the same key handle access token.
        byte[] keyHandle = crypto.wrapObject(concat(tlv(KEYHANDLE_ACCESS_TOKEN, khat), tlv(USERNAME, username),
                tlv(KEYID, keyID), tlv(KH_ALIAS, alias)));
        return tlv(REGISTER_CMD_RESPONSE, concat(statusField(Outcome.SUCCESS), tlv(REG_ASSERTION, assertion),
                tlv(KEYHANDLE, keyHandle), tlv(AK_CONFIG, writeConfig(crypto, counters))));
    }

    private static byte[] sign(ICryptoLayer crypto, Map<Short, List<byte[]>> in, Map<AKDataKeys, Object> data) {
        byte[] fcHash = required(in, FINAL_CHALLENGE_HASH);
        byte[] khat = required(in, KEYHANDLE_ACCESS_TOKEN);
        String aaid = (String) data.get(AKDataKeys.AAID);
        long[] counters = readConfig(crypto, first(in, AK_CONFIG));
        byte[] transaction = first(in, TRANSACTION_CONTENT);
        List<byte[]> handles = in.get(KEYHANDLE);
        if (handles == null || handles.isEmpty()) {
            throw new KernelError(Outcome.ACCESS_DENIED, "no key handle");
        }
        byte[] transactionHash = new byte[0];
        if (transaction != null) {
            byte[] token = first(in, TC_TOKEN);
            // The TC token must equal SHA-256 of the transaction followed by the final challenge
            // hash, while the signed data carries SHA-256 of the transaction alone, or an empty
            // value with no transaction.
            if (token == null || !Arrays.equals(token, sha256(transaction, fcHash))) {
                throw new KernelError(Outcome.ACCESS_DENIED, "transaction was not confirmed");
            }
            transactionHash = sha256(transaction);
        }
        boolean byToken = verifiedByToken(in, data, fcHash, aaid);

        byte[] matched = null;
        Map<Short, List<byte[]>> matchedFields = null;
        byte[] several = new byte[0];
        int count = 0;
        // Handles that fail to unwrap or carry another access token are skipped; the last accepted
        // one is kept as the match.
        for (byte[] handle : handles) {
            Map<Short, List<byte[]>> kh = openHandle(crypto, handle, khat);
            if (kh == null) {
                continue;
            }
            count++;
            matched = handle;
            matchedFields = kh;
            several = concat(several, tlv(USERNAME_AND_KEYHANDLE,
                    concat(tlv(USERNAME, first(kh, USERNAME)), tlv(KEYHANDLE, handle))));
        }
        if (count == 0) {
            throw new KernelError(Outcome.ACCESS_DENIED, "no key handle belongs to this caller and app");
        }
        // User verification runs even when several handles match, using the last match's alias, so
        // the user names are only returned after verification.
        Signature unlocked = byToken ? null : verifyUser(crypto, first(matchedFields, KH_ALIAS), false, data);
        if (count > 1) {
            // With several matches the response lists each user name with its key handle and has
            // no assertion or AK configuration, so the counters stay unchanged.
            return tlv(SIGN_CMD_RESPONSE, concat(statusField(Outcome.SUCCESS), several));
        }
        byte[] nonce = new byte[8];
        random.nextBytes(nonce);
        counters[0]++;
        byte calId = crypto.getInfo();
        byte[] signedData = tlv(SIGNED_DATA, concat(
                tlv(AAID, aaid),
                tlv(ASSERTION_INFO, concat(le(2, 1), le(1, transaction == null ? 1 : 2), le(2, signAlg(calId)))),
                tlv(AUTHENTICATOR_NONCE, nonce),
                tlv(FINAL_CHALLENGE_HASH, fcHash),
                tlv(TRANSACTION_CONTENT_HASH, transactionHash),
                tlv(KEYID, first(matchedFields, KEYID)),
                tlv(COUNTERS, le(4, counters[0]))));
        byte[] signature = crypto.signData(first(matchedFields, KH_ALIAS), signedData, data, unlocked);
        if (signature == null) {
            throw new KernelError(crypto, "signature failed");
        }
        Logger.d(TAG, "Signed with key handle of " + matched.length + " bytes");
        return tlv(SIGN_CMD_RESPONSE, concat(statusField(Outcome.SUCCESS),
                tlv(AUTH_ASSERTION, concat(signedData, tlv(SIGNATURE, signature))),
                tlv(AK_CONFIG, writeConfig(crypto, counters))));
    }

    private static byte[] deregister(ICryptoLayer crypto, Map<Short, List<byte[]>> in) {
        // Without a key ID, or with an empty one, the key of every handle carrying this access
        // token is removed; the response is SUCCESS even when nothing was removed.
        byte[] khat = required(in, KEYHANDLE_ACCESS_TOKEN);
        byte[] keyID = first(in, KEYID);
        List<byte[]> handles = in.get(KEYHANDLE);
        if (handles != null) {
            for (byte[] handle : handles) {
                Map<Short, List<byte[]>> kh = openHandle(crypto, handle, khat);
                if (kh != null && (keyID == null || keyID.length == 0 || Arrays.equals(keyID, first(kh, KEYID)))) {
                    crypto.removeKey(first(kh, KH_ALIAS));
                }
            }
        }
        return tlv(DEREGISTER_CMD_RESPONSE, statusField(Outcome.SUCCESS));
    }

    /**
     * A UVT matcher's token must name this AAID and this final challenge (true); false leaves the
     * user to an AK-managed matcher.
     */
    private static boolean verifiedByToken(Map<Short, List<byte[]>> in, Map<AKDataKeys, Object> data,
                                           byte[] fcHash, String aaid) {
        byte[] uvt = first(in, USERVERIFY_TOKEN);
        if (uvt != null) {
            // The token is parsed as TLV: its user name must be the AAID in UTF-8, and its app ID
            // must equal the final challenge hash byte for byte.
            Map<Short, List<byte[]>> token = parse(uvt);
            byte[] name = first(token, UVT_USERNAME);
            if (name == null || !new String(name, Charsets.utf8Charset).equals(aaid)
                    || !Arrays.equals(first(token, UVT_APPID), fcHash)) {
                throw new KernelError(Outcome.ACCESS_DENIED, "user verification token does not match");
            }
            return true;
        }
        // A UVT matcher without a token is refused rather than falling back to an AK-managed
        // matcher.
        if (data.get(AKDataKeys.MATCHER_IN_PARAMS) instanceof UVTMatcherInParams) {
            throw new KernelError(Outcome.ACCESS_DENIED, "user verification token missing");
        }
        return false;
    }

    /**
     * Runs the AK-managed matcher through the crypto layer for the key about to sign; returns the
     * signature object the matcher unlocked (fingerprint), or null.
     */
    private static Signature verifyUser(ICryptoLayer crypto, byte[] alias, boolean registration, Map<AKDataKeys, Object> data) {
        ICryptoLayer.OutParams out = crypto.verifyUser(alias, registration, data);
        if (out == null || out.getMatchResult() != IMatcher.RESULT.SUCCESS) {
            throw new KernelError(crypto, "user not verified");
        }
        // Out params of any other type give null, so signData then runs without a pre-unlocked
        // Signature.
        return out instanceof KSMatcherOutParams ? ((KSMatcherOutParams) out).getSignature() : null;
    }

    /** The fields of a key handle of this caller and app, or null. */
    private static Map<Short, List<byte[]>> openHandle(ICryptoLayer crypto, byte[] handle, byte[] khat) {
        byte[] plain = crypto.unwrapObject(handle);
        // A handle the crypto layer can't unwrap is treated as belonging to someone else, not as
        // an error.
        if (plain == null) {
            return null;
        }
        Map<Short, List<byte[]>> kh = parse(plain);
        return Arrays.equals(first(kh, KEYHANDLE_ACCESS_TOKEN), khat) ? kh : null;
    }

    /** The key store alias of a crypto layer key handle (length, alias, NUL). */
    private static byte[] aliasOf(byte[] rawHandle) {
        int length = ByteBuffer.wrap(rawHandle).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xffff;
        // Example: 05 00 61 62 63 64 00 has length 5 counting the NUL, so the alias is bytes 2 to
        // 5, 61 62 63 64.
        return Arrays.copyOfRange(rawHandle, 2, 2 + length - 1);
    }

    /** Sign and registration counters, unwrapped from the AK configuration (zero without one). */
    private static long[] readConfig(ICryptoLayer crypto, byte[] config) {
        long[] counters = new long[2];
        if (config != null && config.length > 0) {
            byte[] plain = crypto.unwrapObject(config);
            // The plain configuration must be exactly 8 bytes: the sign counter in the first 4 and
            // the registration counter in the last 4, both little endian.
            if (plain == null || plain.length != 8) {
                throw new KernelError(Outcome.FAILURE, "AK configuration can't be read");
            }
            counters[0] = readLE(Arrays.copyOfRange(plain, 0, 4));
            counters[1] = readLE(Arrays.copyOfRange(plain, 4, 8));
        }
        return counters;
    }

    private static byte[] writeConfig(ICryptoLayer crypto, long[] counters) {
        // Each counter is cut to 4 bytes, so the pair always wraps to 8 bytes that readConfig
        // accepts.
        return crypto.wrapObject(concat(le(4, counters[0]), le(4, counters[1])));
    }

    /** UAF algorithm of the crypto layer's key: 1 SECP256R1_ECDSA_SHA256_RAW, 8 RSA PKCS#1 SHA256 raw. */
    private static int signAlg(byte calId) {
        // Any value but 2 gives 1.
        return calId == 2 ? 8 : 1;
    }

    /** UAF public key encoding: 0x100 ECC_X962_RAW, 0x102 RSA_2048_RAW. */
    private static int keyEncoding(byte calId) {
        return calId == 2 ? 0x102 : 0x100;
    }

    private static byte[] required(Map<Short, List<byte[]>> in, short tag) {
        byte[] v = first(in, tag);
        // An absent field is refused with PARAMS_INVALID; a present but empty value passes.
        if (v == null) {
            throw new KernelError(Outcome.PARAMS_INVALID, String.format("field 0x%04x missing", tag));
        }
        return v;
    }

    private static byte[] statusField(Outcome outcome) {
        // The outcome's UAF command status code, as 2 bytes.
        return tlv(STATUS_CODE, le(2, outcome.getUafCmdStatusCode()));
    }

    private static byte[] status(short tag, Outcome outcome) {
        // A response holding only the status, used for refusals and unsupported commands.
        return tlv(tag, statusField(outcome));
    }

    private static byte[] sha256(byte[]... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The parts are hashed in order, as one concatenated input.
            for (byte[] p : parts) digest.update(p);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is a required algorithm on Java platforms, so this is not expected to
            // happen.
            throw new IllegalStateException(e);
        }
    }

    /** A refused command; the outcome comes from the crypto layer's status where it has one. */
    private static class KernelError extends RuntimeException {
        final Outcome outcome;

        KernelError(Outcome outcome, String message) {
            super(message);
            this.outcome = outcome;
        }

        KernelError(ICryptoLayer crypto, String message) {
            this(calOutcome(crypto), message);
        }

        private static Outcome calOutcome(ICryptoLayer crypto) {
            if (crypto instanceof KsUafCryptoLayer) {
                // The status code is read when the error is built; 0 matches nothing, and a code
                // no Outcome has gives FAILURE.
                int status = ((KsUafCryptoLayer) crypto).statusCode;
                for (Outcome o : Outcome.values()) {
                    if (status != 0 && o.getCalErrorCode() == status) {
                        return o;
                    }
                }
            }
            return Outcome.FAILURE;
        }
    }
}
