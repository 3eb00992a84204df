/*
 * Maps outcomes to the numeric status codes of several protocol layers and back again. Each
 * constant carries its own Codes record, built by chaining setters, and any field a constant does
 * not set keeps the Codes default. The getters read one field of that record. The static from*
 * methods scan values() in declaration order and return the first constant whose field matches,
 * falling back to FAILURE when nothing matches.
 */
package com.dorrotro.android.client.utils;

public enum Outcome {
    /**
     * SUCCESS sets every field to zero, and no other constant uses zero anywhere, so a zero code
     * from any layer resolves to SUCCESS.
     */
    SUCCESS(new Codes().ostp(0).uafError(0).uafAsmStatus(0).uafCmdStatus(0).calError(0)),
    /**
     * FAILURE keeps every default: OSTP 1, UAF error 0xFF, ASM and command status 1, and CAL 1. It
     * is declared second, so a lookup of any default reaches it before the later constants that
     * also left that field unset.
     */
    FAILURE(),
    // General UAF status codes
    WAIT_USER_ACTION(new Codes().uafError(1)),
    INSECURE_TRANSPORT(new Codes().uafError(2)),
    CANCELED(new Codes().uafError(3).uafAsmStatus(3).uafCmdStatus(5).calError(13).ostp(2)),
    NOT_COMPATIBLE(new Codes().uafError(4).ostp(12)),
    NO_MATCH(new Codes().uafError(5).ostp(3)),
    PROTOCOL_ERROR(new Codes().uafError(6).ostp(11)),
    APP_NOT_FOUND(new Codes().uafError(7).ostp(5)),
    KEY_DISAPPEARED_PERMANENTLY(new Codes().uafError(9).uafAsmStatus(9).uafCmdStatus(9).calError(14)),
    // Shared UAF status codes
    ACCESS_DENIED(new Codes().uafError(12).uafAsmStatus(2).uafCmdStatus(2)),
    INVALID_TRANSACTION_CONTENT(new Codes().uafError(13).uafAsmStatus(4).uafCmdStatus(4)),
    USER_NOT_RESPONSIVE(new Codes().uafError(14).uafAsmStatus(14).uafCmdStatus(14)),
    INSUFFICIENT_AUTHENTICATOR_RESOURCES(new Codes().uafError(15).uafAsmStatus(15).uafCmdStatus(15)),
    USER_LOCKOUT(new Codes().uafError(16).uafAsmStatus(16).uafCmdStatus(16).calError(11)),
    // Shared OSTP status codes
    INCORRECT_ORIGIN(new Codes().ostp(4)),
    UPDATE(new Codes().ostp(6)),
    TSI_ERROR(new Codes().ostp(7)),
    // ASM status codes
    AUTHENTICATOR_DISCONNECTED(new Codes().uafAsmStatus(11)),
    USER_NOT_ENROLLED(new Codes().uafError(17).uafAsmStatus(17).uafCmdStatus(3).calError(15)),
    // CAL cmd status codes
    CMD_NOT_SUPPORTED(new Codes().uafCmdStatus(6).calError(2)),
    ATTESTATION_NOT_SUPPORTED(new Codes().uafCmdStatus(7)),
    PARAMS_INVALID(new Codes().uafCmdStatus(8)),
    TIMEOUT(new Codes().uafCmdStatus(10)),
    ERR_PIN_SLOTRESET(new Codes().uafCmdStatus(13)),
    AUTHENTICATOR_EXISTS(new Codes().uafCmdStatus(17)),
    // Samsung specific
    SAMSUNG_USER_LOCKOUT(new Codes()
        .uafCmdStatus(0x3FFF)),
    ALREADY_INITIALIZED,
    NOT_INSTALLED,
    CHANGE_AUTHENTICATOR,
    // Other
    NOT_SUPPORTED,
    INVALID_MESSAGE,
    BAD_TOKEN,
    MISMATCH,
    TOOMANYATTEMPTS,
    /**
     * No other constant uses 0x2FFF or a command status of 0xEE, so looking up those values
     * returns FALLBACK.
     */
    FALLBACK(new Codes().uafError(0x2FFF).uafAsmStatus(0x2FFF).uafCmdStatus(0xEE).calError(16));

    private final Codes mCodes;

    /**
     * Constants declared without arguments get an all-default Codes. The from* methods never
     * return them, because FAILURE is declared earlier and holds the same values.
     */
    Outcome() {
        mCodes = new Codes();
    }

    Outcome(final Codes codes) {
        mCodes = codes;
    }

    public final short getUafErrorCode() {
        return mCodes.mUafError;
    }

    public final short getUafAsmStatusCode() {
        return mCodes.mUafAsmStatus;
    }

    public final short getUafCmdStatusCode() {
        return mCodes.mUafCmdStatus;
    }

    public final int getCalErrorCode() {
        return mCodes.mCalError;
    }

    /**
     * Example: 3 returns NO_MATCH. 1 returns FAILURE, the first constant holding the default OSTP
     * value. 99 matches nothing and also yields FAILURE.
     */
    public static Outcome fromOstpCode(final int ostpCode) {
        for (final Outcome outcome : Outcome.values()) {
            if (outcome.mCodes.mOstp == ostpCode) {
                return outcome;
            }
        }
        return FAILURE;
    }

    public static Outcome fromUafErrorCode(final short uafErrorCode) {
        // A code equal to FAILURE's default of 0xFF is answered with FAILURE directly, without
        // scanning the constants that share that default.
        if (FAILURE.getUafErrorCode() != uafErrorCode) {
            for (final Outcome outcome : Outcome.values()) {
                if (outcome.getUafErrorCode() == uafErrorCode) {
                    return outcome;
                }
            }
        }

        return FAILURE;
    }

    /**
     * Works like fromUafErrorCode but on the ASM status field: 3 returns CANCELED, and 1, the
     * default, returns FAILURE.
     */
    public static Outcome fromAsmStatusCode(final short asmStatusCode) {
        if (FAILURE.getUafAsmStatusCode() != asmStatusCode) {
            for (final Outcome outcome : Outcome.values()) {
                if (outcome.getUafAsmStatusCode() == asmStatusCode) {
                    return outcome;
                }
            }
        }

        return FAILURE;
    }

    /**
     * Same scheme on the command status field: 16 returns USER_LOCKOUT, and 1 returns FAILURE.
     */
    public static Outcome fromUafCmdStatusCode(final short uafCmdStatusCode) {
        if (FAILURE.getUafCmdStatusCode() != uafCmdStatusCode) {
            for (final Outcome outcome : Outcome.values()) {
                if (outcome.getUafCmdStatusCode() == uafCmdStatusCode) {
                    return outcome;
                }
            }
        }

        return FAILURE;
    }

    /**
     * A mutable builder whose setters return this, so calls can be chained inside a constant's
     * declaration. The UAF setters take an int and narrow it to short, so a value above 32767
     * would wrap.
     */
    private static class Codes {
        public int mOstp = 1;
        public short mUafError = (short)0xFF;
        public short mUafAsmStatus = 1;
        public short mUafCmdStatus = 1;
        public int mCalError = 1;

        public Codes ostp(int value) {
            this.mOstp = value;
            return this;
        }

        public Codes uafError(int value) {
            this.mUafError = (short)value;
            return this;
        }

        public Codes uafAsmStatus(int value) {
            this.mUafAsmStatus = (short)value;
            return this;
        }

        public Codes uafCmdStatus(int value) {
            this.mUafCmdStatus = (short)value;
            return this;
        }

        public Codes calError(int value) {
            this.mCalError = value;
            return this;
        }
    }
}
