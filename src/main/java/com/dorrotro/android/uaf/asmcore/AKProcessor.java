/*
 * Translates between the ASM's request objects and the TLV byte commands of an authenticator
 * kernel. The AAID given to getAKInfo is kept and passed by every later processAK. processAK
 * encodes one command and sends it with a side-data map that the kernel can also write into. It
 * then decodes the status, the assertion, the new registration or the list of users. The other
 * public methods hash their inputs with the kernel's own digest method before they go into a
 * command.
 */
package com.dorrotro.android.uaf.asmcore;

import android.util.Base64;

import com.dorrotro.android.client.asm.api.AsmException;
import com.dorrotro.android.client.asm.api.uaf.json.AuthenticatorInfo;
import com.dorrotro.android.client.asm.api.uaf.json.Version;
import com.dorrotro.android.client.asm.core.MatcherParamsHelper.AuthenticatorMatcherType;
import com.dorrotro.android.client.asm.core.uaf.AuthenticatorCore;
import com.dorrotro.android.client.asm.sdk.AuthenticatorException;
import com.dorrotro.android.client.asm.sdk.IAKDigestMethod;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorKernel;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorKernel.AKDataKeys;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.utils.Charsets;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.client.utils.Outcome;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import static com.dorrotro.android.uaf.asmcore.TLVCommandEncoder.*;

/**
 * The ASM side of an authenticator kernel (AK): builds the UAFV1TLV commands GetInfo (0x3401),
 * Register (0x3402), Sign (0x3403) and Deregister (0x3404) from the ASM's request, hands them to
 * the kernel and reads its answers. Also prepares what the ASM hashes for the kernel: the final
 * challenge, the transaction confirmation token and the key handle access token.
 */
public class AKProcessor {
    private static final String TAG = AKProcessor.class.getSimpleName();
    /**
     * base64url without padding or line breaks, used for the assertion, key ID and key handle
     * strings.
     */
    private static final int B64 = Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE;
    /** authenticatorType bits of the GetInfo metadata. */
    static final int TYPE_SECOND_FACTOR = 0x01, TYPE_ROAMING = 0x02, TYPE_EXPECT_APPID = 0x20;

    private final IAuthenticatorKernel kernel;
    /**
     * Null until getAKInfo sets it. processAK passes AAID to the kernel only once it is set.
     */
    private String aaid;

    public AKProcessor(IAuthenticatorKernel kernel) {
        this.kernel = kernel;
    }

    public static class AkAuthnrInfo {
        public static class AdditionalInfo {
            /** The kernel wants the AppID in its commands (else only in the access token). */
            public boolean expectAPPID;
        }

        public AuthenticatorInfo generalInfo = new AuthenticatorInfo();
        public AdditionalInfo additionalInfo = new AdditionalInfo();
    }

    /**
     * Filled through chained setters that return this. Byte-array fields left null are left out of
     * the command. authenticatorIndex is always sent, 0 by default, and attestationType is sent
     * only for Register.
     */
    public static class AKRequestParams {
        private short cmd;
        private byte authenticatorIndex;
        private byte[] appID, finalChallenge, ksAttestationChallenge, userName, khAccessToken, userVerifyToken,
                additionalAKArgument, transaction, transactionConfirmationToken, keyID;
        private short attestationType;
        private IMatcher.MatcherInParams matcherInParams;
        private IAuthenticatorDescriptor descriptor;
        private AuthenticatorMatcherType matcherType;
        private List<IMatcher.Extension> extensions;
        public List<byte[]> keyHandles;

