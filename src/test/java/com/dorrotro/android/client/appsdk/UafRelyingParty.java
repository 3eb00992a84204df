/*
 * Plays the relying-party server in tests: challenge and the request builders produce base64url
 * SDK messages whose protocolMessage holds one UAF request, and uafResponse and assertion unpack
 * the SDK's reply. checkRegistration verifies a registration assertion and returns a Registration
 * with key ID, public key and AAID. checkAuthentication needs that Registration to verify later
 * sign assertions, and keyIdOf turns its key ID into the text deregRequest takes. Both checks rest
 * on three helpers: tlv splits little-endian tag-length-value bytes, withHeader rebuilds the tag
 * and length that were signed, and toDer turns raw r||s signatures into the DER form Java's
 * Signature verifies.
 */
package com.dorrotro.android.client.appsdk;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Test helper: what a UAF relying party server does with the app SDK's messages. Builds the
 * server's UAF requests (wrapped in the SDK's base64url message) and checks the client's
 * assertions with the registered public key.
 */
final class UafRelyingParty {
    /**
     * Goes into every request header built by header(), so all requests name the same appID.
     */
    static final String APP_ID = "https://rp.example.com/uaf/facets";
    /**
     * Base64url with no padding and no line breaks, the form used for every message and challenge
     * this class encodes.
     */
    private static final int B64 = Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE;

    /**
     * 32 random bytes encode to 43 base64url characters (256 bits / 6 rounds up), since no padding
     * is added.
     */
    static String challenge() {
        byte[] c = new byte[32];
        new java.security.SecureRandom().nextBytes(c);
        return Base64.encodeToString(c, B64);
    }

    /** The protocol (e.g. "uaf_1.1") the SDK's init message offers first. */
    static String protocol(String initMessage) throws Exception {
        JSONObject message = new JSONObject(new String(Base64.decode(initMessage, Base64.URL_SAFE), StandardCharsets.UTF_8));
        // Throws a JSONException if the init message has no sdk.protocols entry or the first one
        // lacks protocolVersion.
        return message.getJSONObject("sdk").getJSONArray("protocols").getJSONObject(0).getString("protocolVersion");
    }

    static String regRequest(String protocol, String challenge, String acceptedCriteria) throws Exception {
        // An empty disallowed string yields "disallowed":[] in the policy JSON.
        return regRequest(protocol, challenge, acceptedCriteria, "");
    }

    /** A registration request whose policy also names disallowed criteria (e.g. the user's keys). */
    static String regRequest(String protocol, String challenge, String acceptedCriteria, String disallowedCriteria) throws Exception {
        JSONObject r = header(protocol, "Reg");
        r.put("challenge", challenge);
        r.put("username", "alice");
        // Criteria strings are spliced into the JSON text as-is, so they must be JSON objects
        // separated by commas, and all accepted criteria land in the single inner array.
        r.put("policy", new JSONObject("{\"accepted\":[[" + acceptedCriteria + "]],\"disallowed\":[" + disallowedCriteria + "]}"));
        // protocolMessage is the JSON text of a one-element array holding this request.
        return wrap(protocol, "INIT_REG", new JSONArray().put(r).toString());
    }

    static String authRequest(String protocol, String challenge, String acceptedCriteria, String transactionText) throws Exception {
        JSONObject r = header(protocol, "Auth");
        r.put("challenge", challenge);
        r.put("policy", new JSONObject("{\"accepted\":[[" + acceptedCriteria + "]]}"));
        // A transaction entry is added only when text is given; its content is the UTF-8 text in
        // base64url.
        if (transactionText != null) {
            r.put("transaction", new JSONArray().put(new JSONObject().put("contentType", "text/plain")
                    .put("content", Base64.encodeToString(transactionText.getBytes(StandardCharsets.UTF_8), B64))));
        }
        return wrap(protocol, "INIT_AUTH", new JSONArray().put(r).toString());
    }

    static String deregRequest(String protocol, String aaid, String keyID) throws Exception {
        JSONObject r = header(protocol, "Dereg");
        r.put("authenticators", new JSONArray().put(new JSONObject().put("aaid", aaid).put("keyID", keyID)));
        // Unlike wrap(), deregistration uses a protocolMessages array that pairs each protocol
        // with its message, under operation DELETE_REG.
        JSONObject message = new JSONObject().put("version", "1.0").put("operation", "DELETE_REG")
                .put("protocolMessages", new JSONArray().put(new JSONObject().put("protocol", protocol)
                        .put("protocolMessage", new JSONArray().put(r).toString())));
        return Base64.encodeToString(message.toString().getBytes(StandardCharsets.UTF_8), B64);
    }

