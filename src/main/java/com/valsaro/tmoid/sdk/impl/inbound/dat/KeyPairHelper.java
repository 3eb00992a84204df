/*
 * Creates, saves and reloads the device's Diffie-Hellman key pair over the MODP group 14
 * parameters, and converts DH public and private keys to and from three text encodings. Key
 * generation writes both encoded halves into a SecureStorage named "sdk_dhkeypair" under "PUBK"
 * and "PRK". The getters read those entries back and generate a fresh pair when the entry they
 * need is absent. Each encode/decode pair agrees on the encoding name: NODE_JS_COMPATIBLE is
 * Base64 of the unsigned big-endian value bytes, HEX is the value in hexadecimal, and BASE64 is
 * handled separately per direction.
 */
package com.valsaro.tmoid.sdk.impl.inbound.dat;

import android.content.Context;
import android.util.Base64;

import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.CryptoException;
import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.CryptoUtils;
import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.SecureStorage;
import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.SecureStorageException;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHPrivateKeySpec;
import javax.crypto.spec.DHPublicKeySpec;

import timber.log.Timber;

public class KeyPairHelper {

    /**
     * Each call builds a new SecureStorage over the same store name, so every method here reads
     * and writes the same "PUBK" and "PRK" entries.
     */
    public SecureStorage getSecureStorage(Context context) throws SecureStorageException {
        return new SecureStorage("sdk_dhkeypair", context);
    }

    /**
     * Always generates a new group-14 pair and overwrites both stored halves without checking for
     * existing keys, so callers decide when regeneration is wanted.
     */
    public KeyPair generateNewDeviceKeys(Context context) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, SecureStorageException {
        SecureStorage secureStorage = getSecureStorage(context);
        Timber.d("no keys found, generating MODP14 DiffieHelman keys");
        KeyPair keyPair = CryptoUtils.generateDiffieHellmanModP14Keypair();
        Timber.v("PubK:" + CryptoUtils.puKToPem(keyPair.getPublic()));
        Timber.v("saving keys to secure storage...");
        // Keys are stored as their getEncoded() bytes; the getters pass these same bytes to
        // CryptoUtils.decodePubK and decodePrK.
        secureStorage.write("PUBK", keyPair.getPublic().getEncoded());
        secureStorage.write("PRK", keyPair.getPrivate().getEncoded());
        return keyPair;
    }

    /**
     * If keys are not stored in secure storage, they will be generated!
     */

    public PrivateKey getDevicePrivatekKey(Context context) throws CryptoException {
        PrivateKey privateKey;
        PrivateKey result;
        try {
            SecureStorage secureStorage = getSecureStorage(context);
            // Only the private entry is checked here; when it is absent the new pair replaces the
            // public entry too, so both stored halves stay from one generation.
            if (secureStorage.hasValueForKey("PRK")) {
                byte[] prkBytes = secureStorage.read("PRK");
                privateKey = CryptoUtils.decodePrK(prkBytes);
            } else {
                KeyPair keyPair = generateNewDeviceKeys(context);
                privateKey = keyPair.getPrivate();
            }

            result = privateKey;
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | SecureStorageException |
                 InvalidKeySpecException cause) {
            Exception e = cause;
            Timber.d(e, "while generating DiffieHellman MODP14 key");
            // All four checked failures are wrapped in CryptoException so callers handle a single
            // exception type.
            throw new CryptoException(e);
        }

        return result;
    }