        public AKRequestParams setCmd(short cmd) { this.cmd = cmd; return this; }
        public AKRequestParams setAuthenticatorIndex(byte index) { this.authenticatorIndex = index; return this; }
        public AKRequestParams setAppID(byte[] appID) { this.appID = appID; return this; }
        public AKRequestParams setFinalChallenge(byte[] fc) { this.finalChallenge = fc; return this; }
        public AKRequestParams setKSAttestationChallenge(byte[] c) { this.ksAttestationChallenge = c; return this; }
        public AKRequestParams setUserName(byte[] userName) { this.userName = userName; return this; }
        public AKRequestParams setKHAccessToken(byte[] token) { this.khAccessToken = token; return this; }
        public AKRequestParams setUserVerifyToken(byte[] token) { this.userVerifyToken = token; return this; }
        public AKRequestParams setAdditionalAKArgument(byte[] arg) { this.additionalAKArgument = arg; return this; }
        public AKRequestParams setTransaction(byte[] transaction) { this.transaction = transaction; return this; }
        public AKRequestParams setTransactionConfirmationToken(byte[] t) { this.transactionConfirmationToken = t; return this; }
        public AKRequestParams setKeyID(byte[] keyID) { this.keyID = keyID; return this; }
        public AKRequestParams setAttestationType(short type) { this.attestationType = type; return this; }
        public AKRequestParams setMatcherInParams(IMatcher.MatcherInParams p) { this.matcherInParams = p; return this; }
        public AKRequestParams setAuthenticatorDescriptor(IAuthenticatorDescriptor d) { this.descriptor = d; return this; }
        public AKRequestParams setMatcherType(AuthenticatorMatcherType t) { this.matcherType = t; return this; }
        public AKRequestParams setExtensions(List<IMatcher.Extension> e) { this.extensions = e; return this; }
        public AKRequestParams setKeyHandles(List<byte[]> keyHandles) { this.keyHandles = keyHandles; return this; }
    }

    public static class AKResponseParams {
        /**
         * Starts at FAILURE, so any path that never reads a status reports failure.
         */
        private Outcome outcome = Outcome.FAILURE;
        /** base64url assertion (Register, Sign with one key). */
        public String assertion;
        /** base64url key attestation chain, null without one. */
        public String KSAttestationX509;
        /** Kernel state to keep in the authenticator database, null when unchanged. */
        public byte[] additionalAKInfoToBeStored;
        /** The new registration (keyID, keyHandle) of a Register. */
        public AuthenticatorDatabase.RegistrationRecord regToBeStored;
        /** User names and key handles of a Sign that matched several keys. */
        public List<AuthenticatorCore.Username> usernames = new ArrayList<>();

        public Outcome getOutcome() {
            return outcome;
        }
    }

    /** GetInfo of the kernel; aaid is the AAID the AK selector chose. */
    public AkAuthnrInfo getAKInfo(String aaid) {
        // Stored before the call, so the AAID is set even if GetInfo then throws.
        this.aaid = aaid;
        byte[] answer;
        try {
            // GetInfo carries an empty body and an empty side-data map. A kernel
            // AuthenticatorException becomes an AsmException with outcome FAILURE.
            answer = kernel.processRequest(tlv(GETINFO_CMD, new byte[0]), new EnumMap<AKDataKeys, Object>(AKDataKeys.class));
        } catch (AuthenticatorException e) {
            throw new AsmException(Outcome.FAILURE, "GetInfo failed", e);
        }
        Map<Short, List<byte[]>> fields = parse(unwrap(answer, GETINFO_CMD_RESPONSE));
        Outcome status = Outcome.fromUafCmdStatusCode((short) readLE(first(fields, STATUS_CODE)));
        // A non-success status from the kernel is thrown with that same outcome rather than
        // FAILURE.
        if (status != Outcome.SUCCESS) {
            throw new AsmException(status, "GetInfo failed");
        }
        Map<Short, List<byte[]>> a = parse(first(fields, AUTHENTICATOR_INFO));
        // The metadata fields are read at fixed offsets. The type is at 0 (2 bytes) and
        // userVerification at 3 (4 bytes). keyProtection, matcherProtection, tcDisplay and
        // authenticationAlgorithm follow at 7, 9, 11 and 13 (2 bytes each). Byte 2 is not read,
        // and m must hold at least 15 bytes or slice throws.
        byte[] m = first(a, AUTHENTICATOR_METADATA);
        AkAuthnrInfo info = new AkAuthnrInfo();
        AuthenticatorInfo g = info.generalInfo;
        g.authenticatorIndex = (short) readLE(first(a, AUTHENTICATOR_INDEX));
        g.aaid = new String(first(a, AAID), Charsets.utf8Charset);
        int type = (int) readLE(slice(m, 0, 2));
        g.isSecondFactorOnly = (type & TYPE_SECOND_FACTOR) != 0;
        g.isRoamingAuthenticator = (type & TYPE_ROAMING) != 0;
        info.additionalInfo.expectAPPID = (type & TYPE_EXPECT_APPID) != 0;
        g.userVerification = readLE(slice(m, 3, 4));
        g.keyProtection = (short) readLE(slice(m, 7, 2));
        g.matcherProtection = (short) readLE(slice(m, 9, 2));
        g.tcDisplay = (short) readLE(slice(m, 11, 2));
        g.authenticationAlgorithm = (short) readLE(slice(m, 13, 2));
        byte[] contentType = first(a, TC_DISPLAY_CONTENT_TYPE);
        // The content type field may be missing, in which case tcDisplayContentType stays null.
        g.tcDisplayContentType = contentType == null ? null : new String(contentType, Charsets.utf8Charset);
        g.assertionScheme = new String(first(a, ASSERTION_SCHEME), Charsets.utf8Charset);
        g.attestationTypes = new ArrayList<>();
        // Every ATTESTATION_TYPE entry in the answer becomes one attestation type.
        for (byte[] t : a.get(ATTESTATION_TYPE)) {
            g.attestationTypes.add((short) readLE(t));
        }
        // ASM versions 1.0 and 1.1 and an empty extension list are fixed here, not read from the
        // kernel.
        g.asmVersions = new ArrayList<>(Arrays.asList(new Version((short) 1, (short) 0), new Version((short) 1, (short) 1)));
        g.supportedExtensionIDs = new ArrayList<>();
        return info;
    }

