/*
 * Keeps byte values in a named SharedPreferences file, encrypted with AES/CBC. The 256-bit AES key
 * sits in the same file, wrapped by an RSA key pair held in AndroidKeyStore. The constructor must
 * finish first: it makes sure the RSA pair exists, then loads the wrapped AES key and the
 * store-wide IV, or creates both, which clears the file. Every write and read unwraps the key
 * afresh from preferences and, as a side effect, reloads the iv field.
 */
package com.valsaro.tmoid.sdk.impl.inbound.dat.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.valsaro.tmoid.sdk.impl.dagger.Injection;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.inject.Inject;
import javax.security.auth.x500.X500Principal;

import timber.log.Timber;

/***
 *         * 1) generate  RSA key pair, defined/targeted for a specific alias and
 *         encryption security Android KeyStore
 *         OR
 *         get it from the same AndroidKeyStore if it was already stored by this
 *         application (i.e. by this apk) at an earlier time.
 *         2) Generate an AES key and wrap it with the above RSA key pair
 *         and persist it, together with a random iv, in Android Shared Preferences.
 *         Each value is then stored with its own random iv; the stored iv only reads
 *         values written without one.
 */


public class SecureStorage {
    private static final String ENCRYPTION_ALGO = "AES";
    private final static boolean DEBUG = false;
    private static final String ENCRYPTION_CIPHER = "AES/CBC/PKCS5Padding";
    /**
     * Worked value: 1000 × 3600 × 24 × 365 × 500 = 15,768,000,000,000 ms. The L suffixes keep the
     * product in long arithmetic, since an int product would already overflow at the × 365 step
     * (31,536,000,000).
     */
    private static final long KEY_LIFETIME = (1000L * 3600L * 24L * 365L * 500L); // key is valid for 500 years

    /**
     * Derived from the class name, as are the two preference names below. Moving or renaming the
     * class therefore makes the constructor find no alias and no wrapped key, generate a new key
     * pair and clear the preference file.
     */
    private static final String KEY_ALIAS = SecureStorage.class.getName() + "_KEY_ALIAS";
    private static final int ENCRYPTION_KEY_SIZE = 256;
    private static final String SECURE_RANDOM_ALGO = "SHA1PRNG";
    private static final String KEYSTORE_ALGO = "RSA";
    private static final String KEYSTORE_CIPHER = "RSA/ECB/PKCS1Padding";
    /**
     * Preference entries holding the Base64 wrapped AES key and the Base64 store-wide IV, kept in
     * the same file as the stored values.
     */
    private static final String ENCRYPTION_KEY_PREFFERENCE_NAME = SecureStorage.class.getName() + "_ENCRYPTION_KEY";
    private static final String ENCRYPTION_IV_PREFFERENCE_NAME = SecureStorage.class.getName() + "_ENCRYPTION_IV";

    @Inject
    Context ctx;

    private Locale initialLocale;

    private String sharedPrefsName;
    /**
     * One RSA cipher for both wrapping and unwrapping the AES key; each use calls init with the
     * mode and key it needs.
     */
    private Cipher keystore_cypher;
    /**
     * After the constructor succeeds this always holds either the IV loaded from preferences or a
     * freshly generated one. Only values stored without their own IV are read with it.
     */
    byte[] iv = "1234567812345678".getBytes(Charset.forName("ASCII")); // currently used IV

