/*
 * Keeps the failed user verification count of one authenticator database and tells the matcher
 * when ten failures are reached. The count is loaded in the constructor and written back after
 * every change, but only for a BoundAuthenticatorDatabase. With any other database type the count
 * lives only as long as this object.
 */
package com.dorrotro.android.client.asm.core.uaf;

import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.uaf.asmcore.AuthenticatorDatabase;
import com.dorrotro.android.uaf.asmcore.BoundAuthenticatorDatabase;

/**
 * Counts failed user verifications of an authenticator in its database. At the limit the
 * authenticator's registrations are erased (when eraseOnLimit is set) and the matcher is told so.
 */
public class AntiHammering implements IMatcher.IAntiHammeringCallback {
    private static final String TAG = AntiHammering.class.getSimpleName();
    private static final String FAILED_COUNT = "failedCount";
    static final int MAX_ATTEMPTS = 10;

    private final AuthenticatorDatabase database;
    private final boolean eraseOnLimit;
    private int failedCount;

    public AntiHammering(AuthenticatorDatabase database, Object listener, boolean eraseOnLimit, AuthenticatorCore core) {
        this.database = database;
        this.eraseOnLimit = eraseOnLimit;
        String stored = database instanceof BoundAuthenticatorDatabase
                ? ((BoundAuthenticatorDatabase) database).getValue(FAILED_COUNT) : null;
        failedCount = stored == null ? 0 : Integer.parseInt(stored);
    }

    @Override
    public int getFailedCount() {
        return failedCount;
    }

    /** Returns true when the limit is reached (and the registrations erased). */
    @Override
    public boolean incrementFailedCount() {
        // Example: with 9 stored failures, the next call makes 10, which reaches MAX_ATTEMPTS.
        // With eraseOnLimit set, the database is erased; without it nothing is erased. Both paths
        // return true, and later calls keep counting past 10.
        failedCount++;
        if (failedCount >= MAX_ATTEMPTS && eraseOnLimit) {
            Logger.w(TAG, "Too many failed attempts, the authenticator's registrations are erased");
            database.eraseDatabase();
            // store runs after eraseDatabase, so the count is written into the database as it
            // stands after the erase.
            store();
            return true;
        }
        store();
        return failedCount >= MAX_ATTEMPTS;
    }

    @Override
    public boolean resetFailedCount() {
        failedCount = 0;
        store();
        return true;
    }

    private void store() {
        if (database instanceof BoundAuthenticatorDatabase) {
            ((BoundAuthenticatorDatabase) database).addKeyValue(FAILED_COUNT, Integer.toString(failedCount));
        }
    }
}
