/*
 * Hashes and checks PINs for an authenticator and keeps the result in PinDatabase as a PinData
 * record. The constructor opens the database and runs its format conversion before any other call
 * can read it. enroll and changePin build a new record through createPinData. Below Android M that
 * record is a random 16-byte salt followed by the SHA-256 of salt plus PIN; otherwise it is an
 * iterated HMAC-SHA256 keyed by an AndroidKeyStore key under a fixed alias, stored with its
 * iteration count. verify recomputes whichever hash the record names and reports matches and
 * mismatches to the anti-hammering callback.
 */
package com.dorrotro.android.client.asm.pinmanagement;

import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dorrotro.android.client.asm.api.AsmException;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.utils.AppSDKConfig;
import com.dorrotro.android.client.utils.Charsets;
import com.dorrotro.android.client.utils.Logger;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;

/**
 *<pre>
 * This class is a PIN Manager for the SDK Authenticator. It reads and
 * writes PIN information from the PIN Database and offers PIN specific
 * utilities.
 * </pre>
 */
public class PinManager {
	private static final String logTag = PinManager.class.getSimpleName();

    private Context context;

	private PinDatabase pinDatabase = null;

    private IMatcher.IAntiHammeringCallback antiHammeringCallback;

    /**
     * Stored inside PinData; a record without this field is read back as SHA256, so salted SHA-256
     * records need no algorithm tag.
     */
    protected enum Algorithm {SHA256, PBKDF2};

    /**
     * Enumeration that provides the status of a pin verification result.
     */
    public enum VerifyStatus {
    	/**
    	 * FAILED also covers a missing or undecodable PIN record and hashing errors, and in those
    	 * cases the failed-attempt count is not touched.
    	 */
    	SUCCESS, FAILED, PIN_INVALID, PIN_ERASED
    }

    public static class PinLimits {
        public int minLength;
        public int maxLength;

        public PinLimits(int minLength, int maxLength) {
            this.minLength = minLength;
            this.maxLength = maxLength;
        }
    }

	/**
	 * convert runs here so that an old-format AK configuration is migrated into the PIN record
	 * before enroll, verify or the length queries read it; conversion errors escape as
	 * IllegalStateException.
	 */
	public PinManager(String keyName, Context context, IMatcher.IAntiHammeringCallback callback) {
	    this.pinDatabase = new PinDatabase(context, keyName);
        this.pinDatabase.convert();
        this.context = context;
        this.antiHammeringCallback = callback;
	}

	/**
	 * The PIN is encoded as UTF-8, so the stored length counts bytes: "1234" gives 4. Only an
	 * AsmException from the write yields false; hashing errors from createPinData propagate as
	 * IllegalStateException.
	 */
	public boolean enroll(String pin) {
        boolean res = false;

        try {
            this.pinDatabase.write(createPinData(pin.getBytes(Charsets.utf8Charset)));
            res = true;

        } catch (AsmException e) {
        }

        return res;
    }

    public VerifyStatus verify(String pin) {
    	VerifyStatus res = VerifyStatus.FAILED;
        boolean verified = false;

    	Logger.i(logTag, "Verify PIN");

        byte[] pinBytes = pin.getBytes(Charsets.utf8Charset);

        // compare with stored PIN data
        try {
            PinDatabase.PinData pinData = this.pinDatabase.read();
            if (pinData == null) {
                Logger.e(logTag, "Empty PIN Data");
            } else {
                byte[] data = pinData.getData();
                if (data == null) {
                    Logger.e(logTag, "Invalid PIN Data");
                } else {
                    switch (pinData.getAlgorithm()) {
                        case SHA256: {
                            // the salt is the random first 16 bytes
                            byte[] salt = new byte[16];
                            // Splits the SHA256 record into its two parts: a 48-byte record
                            // becomes bytes 0–15 as the salt and bytes 16–47 as the 32-byte
                            // expected digest, matching the layout createPinData writes.
                            System.arraycopy(data, 0, salt, 0, salt.length);
                            // the expected hash is the rest
                            byte[] expectedPinHash = new byte[data.length - salt.length];
                            System.arraycopy(data, salt.length, expectedPinHash, 0, expectedPinHash.length);

                            // hash the given PIN with the salt
                            try {
                                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                                digest.update(joinSaltAndData(salt, pinBytes));
                                byte[] pinHash = digest.digest();
                                verified = Arrays.equals(pinHash, expectedPinHash);
                            } catch (NoSuchAlgorithmException e) {
                                Logger.e(logTag, "Unable to calculate PIN Hash", e);
                                return VerifyStatus.FAILED;
                            }
                            break;
                        }
                        case PBKDF2: {
                            Logger.i(logTag, "Using PBKDF2 algorithm");
                            try {
                                // The HMAC key is fetched under the same alias that createPinData
                                // generated it with, and AndroidKeyStore must be loaded before
                                // getKey can be used.
                                KeyStore steno = KeyStore.getInstance("AndroidKeyStore");
                                steno.load(null);
                                // using the same number of iterations as used at enrollment
                                byte[] pinHash = derivePbkdf2(pinBytes, pinData.getIterationCount(), (SecretKey)steno.getKey("NnlPinPbkdf2Key", null)).getData();
                                // PBKDF2 records carry no salt prefix, so the derived bytes are
                                // compared with the whole stored data.
                                verified = Arrays.equals(pinHash, data);
                            } catch (KeyStoreException | CertificateException | UnrecoverableKeyException |
                                    NoSuchAlgorithmException | InvalidKeyException | IOException e) {
                                Logger.e(logTag, "Unable to calculate pbkdf2Hmac", e);
                                return VerifyStatus.FAILED;
                            }
                            break;
                        }
                        // An unrecognised algorithm leaves verified false, so it counts as a
                        // failed attempt.
                        default:
                            Logger.e(logTag, "Invalid algorithm");
                    }
                    if (verified) {
                        this.antiHammeringCallback.resetFailedCount();
                        res = VerifyStatus.SUCCESS;
                    } else {
                        // The callback decides the outcome of a mismatch: when incrementing
                        // reports true, the status is PIN_ERASED instead of PIN_INVALID.
                        res = this.antiHammeringCallback.incrementFailedCount() ? VerifyStatus.PIN_ERASED : VerifyStatus.PIN_INVALID;
                    }
                }
            }
        } catch (AsmException e) {
            // failed to read PIN data from DB
            throw new IllegalStateException("Unable to read PIN data", e);
        }

		return res;
	}

