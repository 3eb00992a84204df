package com.valsaro.popsigning;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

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
import javax.security.auth.x500.X500Principal;

/**
 * Values are AES/CBC encrypted, each under its own random IV, Base64 encoded and stored in the
 * named preferences file. The AES key is stored next to them, wrapped by an RSA pair held in
 * AndroidKeyStore under KEY_ALIAS.
 */
public class SecureStorage {

    private final String ENCRYPTION_KEY = "com.valsaro.tmoid.sdk.impl.inbound.dat.utils.SecureStorage_ENCRYPTION_KEY";
    private final String ENCRYPTION_IV = "com.valsaro.tmoid.sdk.impl.inbound.dat.utils.SecureStorage_ENCRYPTION_IV";

    private final String KEY_ALIAS = "com.valsaro.tmoid.sdk.impl.inbound.dat.utils.SecureStorage_KEY_ALIAS";
    private Locale initialLocale;
    private Cipher keystore_cypher;
    private String sharedPrefsName;
    /**
     * Replaced by the stored IV whenever getEncryptionKey finds one, or by a random one when a new
     * AES key is created. Only values stored without their own IV are read with it.
     */
    byte[] iv = "1234567812345678".getBytes(Charset.forName("ASCII"));
    private Context ctx;

    public SecureStorage(String sharedPreferencesName, Context context) throws Exception {
        ctx = context;
        try {

            // force English locale while the keystore is set up
            initialLocale = Locale.getDefault();
            setLocale(java.util.Locale.ENGLISH);


            sharedPrefsName = sharedPreferencesName;
            keystore_cypher  =  Cipher.getInstance("RSA/ECB/PKCS1Padding");
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            // This must run before getEncryptionKey, which throws KeyStoreException while the
            // alias is absent.
            if(!keyStore.containsAlias(KEY_ALIAS)) {           // initialize keystore RSA key pair if needed
                initialize_encryptionKeyGuardianKey(ctx, KEY_ALIAS);
            }

            // Null means the wrapped key or the IV is missing, or the unwrap failed. In every case
            // a new key is created, and that clears the whole preferences file, dropping all
            // values written under the old key.
            if(getEncryptionKey() == null) {    //initialize AES key if needed

                // not in shared preferences so lets make one
                initialize_encryptionKey();

            }

            // force initialization
            getKeystoreKeyPair();

            // restore proper locale
            setLocale(initialLocale);

        } catch (NoSuchPaddingException | CertificateException | NoSuchAlgorithmException | UnrecoverableEntryException | InvalidAlgorithmParameterException | NoSuchProviderException | KeyStoreException | IllegalBlockSizeException | InvalidKeyException | IOException | NullPointerException e) {

            // Only the listed exceptions restore the locale here. Any other runtime exception
            // leaves English as the default.
            setLocale(initialLocale);

            throw new Exception(e);
        }

    }

    /**
     * Changes both the JVM default locale and the app's resource configuration, process-wide.
     */
    @SuppressWarnings("deprecation")
    private void setLocale(Locale locale)
    {
        java.util.Locale.setDefault(locale);

        Resources resources = ctx.getResources();

        Configuration config = resources.getConfiguration();

        config.locale = locale;
        resources.updateConfiguration(config,resources.getDisplayMetrics());
    }

    /**
     * clear() makes this commit drop every earlier entry in the file, including data written
     * through write().
     */
    private void initialize_encryptionKey() throws InvalidKeyException, CertificateException, UnrecoverableEntryException, NoSuchAlgorithmException, KeyStoreException, IOException, NullPointerException, IllegalBlockSizeException  {
        // handle encryption key storage
        Key encryptionKey = create_encryption_key();

        KeyPair keyPair = getKeystoreKeyPair();

        // stow away AES key, wrapped with RSA public key
        keystore_cypher.init(Cipher.WRAP_MODE, keyPair.getPublic());
        // NO_WRAP keeps the Base64 on one line. getEncryptionKey decodes it with the same flag.
        String wraped_encryptionKey = Base64.encodeToString(keystore_cypher.wrap(encryptionKey), Base64.NO_WRAP);

        SharedPreferences sharedPreferences = ctx.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.clear();
        editor.putString(ENCRYPTION_KEY, wraped_encryptionKey);

        // 16 bytes is the AES block size, which CBC requires for its IV. Values stored without
        // their own IV are read with this one.
        iv = CryptoUtils.generateRandomBlob(16);
        editor.putString(ENCRYPTION_IV, Base64.encodeToString(iv, Base64.NO_WRAP));

        editor.apply();
    }