    private static JSONObject header(String protocol, String op) throws Exception {
        // The minor version is the text after the first dot: "uaf_1.1" has its dot at index 5, so
        // substring gives "1" and minor is 1; a protocol string with no dot parses as a whole and
        // throws NumberFormatException. Major is always 1.
        int minor = Integer.parseInt(protocol.substring(protocol.indexOf('.') + 1));
        return new JSONObject().put("header", new JSONObject()
                .put("upv", new JSONObject().put("major", 1).put("minor", minor))
                .put("op", op).put("appID", APP_ID).put("serverData", "session-1"));
    }

    private static String wrap(String protocol, String operation, String uafMessage) throws Exception {
        JSONObject message = new JSONObject().put("version", "1.0").put("operation", operation)
                .put("protocol", protocol).put("protocolMessage", uafMessage);
        return Base64.encodeToString(message.toString().getBytes(StandardCharsets.UTF_8), B64);
    }

    /** The first UAF response of the SDK's message to the server. */
    static JSONObject uafResponse(String sdkMessage) throws Exception {
        JSONObject message = new JSONObject(new String(Base64.decode(sdkMessage, Base64.URL_SAFE), StandardCharsets.UTF_8));
        // protocolMessage is itself JSON array text, so it is parsed a second time and only its
        // first response is returned.
        return new JSONArray(message.getString("protocolMessage")).getJSONObject(0);
    }

    static byte[] assertion(JSONObject uafResponse) throws Exception {
        // Only the first assertion of the response is decoded.
        return Base64.decode(uafResponse.getJSONArray("assertions").getJSONObject(0).getString("assertion"), Base64.URL_SAFE);
    }

    /** A registration the server keeps: key ID, public key, AAID. */
    static final class Registration {
        final byte[] keyID;
        final PublicKey publicKey;
        final String aaid;

        Registration(byte[] keyID, PublicKey publicKey, String aaid) {
            this.keyID = keyID;
            this.publicKey = publicKey;
            this.aaid = aaid;
        }
    }

    /**
     * Checks a registration response: the KRD names the hash of fcParams and carries the public
     * key, and its surrogate attestation verifies with that key.
     */
    static Registration checkRegistration(JSONObject uafResponse) throws Exception {
        // tlv() flattens one level only, so each nested structure is parsed by its own tlv() call
        // on the parent's value.
        Map<Integer, byte[]> reg = tlv(assertion(uafResponse));
        Map<Integer, byte[]> assertion = tlv(reg.get(0x3E01));
        byte[] krdValue = assertion.get(0x3E03);
        Map<Integer, byte[]> krd = tlv(krdValue);
        // The server recomputes the SHA-256 of fcParams exactly as sent in the response and
        // demands the same bytes in the signed data.
        byte[] fcHash = MessageDigest.getInstance("SHA-256").digest(uafResponse.getString("fcParams").getBytes(StandardCharsets.UTF_8));
        if (!Arrays.equals(fcHash, krd.get(0x2E0A))) {
            throw new AssertionError("final challenge hash differs");
        }
        PublicKey key = ecKey(krd.get(0x2E0C));
        byte[] signature = tlv(assertion.get(0x3E08)).get(0x2E06);
        // The signature covers the tag and length too, and tlv() strips them, so withHeader
        // re-adds them to the raw signed value before verifying.
        if (!verify(key, withHeader(0x3E03, krdValue), signature)) {
            throw new AssertionError("attestation signature does not verify");
        }
        // The AAID bytes are read as UTF-8 text; the key ID stays raw and is only turned into
        // base64url by keyIdOf.
        return new Registration(krd.get(0x2E09), key, new String(krd.get(0x2E0B), StandardCharsets.UTF_8));
    }

