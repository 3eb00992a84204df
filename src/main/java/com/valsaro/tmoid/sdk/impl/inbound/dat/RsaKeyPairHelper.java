/*
 * Creates, stores and reloads the device's RSA key pair. Both getters look in a SecureStorage
 * opened under a fixed name. If the encoded key they need is there, they decode it; otherwise
 * generateNewDeviceKeys makes a fresh pair and writes both halves, so a later call for the other
 * half finds it stored. Checked crypto and storage errors are logged and wrapped in
 * CryptoException.
 */
package com.valsaro.tmoid.sdk.impl.inbound.dat;

import android.content.Context;

import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.CryptoException;
import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.CryptoUtils;
import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.SecureStorage;
import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.SecureStorageException;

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

import timber.log.Timber;

public class RsaKeyPairHelper {

  SecureStorage getSecureStorage(Context context) throws SecureStorageException {
    // Every call passes the same name, so all methods here read and write one store.
    return new SecureStorage("sdk_rsakeykpair", context);
  }

  KeyPair generateNewDeviceKeys(Context context)
      throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, SecureStorageException {
    SecureStorage secureStorage = getSecureStorage(context);
    Timber.d("no keys found, generating RSA keys");
    // initialize is never called, so the key size is the provider's default.
    KeyPairGenerator keyGenerator = KeyPairGenerator.getInstance("RSA");

    KeyPair keyPair = keyGenerator.genKeyPair();
    Timber.v("PubK:" + CryptoUtils.puKToPem(keyPair.getPublic()));
    Timber.v("saving keys to secure storage...");
    // getEncoded gives X.509 bytes for the public key and PKCS#8 bytes for the private key, the
    // formats that decodePubK and decodePrK expect. Writing both here replaces any pair stored
    // earlier.
    secureStorage.write("PUBK", keyPair.getPublic().getEncoded());
    secureStorage.write("PRK", keyPair.getPrivate().getEncoded());
    return keyPair;
  }

  PrivateKey decodePrK(byte[] prk)
      throws NoSuchAlgorithmException, InvalidKeySpecException {
    PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(prk);
    KeyFactory kf = KeyFactory.getInstance("RSA");
    PrivateKey privateKey = kf.generatePrivate(spec);
    Timber.v("PRK.algo:" + privateKey.getAlgorithm());
    Timber.v("PRK.format:" + privateKey.getFormat());
    return privateKey;
  }

  public PrivateKey getDevicePrivatekKey(Context context) throws CryptoException {
    try {

      SecureStorage secureStorage = getSecureStorage(context);
      PrivateKey privateKey;

      // Only PRK is checked. When it is missing, a new pair is made and stored, which also
      // replaces any stored public key.
      if (secureStorage.hasValueForKey("PRK")) {
        byte[] prk = secureStorage.read("PRK");
        privateKey = decodePrK(prk);
      } else {
        KeyPair keyPair = generateNewDeviceKeys(context);
        privateKey = keyPair.getPrivate();
      }
      return privateKey;
    } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | SecureStorageException | InvalidKeySpecException e) {
      Timber.d(e, "while generating RSA key");
      throw new CryptoException(e);
    }
  }

  public PublicKey decodePubK(byte[] pubk)
      throws NoSuchAlgorithmException, InvalidKeySpecException {
    X509EncodedKeySpec spec = new X509EncodedKeySpec(pubk);
    KeyFactory kf = KeyFactory.getInstance("RSA");
    PublicKey publicKey = kf.generatePublic(spec);
    Timber.v("PUBK.algo:" + publicKey.getAlgorithm());
    Timber.v("PUBK.format:" + publicKey.getFormat());
    Timber.v("PUBK.encoded HEX:" + CryptoUtils.bytesToHexString(publicKey.getEncoded()));
    return publicKey;
  }

  public PublicKey getDevicePublickKey(Context context) throws CryptoException {
    return getDevicePublickKey(false, context);
  }

  public PublicKey getDevicePublickKey(boolean force_create_new_keys, Context context)
      throws CryptoException {
    try {
      PublicKey publicKey;
      // A fresh helper does the storage lookup and key generation, so overrides of
      // getSecureStorage or generateNewDeviceKeys on this instance do not apply here. decodePubK
      // still runs on this instance.
      RsaKeyPairHelper kph = new RsaKeyPairHelper();
      SecureStorage secureStorage = kph.getSecureStorage(context);

      // Passing true always makes and stores a new pair, so a private key read earlier no longer
      // matches the stored public key.
      if (force_create_new_keys || (!secureStorage.hasValueForKey("PUBK"))) {
        KeyPair keyPair = kph.generateNewDeviceKeys(context);
        publicKey = keyPair.getPublic();
      } else {
        byte[] pubk = secureStorage.read("PUBK");
        publicKey = decodePubK(pubk);
      }
      return publicKey;
    } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | SecureStorageException | InvalidKeySpecException e) {
      Timber.e(e, "while generating RSA key");
      throw new CryptoException(e);
    }

  }

}
