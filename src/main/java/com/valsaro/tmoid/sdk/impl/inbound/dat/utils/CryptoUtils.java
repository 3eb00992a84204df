/*
 * Static helpers for a Diffie-Hellman exchange on one fixed group, plus hex, random-byte and PEM
 * conversions and a small JWT reader. Key-pair generation and both server-key decoders build their
 * keys from the same two constants, so keys made here and keys decoded from the server's values
 * share one group. The encoded-key decoders take the group from the encoding itself instead. A JWT
 * must be parsed before its payload is read.
 */
package com.valsaro.tmoid.sdk.impl.inbound.dat.utils;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPrivateKeySpec;
import javax.crypto.spec.DHPublicKeySpec;

/**
 * Key, hex and token helpers of the DAT exchange. The Diffie-Hellman group is the 2048-bit MODP
 * group 14 of RFC 3526.
 */
public final class CryptoUtils {

    /**
     * Parsed from hexadecimal digits (radix 16). Key generation, decodeServerPuk and
     * decodeServerPrk all read it, so editing it changes the group for all three at once.
     */
    public static final BigInteger MODP_GROUP14_P = new BigInteger(
            "FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74020BBEA63B139B22514A0879"
            + "8E3404DDEF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B"
            + "0BFF5CB6F406B7EDEE386BFB5A899FA5AE9F24117C4B1FE649286651ECE45B3DC2007CB8A163BF0598DA4836"
            + "1C55D39A69163FA8FD24CF5F83655D23DCA3AD961C62F356208552BB9ED529077096966D670C354E4ABC9804"
            + "F1746C08CA18217C32905E462E36CE3BE39E772C180E86039B2783A2EC07A28FB5C55DF06F4C52C9DE2BCBF6"
            + "955817183995497CEA956AE515D2261898FA051015728E5A8AACAA68FFFFFFFFFFFFFFFF", 16);
    /**
     * The generator paired with the prime above in every DHParameterSpec and key spec built here.
     */
    public static final BigInteger MODP_GROUP14_G = BigInteger.valueOf(2);

    /**
     * A lowercase digit table indexed by a 4-bit value, so bytesToHexString emits only lowercase
     * hex.
     */
    private static final char[] HEX = "0123456789abcdef".toCharArray();
    /**
     * A single SecureRandom shared by every generateRandomBlob call.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private CryptoUtils() {
    }

    public static KeyPair generateDiffieHellmanModP14Keypair()
            throws NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // Checked exceptions from getInstance and initialize reach the caller unwrapped.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("DH");
        generator.initialize(new DHParameterSpec(MODP_GROUP14_P, MODP_GROUP14_G));
        return generator.generateKeyPair();
    }

    /**
     * The key's X.509 encoding as PEM, 64 characters a line.
     */
    public static String puKToPem(PublicKey publicKey) {
        // NO_WRAP gives one unbroken line, so the loop below does the 64-character splitting
        // itself.
        String base64 = Base64.encodeToString(publicKey.getEncoded(), Base64.NO_WRAP);
        StringBuilder pem = new StringBuilder("-----BEGIN PUBLIC KEY-----\n");
        // A 150-character string gives lines of 64, 64 and 22 characters, each ending in a
        // newline. Math.min keeps the last slice inside the string.
        for (int i = 0; i < base64.length(); i += 64) {
            pem.append(base64, i, Math.min(base64.length(), i + 64)).append('\n');
        }
        // The footer line gets no trailing newline.
        return pem.append("-----END PUBLIC KEY-----").toString();
    }

    public static PrivateKey decodePrK(byte[] encoded) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Expects PKCS#8 bytes. The group comes from the encoding, not from the constants above.
        return KeyFactory.getInstance("DH").generatePrivate(new PKCS8EncodedKeySpec(encoded));
    }

    public static PublicKey decodePubK(byte[] encoded) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Expects X.509 bytes, the same form that puKToPem wraps. Malformed input throws
        // InvalidKeySpecException.
        return KeyFactory.getInstance("DH").generatePublic(new X509EncodedKeySpec(encoded));
    }

    /**
     * The server's public value y, Base64 of its two's-complement bytes.
     */
    public static DHPublicKey decodeServerPuk(String keyString) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // BigInteger reads the bytes as big-endian two's complement. A first byte of 0x80 or more
        // makes the value negative, so a positive value needs a leading zero byte.
        BigInteger y = new BigInteger(Base64.decode(keyString, Base64.NO_WRAP));
        return (DHPublicKey) KeyFactory.getInstance("DH")
                .generatePublic(new DHPublicKeySpec(y, MODP_GROUP14_P, MODP_GROUP14_G));
    }

    /**
     * A private value x, Base64 of its two's-complement bytes.
     */
    public static DHPrivateKey decodeServerPrk(String keyString) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The same two's-complement rule as in decodeServerPuk applies to x.
        BigInteger x = new BigInteger(Base64.decode(keyString, Base64.NO_WRAP));
        return (DHPrivateKey) KeyFactory.getInstance("DH")
                .generatePrivate(new DHPrivateKeySpec(x, MODP_GROUP14_P, MODP_GROUP14_G));
    }

    public static String bytesToHexString(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Shifting a signed byte sign-extends, so the mask keeps the index within 0 to 15.
            // Byte -1 (0xFF) gives 'f' and then 'f'.
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

    /**
     * @param hex an even number of hex digits
     */
    public static byte[] hexStringToByteArray(String hex) {
        // Integer division drops a trailing odd digit, so "0a1" gives one byte.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each two-digit slice parses to 0 to 255 and the cast wraps it: "0a1f" gives {10,
            // 31}, and "ff" gives -1. A non-hex digit throws NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * The first {@code bits} bits (whole bytes) of the array.
     */
    public static byte[] shortenByteArray(byte[] bytes, int bits) {
        // bits / 8 rounds down, so 100 bits keep 12 bytes. A length past the end of the array pads
        // with zero bytes, and bits below -7 throw NegativeArraySizeException.
        return Arrays.copyOf(bytes, bits / 8);
    }

    public static byte[] generateRandomBlob(int length) {
        // Length 0 gives an empty array; a negative length throws NegativeArraySizeException here.
        byte[] blob = new byte[length];
        RANDOM.nextBytes(blob);
        return blob;
    }

    /**
     * A JSON Web Token in compact form; {@link #parse()} decodes its header and payload (the
     * signature is not checked).
     */
    public static class JWT {

        private final String token;
        /**
         * Null until parse succeeds. A failed parse leaves the previous value in place.
         */
        private String payloadString;

        public JWT(String token) {
            this.token = token;
        }

        public void parse() throws CryptoException {
            try {
                // split drops trailing empty strings, so "h.p." yields two parts, and a token with
                // an empty signature still passes the check below.
                String[] parts = token.split("\\.");
                if (parts.length < 2) {
                    throw new IllegalArgumentException("not a JWT: " + parts.length + " part(s)");
                }
                // Uses the URL-safe alphabet with no padding and no line breaks, matching the
                // compact JWT form.
                int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
                // The header is decoded only so that bad Base64 in it fails the parse; the decoded
                // bytes are discarded.
                Base64.decode(parts[0], flags);
                payloadString = new String(Base64.decode(parts[1], flags), StandardCharsets.UTF_8);
            } catch (RuntimeException e) {
                // Both the part-count check and Base64.decode throw IllegalArgumentException,
                // which reaches callers as CryptoException.
                throw new CryptoException(e);
            }
        }

        public String getPayloadString() {
            // Null while parse has not yet succeeded.
            return payloadString;
        }
    }
}