    /**
     * The ctx parameter only seeds Injection; the ctx field used afterwards is the one injected
     * from the component. The key pair is created first because getEncryptionKey throws
     * KeyStoreException when the alias is missing. A null key, whether from no stored key, no
     * stored IV or a failed unwrap, leads to a new AES key and a cleared preference file.
     */
    public SecureStorage(String sharedPreferencesName, Context ctx) throws SecureStorageException {

        Injection.create(ctx);
        Injection.instance().getComponent().inject(this);

        try {
            // keys are set up under the English locale; the original locale is restored afterwards
            initialLocale = Locale.getDefault();
            setLocale(Locale.ENGLISH);

            this.sharedPrefsName = sharedPreferencesName;
            this.keystore_cypher = Cipher.getInstance(KEYSTORE_CIPHER);
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (!keyStore.containsAlias(KEY_ALIAS)) {
                // this key guardian key was not yet generated
                initialize_encryptionKeyGuardianKey(this.ctx, KEY_ALIAS);

                Timber.d("Generated new KeyPair....");

            }

            if (getEncryptionKey() == null) {
                initialize_encryptionKey();
            }
            // Confirms the key pair can be read back; a missing alias, or one that is not a key
            // entry, throws and aborts construction.
            getKeystoreKeyPair();

            Timber.d("Successfully got the keypair from AndroidKeystore....");

            setLocale(initialLocale);

        } catch (NoSuchPaddingException | CertificateException | NoSuchAlgorithmException | UnrecoverableEntryException |
                InvalidAlgorithmParameterException | NoSuchProviderException | KeyStoreException | IllegalBlockSizeException |
                InvalidKeyException | IOException | NullPointerException ex) {
            // Restores the locale on the failure path as well, before wrapping the checked cause.
            setLocale(initialLocale);
            throw new SecureStorageException(ex);
        }

    }

    /**
     * Changes both the JVM default locale and the app's resource configuration, so the switch is
     * visible process-wide until it is set back.
     */
    private void setLocale(Locale locale) {
        Locale.setDefault(locale);
        Resources res = this.ctx.getResources();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }


    /**
     * Wraps a fresh AES key with the RSA public key, then uses one editor to clear the file and
     * store the Base64 wrapped key and a new random 16-byte IV. SharedPreferences applies clear
     * before the puts of the same edit, so the new entries survive. apply updates memory at once
     * and writes to disk in the background.
     */
    private void initialize_encryptionKey() throws InvalidKeyException, CertificateException, UnrecoverableEntryException,
            NoSuchAlgorithmException, KeyStoreException, IOException, NullPointerException, IllegalBlockSizeException {
        Key encryptionKey = create_encryption_key();
        KeyPair kp = getKeystoreKeyPair();
        keystore_cypher.init(Cipher.WRAP_MODE, kp.getPublic());
        String wrapedEncryptionKey = Base64.encodeToString(keystore_cypher.wrap(encryptionKey), Base64.NO_WRAP);
        SharedPreferences prefs = ctx.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // clear all the stored information from shared prefference by sharedPrefsName

        Timber.d("Re-creating encryption key: clearing all the information from the shared preference:" + sharedPrefsName);
        editor.clear();
        editor.putString(ENCRYPTION_KEY_PREFFERENCE_NAME, wrapedEncryptionKey);

        // generate new blob of initialization vector
        this.iv = CryptoUtils.generateRandomBlob(16);

        editor.putString(ENCRYPTION_IV_PREFFERENCE_NAME, Base64.encodeToString(this.iv, Base64.NO_WRAP));
        editor.apply();
    }


    /**
     * Reloads AndroidKeyStore on each call and builds the pair from the private key entry and the
     * public key in its certificate.
     */
    private KeyPair getKeystoreKeyPair() throws CertificateException, NoSuchAlgorithmException, IOException, NullPointerException, KeyStoreException, UnrecoverableEntryException {
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        if (!ks.containsAlias(KEY_ALIAS) || !ks.isKeyEntry(KEY_ALIAS))
            throw new KeyStoreException("Alias not found in keystore");
        PrivateKey privateKey = (PrivateKey) ks.getKey(KEY_ALIAS, null);
        PublicKey publicKey = ks.getCertificate(KEY_ALIAS).getPublicKey();
        return new KeyPair(publicKey, privateKey);
    }

