package com.dorrotro.android.client.asm.pinmanagement;

import android.content.Context;
import android.util.Base64;

import com.garletra.android.framework.tm.core.prov.CryptoModule;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.dorrotro.android.client.asm.api.AsmException;
import com.dorrotro.android.client.asm.authenticator.KsUafCryptoLayer;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.uaf.asmcore.AuthenticatorDatabaseFactory;
import com.dorrotro.android.uaf.asmcore.BoundAuthenticatorDatabase;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidParameterException;
import java.util.Arrays;

/**
 * This class implements access to Authenticator's database used for PIN
 * management.
 */
public class PinDatabase {
    public static final int DEFAULT_PIN_MAX_LENGTH = 4;
    public static final int DEFAULT_PIN_MIN_LENGTH = 4;

    private final static String logTag = PinDatabase.class.getSimpleName();
    // the key under which the PIN data is stored in authenticator's database
    private static String authId = "PIN_ENROLLMENT";
    private BoundAuthenticatorDatabase database;

    /**
     * Opens the bound authenticator store for keyName. A failure to open is thrown as
     * IllegalArgumentException, so a constructed object always has a database.
     */
    public PinDatabase(Context context, String keyName) {
        try {
            database = (BoundAuthenticatorDatabase) AuthenticatorDatabaseFactory.createAuthenticatorStore(
                    false,
                    keyName,
                    new CryptoModule(keyName, context),
                    context,
                    null);
        } catch (AsmException e) {
            throw new IllegalArgumentException("Failed to read PIN DB for " + keyName, e);
        }
    }

    /**
     * Converts the old format of PIN data to the new one
     */
    public void convert() {
        // Runs on every PinManager construction. Once a value exists under authId it does nothing,
        // so repeated calls are harmless.
        try {
            byte[] matcherData = null;

            // convert only if no PIN data in the new format is stored yet
            if (database.getValue(authId) == null) {

                // check for old format
                if (database.hasRegistrations()) {
                    try {
                        AKConfig config = new AKConfig();
                        config.decode(database.getAKConfig());
                        // A config that yields no matcher data throws here. That, like any other
                        // decode failure including a truncated buffer, leads to the erase below.
                        matcherData = Arrays.copyOf(config.matcherData, config.matcherData.length);
                    } catch (Exception e) {
                        Logger.e(logTag, "PIN DB converter failed to decode AK config ", e);
                        // something went wrong, so erase
                        database.eraseDatabase();
                    }
                }

                if (matcherData != null) {
                    // assume that the length is the default PIN length
                    PinData pinData = new PinData();
                    // No algorithm is set, so read() reports SHA256 and verify() splits these
                    // bytes into a 16-byte salt and the hash. The 48-byte TLV value gives 16 + 32.
                    pinData.setData(matcherData)
                            .setPinLength(DEFAULT_PIN_MIN_LENGTH /* use the default value */);
                    write(pinData);
                }
            }
        } catch (AsmException e) {
            throw new IllegalStateException("The operation failed on PIN DB", e);
        }
    }

    /**
     * It erases the database
     *
     * @throws IllegalStateException in case of erasing PIN data fails
     */
    public void eraseDatabase(){
        try {
            database.eraseDatabase();
        } catch (AsmException e) {
            throw new IllegalStateException("The operation failed while erasing PIN DB", e);
        }
    }

    /**
     * Reads PIN data from Authenticator's database.
     *
     * @throws AsmException if the database is not accessible anymore
     * @return PIN data
     */
    public PinData read() throws AsmException {
        // Returns null when nothing has been stored yet; callers treat that as not enrolled.
        String jsonObject = database.getValue(authId);
        PinData readValue = jsonObject != null
                ? new Gson().fromJson(jsonObject, PinData.class)
                : null;

        return readValue;
    }

    /**
     * Writes PIN data to Authenticator's database
     * @param pinData the data to be stored
     * @throws AsmException if the database is not accessible anymore
     */
    public void write(PinData pinData) throws AsmException {
        // toString leaves out the data field, so the stored hash does not reach the log.
        Logger.d(logTag, "set PIN data: " + pinData);
        // A null argument is ignored and the stored value stays as it was.
        if (pinData != null) {
            database.addKeyValue(authId, new Gson().toJson(pinData));
        }
    }

    public boolean hasRegistrations() {
        return database.hasRegistrations();
    }

    /**
     * PIN length range described by minimum and maximum PIN Length.
     */
    public static class PinLength {
        @Expose
        public int min;
        @Expose
        public int max;

        public PinLength(int min, int max) {
            // Rejects negative bounds and a min above max. min == max is allowed, e.g. 4..4.
            if (min < 0 || max < 0 || max < min) {
                throw new IllegalArgumentException("The PIN length range is invalid");
            }

            this.min = min;
            this.max = max;
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }
    }