    /** The final challenge hash the kernel signs (digest of the FinalChallengeParams string). */
    public byte[] prepareFinalChallenge(String finalChallenge) {
        // A null final challenge is passed through as null instead of being hashed.
        if (finalChallenge == null) {
            return null;
        }
        // Hashes the UTF-8 bytes of the string with the kernel's digest method.
        return kernel.getDigestMethod().digest(finalChallenge.getBytes(Charsets.utf8Charset));
    }

    /** Proof that the ASM showed the transaction: digest of transaction and final challenge hash. */
    public byte[] prepareTCToken(byte[] transaction, byte[] finalChallenge) {
        IAKDigestMethod digest = kernel.getDigestMethod();
        // The transaction is fed first and the final challenge hash last, so the token covers both
        // in that order.
        digest.update(transaction);
        return digest.digest(finalChallenge);
    }

    /**
     * KHAccessToken: digest of AppID, and for a bound authenticator of the ASM token and the
     * caller ID too, so only this ASM and this caller reach the keys. A given token is used as is.
     */
    public byte[] getKHAccessToken(String appID, byte[] callerId, boolean roaming, byte[] asmToken, byte[] khToken) {
        // A token given by the caller takes precedence and skips the hashing.
        if (khToken != null) {
            return khToken;
        }
        IAKDigestMethod digest = kernel.getDigestMethod();
        digest.update(appID.getBytes(Charsets.utf8Charset));
        // Example: for a roaming authenticator only the AppID is hashed. For a bound one, the ASM
        // token and then the caller ID follow, each only when it is non-null.
        if (!roaming) {
            if (asmToken != null) digest.update(asmToken);
            if (callerId != null) digest.update(callerId);
        }
        return digest.digest();
    }