    public DHPublicKey decodeDHPublicKey(String keyString, String key_encoding) throws NoSuchAlgorithmException, InvalidKeySpecException {
        DHPublicKey key;

        // NODE_JS_COMPATIBLE: the Base64 text holds the raw big-endian bytes of y; turning them
        // into hex and parsing with radix 16 yields a non-negative value even when the first byte
        // is 0x80 or more, e.g. bytes {0x01,0x00} give "0100", so y = 256.
        if ("NODE_JS_COMPATIBLE".equals(key_encoding)) {
            KeyFactory kf = KeyFactory.getInstance("DH");
            String hexValue = CryptoUtils.bytesToHexString(Base64.decode(keyString, Base64.NO_WRAP));
            BigInteger y = new BigInteger(hexValue, 16);
            key = (DHPublicKey) kf.generatePublic(new DHPublicKeySpec(y, CryptoUtils.MODP_GROUP14_P, CryptoUtils.MODP_GROUP14_G));
        } else if ("HEX".equals(key_encoding)) {
            KeyFactory kf = KeyFactory.getInstance("DH");
            // HEX: keyString is y in hexadecimal; a string that is not valid hex makes the
            // BigInteger constructor throw NumberFormatException, which is unchecked and not among
            // the declared exceptions.
            BigInteger y = new BigInteger(keyString, 16);
            key = (DHPublicKey) kf.generatePublic(new DHPublicKeySpec(y, CryptoUtils.MODP_GROUP14_P, CryptoUtils.MODP_GROUP14_G));
        } else {
            // Any other encoding name, including null, reaches this check; the comparisons are
            // case-sensitive and only "BASE64" passes.
            if (!"BASE64".equals(key_encoding)) {
                throw new UnsupportedOperationException("Invalid Key Encoding:" + key_encoding + ", should be NODE_JS_COMPATIBLE|HEX|BASE64");
            }

            // BASE64 decoding is left entirely to CryptoUtils.decodeServerPuk.
            key = CryptoUtils.decodeServerPuk(keyString);
        }

        return key;
    }

    /**
     * Reuses the stored public key when present and creates a pair only if none is stored.
     */
    public PublicKey getDevicePublickKey(Context context) throws CryptoException {
        return getDevicePublickKey(false, context);
    }

    /**
     * With force_create_new_keys true a new pair is always generated and stored, replacing both
     * entries, so a later getDevicePrivatekKey returns the private half matching the key returned
     * here.
     */
    public PublicKey getDevicePublickKey(boolean force_create_new_keys, Context context) throws CryptoException {
        PublicKey publicKey;

        try {
            KeyPairHelper kph = new KeyPairHelper();
            SecureStorage secureStorage = kph.getSecureStorage(context);
            if (force_create_new_keys || !secureStorage.hasValueForKey("PUBK")) {
                KeyPair keyPair = kph.generateNewDeviceKeys(context);
                publicKey = keyPair.getPublic();
                return publicKey;
            }

            byte[] pubk = secureStorage.read("PUBK");
            publicKey = CryptoUtils.decodePubK(pubk);
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | SecureStorageException |
                 InvalidKeySpecException | IllegalArgumentException | ProviderException e) {
            Timber.e("e, while generating DiffieHellman MODP14 key");
            // Unlike getDevicePrivatekKey, IllegalArgumentException and ProviderException from
            // decoding or generation are also wrapped here.
            throw new CryptoException(e);
        }

        return publicKey;
    }

    /**
     * BigInteger.toString(16) drops leading zeros, so a value whose top byte is below 0x10 gives
     * an odd number of digits; prefixing "0" keeps whole bytes for hexStringToByteArray, e.g.
     * 0x0abc gives "abc", then "0abc", then bytes {0x0a,0xbc}.
     */
    private String yHexValue(DHPublicKey dhPublicKey) {
        String yHexValue = dhPublicKey.getY().toString(16);
        if (yHexValue.length() % 2 != 0) {
            Timber.d("got public key with the first byte < 16");
            yHexValue = "0" + yHexValue;
        }

        return yHexValue;
    }

    /**
     * Writes only y; the group parameters are implied, matching how decodeDHPublicKey rebuilds
     * keys with the fixed group-14 p and g.
     */
    public String encodeDHPublicKey(DHPublicKey dhPublicKey, String key_encoding) {
        String s;
        if ("NODE_JS_COMPATIBLE".equals(key_encoding)) {
            byte[] hexBytes = CryptoUtils.hexStringToByteArray(this.yHexValue(dhPublicKey));
            s = Base64.encodeToString(hexBytes, Base64.NO_WRAP);
        } else if ("HEX".equals(key_encoding)) {
            s = this.yHexValue(dhPublicKey);
        } else {
            if (!"BASE64".equals(key_encoding)) {
                throw new UnsupportedOperationException("Invalid Key Encoding:" + key_encoding + ", should be NODE_JS_COMPATIBLE|HEX|BASE64");
            }

            // BigInteger.toByteArray is two's-complement and adds a leading 0x00 byte when the top
            // bit of y is set, so for y = 0x80 this encodes {0x00,0x80} while NODE_JS_COMPATIBLE
            // encodes {0x80}.
            s = Base64.encodeToString(dhPublicKey.getY().toByteArray(), Base64.NO_WRAP);
        }

        return s;
    }