	public VerifyStatus changePin(String oldPin, String newPin) {
        if(null == oldPin || null == newPin)
            throw new InvalidParameterException("Invalid parameters, oldPIN or newPIN is null");

        // The new PIN is written only after the old one verifies; any other status is returned
        // unchanged, and a mismatch has already raised the failed-attempt count.
        VerifyStatus res = verify(oldPin);

        if (res.equals(VerifyStatus.SUCCESS)) {
            try {
                byte[] bytes = newPin.getBytes(Charsets.utf8Charset);
                this.pinDatabase.write(createPinData(bytes));
                res = VerifyStatus.SUCCESS;
            } catch(AsmException ex) {
                res = VerifyStatus.FAILED;
            }
		}

		return res;
	}

    public void remove() {
        this.pinDatabase.eraseDatabase();
    }

    /**
     * Asks the database for registrations rather than reading the PIN record itself.
     */
    public boolean isEnrolled() {
		return pinDatabase.hasRegistrations();
	}

    /**
     * Gets the length of currently enrolled PIN. The system
     * might not know the length or might not have the value - it depends
     * what kind of data has been written into the authenticator's database.
     * @return pin length, if it is known, otherwise 0
     */
    public int getPinLength(){
        int length = 0;
        try {
            PinDatabase.PinData pinData = pinDatabase.read();
            // Checks the raw field instead of the getter, because the getter falls back to 4; a
            // record without a stored length therefore reports 0.
            if (pinData != null && pinData.pinLength != null) {
                length = pinData.getPinLength();
            }
        } catch (AsmException e) {
            Logger.e(logTag, "Unable to read PIN database", e);
        }
        return length;
    }

    /**
     * @return pinLength limits set within AppSDKConfig if PIN is not enrolled. If PIN is enrolled
     * current PIN length returned (min and max are the same).
     */
    public PinLimits getPinLimits() {
        PinDatabase.PinData pinData = null;

        try {
            pinData = pinDatabase.read();
        }
        catch (AsmException e) {
            Logger.e(logTag, "Unable to read from database", e);
        }

        PinLimits limits = null;

        // An enrolled PIN fixes both limits to its length, so a 6-byte PIN gives PinLimits(6, 6);
        // a record without a length gives the getter's default, 4.
        if (pinData != null) {
            int len = pinData.getPinLength();
            limits = new PinLimits(len, len);
        } else {
            // With no readable record, the limits come from the pinLength config entry, a JSON
            // object with min and max fields; if that entry is absent, both limits default to 4.
            if (AppSDKConfig.getInstance(context).get(AppSDKConfig.Key.pinLength) == null) {
                limits = new PinLimits(PinDatabase.DEFAULT_PIN_MIN_LENGTH, PinDatabase.DEFAULT_PIN_MAX_LENGTH);
            } else {
                JsonObject loadedObject = (JsonObject) AppSDKConfig.getInstance(context).get(AppSDKConfig.Key.pinLength);
                PinDatabase.PinLength lengthJSON = new Gson().fromJson(loadedObject, PinDatabase.PinLength.class);
                limits = new PinLimits(lengthJSON.min, lengthJSON.max);
            }
        }

        return limits;
    }