    /**
     * Throws instead of returning null when the alias is absent or not a key entry. The
     * constructor relies on this call to fail early.
     */
    private KeyPair getKeystoreKeyPair() throws CertificateException, NoSuchAlgorithmException, IOException, NullPointerException, KeyStoreException, UnrecoverableEntryException {

        KeyPair keyPair = null;

        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        if(!keyStore.containsAlias(KEY_ALIAS) || !keyStore.isKeyEntry(KEY_ALIAS)) {
            throw new KeyStoreException("Alias not found in keystore");
        }
        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)keyStore.getEntry(KEY_ALIAS, null);


        keyPair = new KeyPair(privateKeyEntry.getCertificate().getPublicKey(), privateKeyEntry.getPrivateKey());

        return keyPair;
    }


    /**
     * Nothing is returned. The generated pair is kept by AndroidKeyStore under keyAlias, where
     * getKeystoreKeyPair finds it.
     */
    @TargetApi(18)
    private void initialize_encryptionKeyGuardianKey(Context ctx, String keyAlias) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, CertificateException, UnrecoverableEntryException, KeyStoreException, IOException, IllegalBlockSizeException {
        // 1000 * 60 * 60 * 24 * 365 * 500 = 15,768,000,000,000 ms. This is far past int range, so
        // the l suffix is needed to make the product long.
        long expire = System.currentTimeMillis() + 1000l * 60 * 60 * 24 * 365 * 500; // 500 years

        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(ctx)
                .setAlias(keyAlias)
                .setSerialNumber(BigInteger.ONE)
                .setStartDate(new Date())
                .setEndDate(new Date(expire))
                .setSubject(new X500Principal("CN=" + keyAlias))
                .build();
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
        gen.initialize(spec);
        gen.generateKeyPair();
    }

    private Key create_encryption_key() throws NoSuchAlgorithmException  {

        // Create AES key
        KeyGenerator aesKeyGen;
        SecureRandom aesKeyRandom;

        aesKeyRandom = java.security.SecureRandom.getInstance("SHA1PRNG");
        aesKeyGen = javax.crypto.KeyGenerator.getInstance("AES");

        // Gives a 256-bit AES key.
        aesKeyGen.init(256, aesKeyRandom);
        return aesKeyGen.generateKey();
    }

    /**
     * Returns null when either preferences entry is missing or the unwrap throws; the unwrap
     * exception is dropped. As a side effect, iv is loaded from storage.
     */
    private SecretKey getEncryptionKey() throws CertificateException, UnrecoverableEntryException, NoSuchAlgorithmException, KeyStoreException, IOException, NullPointerException, InvalidKeyException  {
        KeyPair kp  = getKeystoreKeyPair();

         /* Check that shared preferences contain the AES key*/
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        String wrapedEncryptionKeyAsString = sharedPreferences.getString(ENCRYPTION_KEY, null);
        if(wrapedEncryptionKeyAsString == null) return null;

        String ivString = sharedPreferences.getString(ENCRYPTION_IV, null);
        if(ivString == null) return null;


        iv = Base64.decode(ivString, Base64.NO_WRAP);
        SecretKey encryptionKey = null;

        try {
            keystore_cypher.init(Cipher.UNWRAP_MODE, kp.getPrivate());
            encryptionKey = (SecretKey) keystore_cypher.unwrap(Base64.decode(wrapedEncryptionKeyAsString, Base64.NO_WRAP), "AES", Cipher.SECRET_KEY);
        } catch (Exception ignored){

        }

        return encryptionKey;
    }

    public void write(String name, byte[] data) throws Exception {
        try {
            do_write(name, data);
        } catch (IllegalBlockSizeException | BadPaddingException | CertificateException | UnrecoverableEntryException | NoSuchAlgorithmException | KeyStoreException | IOException | InvalidKeyException  | NoSuchPaddingException  | InvalidAlgorithmParameterException e) {
            throw new Exception(e);
        }
    }

    private void do_write(String name, byte[] data) throws InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, CertificateException, UnrecoverableEntryException, KeyStoreException, IOException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException {

        // This name is reserved so that a caller value cannot overwrite the wrapped AES key.
        if(ENCRYPTION_KEY.equals(name)) {
            throw new IllegalArgumentException("name invalid");
        }

        SecretKey encryptionKey = getEncryptionKey();

        SharedPreferences sharedPreferences = ctx.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // store data encrypted with the stored AES key
        Cipher dataCypher  =  Cipher.getInstance("AES/CBC/PKCS5Padding");

        // Each value gets a fresh random IV. The stored bytes are a version byte 1, the IV, then the
        // ciphertext: 1 + 16 + 16n bytes, where a value stored under the file IV is 16n bytes.
        byte[] valueIv = CryptoUtils.generateRandomBlob(16);
        dataCypher.init(Cipher.ENCRYPT_MODE, encryptionKey, new IvParameterSpec(valueIv));
        byte[] encrypted = dataCypher.doFinal(data);
        byte[] stored = new byte[17 + encrypted.length];
        stored[0] = 1;
        System.arraycopy(valueIv, 0, stored, 1, 16);
        System.arraycopy(encrypted, 0, stored, 17, encrypted.length);
        String enc_data = Base64.encodeToString(stored, Base64.NO_WRAP);

        editor.putString(name, enc_data);
        // apply() persists asynchronously, but the in-memory preferences update at once, so an
        // immediate read sees the value.
        editor.apply();
    }


    public byte[] read(String name) throws Exception {

        try {

            if(ENCRYPTION_KEY.equals(name)) {
                throw new IllegalArgumentException("name invalid");
            }

            SecretKey encryptionKey = getEncryptionKey();

            SharedPreferences sharedPreferences = ctx.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);

            // read data encrypted with the stored AES key
            Cipher dataCypher  =  Cipher.getInstance("AES/CBC/PKCS5Padding");
            dataCypher.init(Cipher.DECRYPT_MODE, encryptionKey, new IvParameterSpec(iv));

            // An absent name yields null rather than an exception.
            String encryptedData = sharedPreferences.getString(name, null);

            byte[] readByteArray = null;
            if(encryptedData != null) {
                byte[] stored = Base64.decode(encryptedData, Base64.NO_WRAP);
                // A value with its own IV is 1 + 16 + 16n bytes; one stored under the file IV, as
                // older writes did, is 16n bytes and is decrypted with the IV set above.
                if(stored.length % 16 == 1) {
                    dataCypher.init(Cipher.DECRYPT_MODE, encryptionKey, new IvParameterSpec(stored, 1, 16));
                    readByteArray = dataCypher.doFinal(stored, 17, stored.length - 17);
                } else {
                    readByteArray = dataCypher.doFinal(stored);
                }
            }
            return readByteArray;
        } catch (IllegalBlockSizeException | BadPaddingException | CertificateException | UnrecoverableEntryException | NoSuchAlgorithmException | KeyStoreException | IOException | InvalidKeyException | NoSuchPaddingException | InvalidAlgorithmParameterException e) {
            throw new Exception(e);
        }
    }


    /**
     * Checks only that a raw string exists. Nothing is decrypted, so true does not mean read will
     * succeed.
     */
    public boolean hasValueForKey(String key) {

        SharedPreferences sharedPreferences = ctx.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, null)!= null;
    }

}
