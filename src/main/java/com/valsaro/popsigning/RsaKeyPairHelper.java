/*
 * Keeps one RSA key pair per device in the SecureStorage named sdk_rsakeykpair, under the entries
 * PUBK and PRK. Each getter decodes its stored half when that entry exists. Otherwise it generates
 * a new pair, which writes both entries, and returns the matching half. Forcing new keys on the
 * public getter replaces both entries, so later private-key reads return the new key. The getters
 * rethrow any failure wrapped in a plain Exception.
 */
package com.valsaro.popsigning;

import android.content.Context;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RsaKeyPairHelper {

    /**
     * Each call opens a new SecureStorage on the same preferences name, and the class keeps no
     * instance, so every method reaches the one store through its own object.
     */
    SecureStorage getSecureStorage(Context context) throws Exception {
        return new SecureStorage("sdk_rsakeykpair", context);
    }


    KeyPair generateNewDeviceKeys(Context context) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, Exception {
        SecureStorage secureStorage = getSecureStorage(context);

        // No size is passed to the generator, so its default RSA key size applies.
        KeyPairGenerator keyGenerator =  KeyPairGenerator.getInstance("RSA");
        KeyPair keyPair = keyGenerator.genKeyPair();

        // The public key is encoded as X.509 bytes and the private key as PKCS#8 bytes, which is
        // the form decodePubK and decodePrK expect.
        byte[] pubk = keyPair.getPublic().getEncoded();
        secureStorage.write("PUBK", pubk);
        byte[] prk = keyPair.getPrivate().getEncoded();
        secureStorage.write("PRK", prk);

        return keyPair;

    }

    PrivateKey decodePrK (byte[] prk) throws NoSuchAlgorithmException, InvalidKeySpecException {
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(prk);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        return kf.generatePrivate(spec);
    }


    public PrivateKey getDevicePrivatekKey(Context context) throws Exception{
        try {
            SecureStorage secureStorage = getSecureStorage(context);
            PrivateKey privateKey = null;

            // Only PRK is checked here; when it is absent a whole new pair is generated, which
            // also replaces PUBK.
            if(secureStorage.hasValueForKey("PRK")) {

                // stored key found, decode it
                byte[] prk = secureStorage.read("PRK");
                privateKey = decodePrK(prk);

            } else {
                KeyPair keyPair =  generateNewDeviceKeys(context);
                privateKey = keyPair.getPrivate();
            }

            return privateKey;
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public PublicKey decodePubK (byte[] pubk) throws NoSuchAlgorithmException, InvalidKeySpecException {
        X509EncodedKeySpec spec = new X509EncodedKeySpec(pubk);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        return kf.generatePublic(spec);
    }

    public PublicKey getDevicePublickKey(Context context) throws Exception{
        return this.getDevicePublickKey(false, context);

    }

    public PublicKey getDevicePublickKey(boolean force_create_new_keys, Context context) throws Exception{
        try {
            // The store is opened through a fresh helper while decoding uses this one; the class
            // has no fields, so both behave alike.
            RsaKeyPairHelper kph = new RsaKeyPairHelper();
            SecureStorage secureStorage = kph.getSecureStorage(context);
            PublicKey publicKey = null;

            if(!force_create_new_keys && secureStorage.hasValueForKey("PUBK")) {


                // stored key found, decode it
                byte[] pubk = secureStorage.read("PUBK");

                publicKey = decodePubK(pubk);
            } else {
                KeyPair keyPair =  kph.generateNewDeviceKeys(context);
                publicKey = keyPair.getPublic();
            }

            return publicKey;
        } catch (Exception e) {
            throw new Exception(e);
        }

    }


}