    /**
     * Names are matched ignoring case, e.g. "AES-192-CBC" returns 192; any other name, null
     * included, falls through to the exception.
     */
    public int keyBitSizeByAlgo(String algo) {
        int i;
        if ("aes-256-cbc".equalsIgnoreCase(algo)) {
            i = 256;
        } else if ("aes-192-cbc".equalsIgnoreCase(algo)) {
            i = 192;
        } else {
            if (!"aes-128-cbc".equalsIgnoreCase(algo)) {
                throw new UnsupportedOperationException("Algorithm " + algo + " not supported");
            }

            i = 128;
        }

        return i;
    }

    /**
     * Same odd-length padding as yHexValue, applied to the private exponent x.
     */
    private static String xHexValue(DHPrivateKey dhPrivateKey) {
        String xHexValue = dhPrivateKey.getX().toString(16);
        if (xHexValue.length() % 2 != 0) {
            Timber.d("got private key with the first byte < 16");
            xHexValue = "0" + xHexValue;
        }

        return xHexValue;
    }

    /**
     * Static counterpart of encodeDHPublicKey for x, with the same three encodings and the same
     * extra leading zero byte in BASE64 when the top bit is set.
     */
    public static String encodeDHPrivateKey(DHPrivateKey dhPrivateKey, String key_encoding) {
        String s;
        if ("NODE_JS_COMPATIBLE".equals(key_encoding)) {
            byte[] hexBytes = CryptoUtils.hexStringToByteArray(xHexValue(dhPrivateKey));
            // Base64 output is ASCII, so building the String with the default charset gives the
            // same text that encodeToString would.
            s = new String(Base64.encode(hexBytes, Base64.NO_WRAP));
        } else if ("HEX".equals(key_encoding)) {
            s = xHexValue(dhPrivateKey);
        } else {
            if (!"BASE64".equals(key_encoding)) {
                throw new UnsupportedOperationException("Invalid Key Encoding:" + key_encoding + ", should be NODE_JS_COMPATIBLE|HEX|BASE64");
            }

            s = Base64.encodeToString(dhPrivateKey.getX().toByteArray(), Base64.NO_WRAP);
        }

        return s;
    }

    /**
     * Rebuilds a private key from x with the group-14 p and g; NODE_JS_COMPATIBLE and HEX parse x
     * exactly as decodeDHPublicKey parses y, and BASE64 defers to CryptoUtils.decodeServerPrk.
     */
    public static DHPrivateKey decodeDHPrivateKey(String keyString, String key_encoding) throws NoSuchAlgorithmException, InvalidKeySpecException {
        DHPrivateKey key;

        if ("NODE_JS_COMPATIBLE".equals(key_encoding)) {
            KeyFactory kf = KeyFactory.getInstance("DH");
            String hexValue = CryptoUtils.bytesToHexString(Base64.decode(keyString, Base64.NO_WRAP));
            BigInteger x = new BigInteger(hexValue, 16);
            key = (DHPrivateKey) kf.generatePrivate(new DHPrivateKeySpec(x, CryptoUtils.MODP_GROUP14_P, CryptoUtils.MODP_GROUP14_G));
        } else if ("HEX".equals(key_encoding)) {
            KeyFactory kf = KeyFactory.getInstance("DH");
            BigInteger x = new BigInteger(keyString, 16);
            key = (DHPrivateKey) kf.generatePrivate(new DHPrivateKeySpec(x, CryptoUtils.MODP_GROUP14_P, CryptoUtils.MODP_GROUP14_G));
        } else {
            if (!"BASE64".equals(key_encoding)) {
                throw new UnsupportedOperationException("Invalid Key Encoding:" + key_encoding + ", should be NODE_JS_COMPATIBLE|HEX|BASE64");
            }

            key = CryptoUtils.decodeServerPrk(keyString);
        }

        return key;
    }
}