    /**
     * Creates PIN data for the PIN provided
     * @param pin the PIN to be used
     * @return PIN data
     */
    private static PinDatabase.PinData createPinData(byte[] pin) {
        PinDatabase.PinData pinData;
        Logger.i(logTag, "Create PIN data");
        // The API level alone selects the scheme, and verify later relies on the algorithm
        // recorded in PinData rather than on the device level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // fallback to SHA256

            // generate randomized salt
            byte[] salt = new byte[16];
            SecureRandom rnd = new SecureRandom();
            rnd.nextBytes(salt);

            MessageDigest digest = null;
            try {
                digest = MessageDigest.getInstance("SHA-256");
                digest.update(joinSaltAndData(salt, pin));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException("Unable to calculate PIN Hash", e);
            }
            byte[] digestData = digest.digest();
            // The record is the salt followed by the digest, 16 + 32 = 48 bytes, which is the
            // split verify performs.
            byte[] pinData2 = joinSaltAndData(salt, digestData);
            pinData = new PinDatabase.PinData().setData(pinData2)
                    .setPinLength(pin.length);
        } else {
            Logger.i(logTag, "Using PBKDF2 algorithm");
            try {
                KeyGenerator keyGen = KeyGenerator.getInstance("HmacSHA256", "AndroidKeyStore");
                // The key is created for PURPOSE_SIGN, the purpose AndroidKeyStore HMAC keys need
                // in order to be used with Mac.
                keyGen.init(
                        new KeyGenParameterSpec.Builder("NnlPinPbkdf2Key",
                                KeyProperties.PURPOSE_SIGN)
                                .build());
                SecretKey skey = keyGen.generateKey();
                // Passing 0 selects the timed mode; the number of rounds actually run is stored in
                // the returned PinData so that verify can repeat them exactly.
                pinData = derivePbkdf2(pin, 0, skey);
            } catch (NoSuchAlgorithmException |
                    NoSuchProviderException | InvalidAlgorithmParameterException |
                    InvalidKeyException e) {
                throw new IllegalStateException("Unable to calculate PBKDF2", e);
            }
        }
        return pinData;
    }

    // iterated HMAC hash of the input; with zero iterations given, it runs for 100 ms
    private static PinDatabase.PinData derivePbkdf2(byte[] input, int iterCount, SecretKey key)
            throws NoSuchAlgorithmException, InvalidKeyException {
        PinDatabase.PinData pinData = null;
        // The hash starts as the HMAC of the input; each round XORs in the HMAC of the current
        // hash, so the array serves both as the next round's input and as the accumulator. A count
        // of 3 means 4 HMAC calls in all.
        Mac pbkdf2 = Mac.getInstance("HmacSHA256");
        pbkdf2.init(key);
        // first iteration
        byte[] hash = pbkdf2.doFinal(input);
        // if no iteration count is given
        if (iterCount == 0) {
            // run the processing for 100 ms
            long startTime = System.currentTimeMillis();
            do {
                xorInPlace(hash, pbkdf2.doFinal(hash));
                // Counts the timed rounds, and because of the do-while at least one round always
                // runs, so the stored count is never 0 after timed mode.
                iterCount++;
            } while (System.currentTimeMillis() - startTime < 100);
        } else {
            // run the provided number of rounds
            for (int i = 0; i < iterCount; ++ i) {
                // combine with the bytes calculated in the next rounds
                xorInPlace(hash, pbkdf2.doFinal(hash));
            }
        }
        Logger.i(logTag, iterCount + " iterations has been done for hash calculation");
        if (hash != null) {
            pinData = new PinDatabase.PinData()
                    .setData(hash)
                    .setPinLength(input.length)
                    .setAlgorithm(Algorithm.PBKDF2)
                    .setIterationCount(iterCount);
        }
        return pinData;
    }

    // XORs addon into base in place
    private static void xorInPlace(byte[] base, byte[] addon) {
        // Iterates over base's length, so addon must be at least as long; here both are 32-byte
        // HMAC-SHA256 outputs.
        for (int i= 0; i < base.length; ++i) {
            base[i] ^= addon[i];
        }
    }

    // concatenates the salt and the data
    private static byte[] joinSaltAndData(byte[] salt, byte[] modifiedData){
        // Used both to build the salt-plus-PIN hash input and the salt-plus-digest record, with
        // the salt always first.
        byte[] pinData = new byte[salt.length + modifiedData.length];
        System.arraycopy(salt, 0, pinData, 0, salt.length);
        System.arraycopy(modifiedData, 0, pinData, salt.length, modifiedData.length);
        return pinData;
    }
}