    /** Checks a sign assertion against a registration; returns the signed data's fields. */
    static Map<Integer, byte[]> checkAuthentication(JSONObject uafResponse, Registration registration) throws Exception {
        // Unwraps two layers: the assertion bytes, then the value under 0x3E02, whose entries hold
        // the signed data and signature.
        Map<Integer, byte[]> assertion = tlv(tlv(assertion(uafResponse)).get(0x3E02));
        byte[] signedDataValue = assertion.get(0x3E04);
        Map<Integer, byte[]> signedData = tlv(signedDataValue);
        byte[] fcHash = MessageDigest.getInstance("SHA-256").digest(uafResponse.getString("fcParams").getBytes(StandardCharsets.UTF_8));
        // Both the challenge hash and the key ID must match, so an assertion signed for another
        // registration fails here before signature checking.
        if (!Arrays.equals(fcHash, signedData.get(0x2E0A)) || !Arrays.equals(registration.keyID, signedData.get(0x2E09))) {
            throw new AssertionError("signed data names another challenge or key");
        }
        if (!verify(registration.publicKey, withHeader(0x3E04, signedDataValue), assertion.get(0x2E06))) {
            throw new AssertionError("signature does not verify");
        }
        // Returns every field of the signed data, not only the checked ones, for the test to
        // inspect.
        return signedData;
    }

    static String keyIdOf(Registration registration) {
        // Gives the key ID in the base64url form that deregRequest takes as its keyID argument.
        return Base64.encodeToString(registration.keyID, B64);
    }

    private static boolean verify(PublicKey key, byte[] data, byte[] rawSignature) throws Exception {
        Signature s = Signature.getInstance("SHA256withECDSA");
        s.initVerify(key);
        s.update(data);
        // The authenticator's signature is raw r||s, but SHA256withECDSA verifies only DER, hence
        // toDer.
        return s.verify(toDer(rawSignature));
    }

    private static PublicKey ecKey(byte[] x962) throws Exception {
        AlgorithmParameters p = AlgorithmParameters.getInstance("EC");
        p.init(new ECGenParameterSpec("secp256r1"));
        // Expects a 65-byte uncompressed point: byte 0 is skipped, bytes 1 to 32 are x and bytes
        // 33 to 64 are y, each read as unsigned.
        ECPoint w = new ECPoint(new BigInteger(1, Arrays.copyOfRange(x962, 1, 33)), new BigInteger(1, Arrays.copyOfRange(x962, 33, 65)));
        // The P-256 (secp256r1) curve parameters come from AlgorithmParameters, so only the point
        // needs building.
        return KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(w, p.getParameterSpec(ECParameterSpec.class)));
    }

    private static byte[] toDer(byte[] raw) {
        // toByteArray gives minimal two's complement: a 0x00 is prepended when the top bit is set
        // and leading zeros are dropped, so each integer is 1 to 33 bytes.
        byte[] r = new BigInteger(1, Arrays.copyOfRange(raw, 0, 32)).toByteArray();
        byte[] s = new BigInteger(1, Arrays.copyOfRange(raw, 32, 64)).toByteArray();
        // Six header bytes: SEQUENCE tag and length, plus tag and length for each INTEGER. With a
        // 33-byte r and a 32-byte s, the content is 4+33+32=69 and the array is 71 bytes; at most
        // 70 content bytes always fit a one-byte length.
        ByteBuffer b = ByteBuffer.allocate(6 + r.length + s.length);
        b.put((byte) 0x30).put((byte) (4 + r.length + s.length));
        b.put((byte) 2).put((byte) r.length).put(r).put((byte) 2).put((byte) s.length).put(s);
        return b.array();
    }

    static byte[] withHeader(int tag, byte[] value) {
        // Little-endian 2-byte tag, then 2-byte length, then the value: tag 0x3E03 with a 10-byte
        // value starts 03 3E 0A 00.
        return ByteBuffer.allocate(4 + value.length).order(ByteOrder.LITTLE_ENDIAN)
                .putShort((short) tag).putShort((short) value.length).put(value).array();
    }

    /**
     * Duplicate tags keep the last value; trailing bytes too short for a header are ignored; empty
     * input gives an empty map; a length past the end throws BufferUnderflowException.
     */
    static Map<Integer, byte[]> tlv(byte[] data) {
        Map<Integer, byte[]> out = new HashMap<>();
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        while (b.remaining() >= 4) {
            // Masking with 0xffff reads tags and lengths as unsigned, so 0x8000 and above don't
            // turn negative.
            int tag = b.getShort() & 0xffff;
            byte[] v = new byte[b.getShort() & 0xffff];
            b.get(v);
            out.put(tag, v);
        }
        return out;
    }
}