    /**
     * Replaces the AES key and the IV and clears every entry in this preference file; the RSA key
     * pair is kept.
     */
    public void re_init_AnyStoredInfoWillBeLost() throws SecureStorageException {
        try {
            initialize_encryptionKey();
        } catch (InvalidKeyException | CertificateException | UnrecoverableEntryException | KeyStoreException | IllegalBlockSizeException | IOException | NullPointerException | NoSuchAlgorithmException e) {
            throw new SecureStorageException(e);
        }
    }

    /**
     * Generates the RSA pair inside AndroidKeyStore under keyAlias, with a self-signed
     * certificate: serial 1, subject CN=alias, valid from now for KEY_LIFETIME. The returned pair
     * is not kept, because getKeystoreKeyPair reads it back from the keystore.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initialize_encryptionKeyGuardianKey(Context ctx, String keyAlias) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, CertificateException, UnrecoverableEntryException, KeyStoreException, IOException, IllegalBlockSizeException {
        long expire = System.currentTimeMillis() + KEY_LIFETIME;
        KeyPairGeneratorSpec spec;
        spec = new KeyPairGeneratorSpec.Builder(ctx).setAlias(keyAlias).setSerialNumber(BigInteger.ONE).setStartDate(new Date()).setEndDate(new Date(expire)).setSubject(new X500Principal("CN=" + keyAlias)).build();
        KeyPairGenerator gen = KeyPairGenerator.getInstance(KEYSTORE_ALGO, "AndroidKeyStore");
        gen.initialize(spec);
        gen.generateKeyPair();
    }

    private Key create_encryption_key() throws NoSuchAlgorithmException {
        KeyGenerator keyGen;
        SecureRandom secureRandom = SecureRandom.getInstance(SECURE_RANDOM_ALGO);
        keyGen = KeyGenerator.getInstance(ENCRYPTION_ALGO);
        keyGen.init(ENCRYPTION_KEY_SIZE, secureRandom);
        return keyGen.generateKey();
    }

    /**
     * Returns null when no wrapped key is stored, when the key is stored but the IV is missing, or
     * when unwrapping fails. When both entries exist, it loads the stored IV into the iv field
     * before unwrapping, so even a call whose unwrap fails updates iv.
     */
    private SecretKey getEncryptionKey() throws CertificateException, UnrecoverableEntryException, NoSuchAlgorithmException, KeyStoreException, IOException, NullPointerException, InvalidKeyException {
        KeyPair kp = getKeystoreKeyPair();
        SecretKey encryptionKey = null;
        SharedPreferences prefs = ctx.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        String wrapedEncryptionKeyAsString = prefs.getString(ENCRYPTION_KEY_PREFFERENCE_NAME, null);
        if (wrapedEncryptionKeyAsString == null) return encryptionKey;
        String ivBase64 =  prefs.getString(ENCRYPTION_IV_PREFFERENCE_NAME, null);
        if(ivBase64 == null){
            //invalid encryption state
            Timber.d("Critical: have encryption key but no IV found, getEncryptionKey() returning null");
            return null; // invalid encryption key and iv key pair
        }
        else {
            this.iv = Base64.decode(ivBase64, Base64.NO_WRAP);
        }
        try {
            keystore_cypher.init(Cipher.UNWRAP_MODE, kp.getPrivate());
                encryptionKey = (SecretKey) keystore_cypher.unwrap(Base64.decode(wrapedEncryptionKeyAsString, Base64.NO_WRAP), ENCRYPTION_ALGO, Cipher.SECRET_KEY);
        }
        catch (Exception e){
            // an unwrap failure leaves the key null
        }
        return encryptionKey;
    }

    /**
     * Checked crypto and storage failures become SecureStorageException; the
     * IllegalArgumentException for the reserved name passes through unchanged.
     */
    public void write(String name, byte[] data) throws SecureStorageException {
        try {
            do_write(name, data);
        } catch (IllegalBlockSizeException | BadPaddingException | CertificateException | UnrecoverableEntryException | NoSuchAlgorithmException | KeyStoreException | IOException | InvalidKeyException | NoSuchPaddingException | InvalidAlgorithmParameterException ex) {
            throw new SecureStorageException(ex);
        }
    }

