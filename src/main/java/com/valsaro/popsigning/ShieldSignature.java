/*
 * Hashes a string's UTF-8 bytes with the chosen SHA algorithm and returns the digest as lowercase
 * hex at the digest's full width. Null input is hashed as the empty string, and failures are
 * rethrown wrapped in Exception.
 */
package com.valsaro.popsigning;

import java.math.BigInteger;
import java.security.MessageDigest;

/*Create a hex hash string for shield data.*/
public class ShieldSignature {

    public enum HashAlgorithm {
        SHA1 ("SHA-1", 160),
        SHA256 ("SHA-256", 256),
        SHA384 ("SHA-384", 384),
        SHA512 ("SHA-512", 512);

        private final String algorithmName;
        private final int digestSize;
        HashAlgorithm(String algorithmName, int digestSize) {
            this.algorithmName = algorithmName;
            this.digestSize = digestSize;
        }
        public String getName() {
            return algorithmName;
        }
        public int getDigestSize() {
            return digestSize;
        }
    }

    public static String getHash(HashAlgorithm algorithm, String data) throws Exception {
        final String dataToHash = data != null ? data : "";
        // Each hex digit carries 4 bits, so the 256 bits of SHA-256 become 64 characters.
        final int digestSizeInHexString =  algorithm.getDigestSize() / 4;
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance(algorithm.getName());
            byte[] hash = digest.digest(dataToHash.getBytes("UTF-8"));
            // BigInteger drops leading zero bytes, so zero padding to the full width restores
            // them; a digest starting with byte 0x0a prints as "0a…" rather than "a…".
            final String format = "%0" + digestSizeInHexString + "x";
            return  String.format(format, new BigInteger(1, hash));
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

}