    /** Runs one command on the kernel; the outcome tells how it went. */
    public AKResponseParams processAK(AKRequestParams p) {
        AKResponseParams r = new AKResponseParams();
        // The side-data map goes to the kernel with the command and is read back afterwards, since
        // the kernel can put its key attestation into it.
        Map<AKDataKeys, Object> data = new EnumMap<>(AKDataKeys.class);
        if (aaid != null) data.put(AKDataKeys.AAID, aaid);
        if (p.appID != null) data.put(AKDataKeys.APPID, p.appID);
        if (p.matcherInParams != null) data.put(AKDataKeys.MATCHER_IN_PARAMS, p.matcherInParams);
        if (p.descriptor != null) data.put(AKDataKeys.DESCRIPTOR, p.descriptor);
        if (p.ksAttestationChallenge != null) data.put(AKDataKeys.KSATTESTATIONCHALLENGE, p.ksAttestationChallenge);
        // Fields are encoded in this fixed order. Each optional field that is not set is passed as
        // null, and the attestation type is encoded only for a Register command.
        byte[] fields = concat(
                tlv(AUTHENTICATOR_INDEX, new byte[]{p.authenticatorIndex}),
                p.appID == null ? null : tlv(APPID, p.appID),
                p.finalChallenge == null ? null : tlv(FINAL_CHALLENGE_HASH, p.finalChallenge),
                p.userName == null ? null : tlv(USERNAME, p.userName),
                p.cmd == REGISTER_CMD ? tlv(ATTESTATION_TYPE, le(2, p.attestationType)) : null,
                p.khAccessToken == null ? null : tlv(KEYHANDLE_ACCESS_TOKEN, p.khAccessToken),
                p.userVerifyToken == null ? null : tlv(USERVERIFY_TOKEN, p.userVerifyToken),
                p.transaction == null ? null : tlv(TRANSACTION_CONTENT, p.transaction),
                p.transactionConfirmationToken == null ? null : tlv(TC_TOKEN, p.transactionConfirmationToken),
                p.keyID == null ? null : tlv(KEYID, p.keyID),
                p.additionalAKArgument == null ? null : tlv(AK_CONFIG, p.additionalAKArgument));
        // Each key handle becomes its own KEYHANDLE field, placed after all the others.
        if (p.keyHandles != null) {
            for (byte[] kh : p.keyHandles) {
                fields = concat(fields, tlv(KEYHANDLE, kh));
            }
        }
        // The answer tag is the command plus 0x200. For example, Register 0x3402 expects 0x3602
        // and Sign 0x3403 expects 0x3603.
        short responseTag = (short) (p.cmd + 0x200);
        try {
            byte[] answer = kernel.processRequest(tlv(p.cmd, fields), data);
            Map<Short, List<byte[]>> out = parse(unwrap(answer, responseTag));
            r.outcome = Outcome.fromUafCmdStatusCode((short) readLE(first(out, STATUS_CODE)));
            // AK_CONFIG and the attestation are taken before the status check, so they are
            // returned even when the command failed.
            byte[] config = first(out, AK_CONFIG);
            r.additionalAKInfoToBeStored = config;
            Object attestation = data.get(AKDataKeys.KSATTESTATIONX509);
            r.KSAttestationX509 = attestation instanceof String ? (String) attestation : null;
            if (r.outcome != Outcome.SUCCESS) {
                return r;
            }
            byte[] reg = first(out, REG_ASSERTION);
            byte[] auth = first(out, AUTH_ASSERTION);
            if (reg != null) {
                // The assertion is wrapped in its REG_ASSERTION tag again before encoding, so the
                // string holds the whole TLV.
                r.assertion = Base64.encodeToString(tlv(REG_ASSERTION, reg), B64);
                // The key ID comes from the KRD nested inside the registration assertion. The key
                // handle comes from the top level of the answer.
                Map<Short, List<byte[]>> krd = parse(first(parse(reg), KRD));
                r.regToBeStored = new AuthenticatorDatabase.RegistrationRecord();
                r.regToBeStored.keyID = Base64.encodeToString(first(krd, KEYID), B64);
                r.regToBeStored.keyHandle = Base64.encodeToString(first(out, KEYHANDLE), B64);
            } else if (auth != null) {
                r.assertion = Base64.encodeToString(tlv(AUTH_ASSERTION, auth), B64);
            } else if (out.containsKey(USERNAME_AND_KEYHANDLE)) {
                for (byte[] entry : out.get(USERNAME_AND_KEYHANDLE)) {
                    Map<Short, List<byte[]>> e = parse(entry);
                    r.usernames.add(new AuthenticatorCore.Username(new String(first(e, USERNAME), Charsets.utf8Charset),
                            Base64.encodeToString(first(e, KEYHANDLE), B64), 0));
                }
            }
        } catch (AuthenticatorException | IllegalArgumentException e) {
            // A kernel AuthenticatorException, or an IllegalArgumentException raised while the
            // command is built or read, is logged with the command code and turns into outcome
            // FAILURE. The partly filled response is still returned.
            Logger.e(TAG, String.format("AK command 0x%04x failed", p.cmd), e);
            r.outcome = Outcome.FAILURE;
        }
        return r;
    }

    public void postProcessAK() {
        kernel.postProcess();
    }

    /**
     * Copies length bytes starting at offset. A range past the end of b makes System.arraycopy
     * throw an IndexOutOfBoundsException.
     */
    private static byte[] slice(byte[] b, int offset, int length) {
        byte[] out = new byte[length];
        System.arraycopy(b, offset, out, 0, length);
        return out;
    }
}
