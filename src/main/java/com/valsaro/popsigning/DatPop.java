/*
 * Builds an RS256-style JWT whose payload carries ehts and edts values along with issue and expiry
 * times. The times come from a shared NetworkTimeManager. getJwt base64-encodes the header and
 * payload, then signs the joined string with the device RSA private key through sign. It checks
 * the signature with the matching public key through verify, logs the result and appends the
 * encoded signature.
 */
package com.valsaro.popsigning;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

import org.json.JSONException;
import org.json.JSONObject;

public class DatPop {

    /**
     * Copied unchanged into the ehts claim.
     */
    String ehts;
    String edts;
    /**
     * Static and shared by every instance; getJwt re-initialises it on every call.
     */
    public static final NetworkTimeManager timeManager = new NetworkTimeManager();

    public DatPop(String ehts, String edts) {
        this.ehts = ehts;
        this.edts = edts;
    }

    /**
     * Signs the UTF-8 bytes of textToSign with SHA-256/RSA using RsaKeyPairHelper's private key.
     * The checked crypto and encoding exceptions are wrapped in a plain Exception.
     */
    byte[] sign(final String textToSign, final Context context) throws Exception {
        try {

            Signature privateSignature = Signature.getInstance("SHA256withRSA");
            RsaKeyPairHelper keyPairHelper = new RsaKeyPairHelper();
            PrivateKey privKey = keyPairHelper.getDevicePrivatekKey(context);
            privateSignature.initSign(privKey);
            privateSignature.update(textToSign.getBytes("UTF8"));
            return privateSignature.sign();
        } catch (SignatureException | NoSuchAlgorithmException | InvalidKeyException | UnsupportedEncodingException e) {
            // You should catch only Checked Exceptions and rethrow
            throw new Exception(e);
        }
    }

    /**
     * Checks the signature against RsaKeyPairHelper's public key. It returns false on a mismatch
     * and wraps the checked crypto exceptions.
     */
    boolean verify(final String originalOriginalString, byte[] signed, final Context context) throws Exception {
        try {

            Signature publicSignature = Signature.getInstance("SHA256withRSA");
            RsaKeyPairHelper keyPairHelper = new RsaKeyPairHelper();
            PublicKey pubKey = keyPairHelper.getDevicePublickKey(context);
            publicSignature.initVerify(pubKey);
            publicSignature.update(originalOriginalString.getBytes());
            return publicSignature.verify(signed);
        } catch (SignatureException | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new Exception(e);
        }
    }

    /**
     * Result is header.payload.signature, each part encoded by CryptoUtils.jwt_encode_base64.
     */
    public String getJwt(final Context context) throws Exception {
        String jwtHeader = "{ \"alg\": \"RS256\" }";

        JSONObject payload_json = new JSONObject();

        // NetworkTimeUtil.init returns its singleton, and init may start a background time fetch
        // through captureRemoteTime. The timeNow call below uses whatever is available now and
        // does not wait for that fetch.
        timeManager.init(NetworkTimeUtil.init(context));
        try {
            // Example: timeNow 5,000,500 ms gives iat 5000 and exp (5,000,500 + 3,600,000) / 1000
            // = 8600. If timeNow returns 0, then iat is 0 and exp is 3600.
            long timeNow = timeManager.timeNow();
            payload_json.put("iat", timeNow / 1000);
            // token expires one hour after issue
            payload_json.put("exp", (timeNow + 3600000L) / 1000);
            payload_json.put("ehts", ehts);
            payload_json.put("edts", edts);
        } catch (JSONException e) {
            throw new Exception(e);
        }

        String jwtBody = payload_json.toString();
        String signwithouth = CryptoUtils.jwt_encode_base64(jwtHeader.getBytes()) + "." + CryptoUtils.jwt_encode_base64(jwtBody.getBytes());

        byte[] signed = sign(signwithouth, context);
        // The result is only logged; the token is returned whether or not verification succeeds.
        boolean verify = verify(signwithouth, signed, context);

        Log.d("DatPop", "getJwt: verified = " + verify);

        // The signature is appended after the signed string, giving three dot-separated parts.
        signwithouth = signwithouth + "." + CryptoUtils.jwt_encode_base64(signed);

        return signwithouth;
    }

}
