package com.dorrotro.android.client.asm.core;

import com.dorrotro.android.client.asm.sdk.IAKDigestMethod;
import com.dorrotro.android.client.utils.Logger;

import java.security.MessageDigest;

/**
 * Implementation of IAKDigestMethod interface
 *
 */
public class AKDigestMethod implements IAKDigestMethod {
    private static final String TAG = AKDigestMethod.class.getSimpleName();

    /**
     * This stays null if SHA-256 is unavailable, and the failure is only logged.
     */
    private MessageDigest messageDigest = null;

    public AKDigestMethod() {
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (Exception e) {
            Logger.e(TAG, "Failed to getting digest algorithm for AK", e);
        }
    }

    /**
     * see AK documentation for definition
     */
    @Override
    public String getAlgorithm() {
        // This must name the same algorithm the constructor requests.
        return "SHA-256";
    }

    /**
     * see AK documentation for definition
     */
    @Override
    public void update(byte[] data) {
        messageDigest.update(data);
    }

    /**
     * see AK documentation for definition
     */
    @Override
    public byte[] digest() {
        // Per MessageDigest, this finishes the hash and resets it, so the next update starts a new
        // digest.
        return messageDigest.digest();
    }

    /**
     * see AK documentation for definition
     */
    @Override
    public byte[] digest(byte[] data) {
        // The data is added to any earlier updates before the hash is finished and reset.
        return messageDigest.digest(data);
    }
}