    /**
     * Used to store PIN specific data into Authenticator's database
     */
    public static class PinData {
        /**
         * Serialized as JSON under authId. Fields absent from a stored record read as null, and
         * the getters map them to defaults: length 4, SHA256, zero iterations.
         */
        @Expose
        public String data;

        @Expose
        public Integer pinLength;

        @Expose
        public PinManager.Algorithm algorithm;

        @Expose
        private Integer iterationCount;

        public byte[] getData() {
            // Must use the same flags as setData. With URL_SAFE and NO_PADDING, 32 bytes encode to
            // 43 characters.
            return data != null ? Base64.decode(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP) : null;
        }
        public PinData setData(byte[] newData) {
            if (newData != null) {
                data = Base64.encodeToString(newData, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            } else {
                data = null;
            }
            return this;
        }

        public int getPinLength() {
            // A missing length reads as 4. PinManager.getPinLength checks the field directly to
            // tell an unknown length from 4.
            return pinLength != null ? pinLength : DEFAULT_PIN_MIN_LENGTH;
        }
        public PinData setPinLength(int value) {
            pinLength = value;
            return this;
        }

        public PinManager.Algorithm getAlgorithm() {
            return (algorithm != null ? algorithm : PinManager.Algorithm.SHA256);
        }
        public PinData setAlgorithm(PinManager.Algorithm newAlgorithm) {
            algorithm = newAlgorithm;
            return this;
        }

        public int getIterationCount() {
            // Zero means no count was stored.
            return iterationCount != null ? iterationCount : 0;
        }
        public PinData setIterationCount(int iterations) {
            iterationCount = iterations;
            return this;
        }

        @Override
        public String toString() {
            return "{length:" + pinLength + ", algorithm:" + algorithm + ", iteration count:" + iterationCount +"}";
        }
    }

    /*
     * The class AKConfig is using to parse AK configuration.
     */
    private static class AKConfig {
        public byte[] matcherData = null;

        public void decode(String akConfig) {

            // The AK config is Base64 text that is unwrapped into the raw structure. All integers
            // in it are little-endian.
            byte[] golden = KsUafCryptoLayer.unwrapObjectStatic(Base64.decode(akConfig, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
            ByteBuffer b = ByteBuffer.wrap(golden).order(ByteOrder.LITTLE_ENDIAN);
            // Check if first int is 1 (old format), otherwise TLV format
            int valueDto = ByteBuffer.wrap(golden,0,4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            // The first int is the format tag: 1 selects the old fixed layout, any other value the
            // TLV layout. A buffer under 4 bytes throws before this point.
            if (valueDto != 1) { // TLV
                // Decode AKConfig from new format
                parseTlv(b);
            } else { // OLD
                try {
                    // -- skip the 12 header bytes
                    int skip = Integer.SIZE * 3 / 8;
                    b.get(new byte[skip]);

                    short numberOfPins = b.getShort();
                    // More than five entries is treated as corrupt.
                    if (numberOfPins > 5) {
                        throw new InvalidParameterException("Invalid AKConfig old format: pins count");
                    }

                    // Each entry has a 2-byte sequence, a 2-byte length, that many matcher bytes,
                    // then 34 skipped bytes. The last entry read wins, unless a sequence number
                    // below 5 stops the loop earlier.
                    for (int i = 0; i < numberOfPins; ++i) {
                        short pinSeq = b .getShort();
                        int akMatcherDataLen = b.getShort();
                        matcherData = new byte[akMatcherDataLen];
                        b.get(matcherData);

                        // -- skip the rest of the PIN entry
                        skip = 32;
                        skip += 2;
                        b.get(new byte[skip]);

                        if (pinSeq < 5) {
                            break;
                        }
                    }
                } catch (BufferUnderflowException e) {
                    // Rethrown as InvalidParameterException; convert() catches it and erases the
                    // database.
                    throw new InvalidParameterException("failed to parse old format AK configuration");
                }
            }
        }

        /**
         * Each record is a 2-byte type and a 2-byte length followed by that many bytes. Unknown
         * types are skipped.
         */
        private void parseTlv(ByteBuffer b) {
            try {
                while (b.hasRemaining()) {
                    final short type = b.getShort();
                    final short length = b.getShort();

                    switch (type) {

                        // 0x6224 fits in a positive short, so it matches the value returned by
                        // getShort.
                        case 0x6224:
                            // Exactly 48 bytes: a 16-byte salt plus a 32-byte SHA-256 hash, as
                            // verify() expects.
                            if (length != 48) {
                                throw new InvalidParameterException("Invalid matcherData length");
                            }

                            matcherData = new byte[length];
                            b.get(matcherData);
                            break;

                        default:
                            b.get(new byte[length]);
                            break;
                    }
                }
            } catch (InvalidParameterException e) {
                // Only a wrong matcher length is caught here, and it leaves matcherData null. A
                // truncated buffer throws BufferUnderflowException out to convert().
                Logger.e(logTag, "Failed to parse TLV AK configuration");
            }
        }
    }
}