    private void do_write(String name, byte[] data) throws InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, CertificateException, UnrecoverableEntryException, KeyStoreException, IOException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException {
        // Refuses the wrapped-key entry name, so that stored value cannot be replaced through
        // write.
        if(ENCRYPTION_KEY_PREFFERENCE_NAME.equals(name))
        {
           throw new IllegalArgumentException("name invalid");
        }
        SecretKey key = getEncryptionKey();
        SharedPreferences prefs = ctx.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Cipher encryptCipher = Cipher.getInstance(ENCRYPTION_CIPHER);
        // Each value gets a fresh random IV. The stored bytes are a version byte 1, the IV, then the
        // ciphertext: 1 + 16 + 16n bytes, where a value stored under the store-wide IV is 16n bytes.
        byte[] valueIv = CryptoUtils.generateRandomBlob(16);
        encryptCipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(valueIv));
        // For 20 bytes of data, PKCS5 padding gives 32 bytes of ciphertext, so stored is 1 + 16 +
        // 32 = 49 bytes.
        byte[] encrypted = encryptCipher.doFinal(data);
        byte[] stored = new byte[17 + encrypted.length];
        stored[0] = 1;
        System.arraycopy(valueIv, 0, stored, 1, 16);
        System.arraycopy(encrypted, 0, stored, 17, encrypted.length);

        String pref_value = Base64.encodeToString(stored, Base64.NO_WRAP);
        Timber.v("Writing @" + name + ":" + pref_value);
        // The edit touches only this name, so other values stay, and apply makes the new value
        // visible to a following read at once.
        editor.putString(name, pref_value);
        editor.apply();
    }

    /**
     * Returns null when nothing is stored under name. Throws SecureStorageException when
     * decryption reports a bad padding or block size.
     */
    public byte[] read(String name) throws SecureStorageException {
        byte[] result = null;

        try {

            if(ENCRYPTION_KEY_PREFFERENCE_NAME.equals(name))
            {
                throw new IllegalArgumentException("name invalid");
            }
            SecretKey key = getEncryptionKey();
            SharedPreferences prefs = ctx.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);

            Cipher encryptCipher = Cipher.getInstance(ENCRYPTION_CIPHER);
            // The cipher is first set up with the store-wide IV, which getEncryptionKey has just
            // refreshed, so the older format can call doFinal directly.
            encryptCipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(this.iv));
            String base64Blob = prefs.getString(name, null);
            if (base64Blob != null) {
                // Worked lengths: 49 bytes gives 49 % 16 = 1 and is read with the IV from bytes 1
                // to 16 and the ciphertext from byte 17; 32 bytes gives 0 and uses the store-wide
                // IV.
                byte[] stored = Base64.decode(base64Blob, Base64.NO_WRAP);
                // A value with its own IV is 1 + 16 + 16n bytes; one stored under the store-wide
                // IV, as older writes did, is 16n bytes and is decrypted with the IV set above.
                if (stored.length % 16 == 1) {
                    encryptCipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(stored, 1, 16));
                    result = encryptCipher.doFinal(stored, 17, stored.length - 17);
                } else {
                    result = encryptCipher.doFinal(stored);
                }
            }
        } catch (IllegalBlockSizeException | BadPaddingException | CertificateException | UnrecoverableEntryException | NoSuchAlgorithmException | KeyStoreException | IOException | InvalidKeyException | NoSuchPaddingException | InvalidAlgorithmParameterException ex) {
            throw new SecureStorageException(ex);
        }
        return result;
    }

    /**
     * Checks only that a string is stored under name, without decrypting it, so it also answers
     * true for the internal wrapped-key and IV entry names once they are stored.
     */
    public boolean hasValueForKey(String name){
        SharedPreferences prefs = ctx.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        return prefs.getString(name, null)!=null;
    }


}
