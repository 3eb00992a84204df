/*
 * Keeps one authenticator's registration records, ASM token, AK configuration and named string
 * values as one JSON object, which Gson writes and the crypto module seals before it reaches the
 * file and opens after it is read. Every getter calls load first, and every mutator calls load,
 * changes the in-memory content, then save, so the whole file is reread and rewritten on each call
 * and the last save wins. With no file, load and save return at once and the content lives only in
 * this object.
 */
package com.dorrotro.android.uaf.asmcore;

import android.content.Context;
import android.util.Base64;

import com.dorrotro.android.client.asm.api.AsmException;
import com.dorrotro.android.client.asm.sdk.AuthenticatorException;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.utils.Charsets;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.client.utils.Outcome;
import com.garletra.android.framework.tm.core.prov.CryptoModule;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The registrations of one authenticator (AAID) and the ASM's data about it (ASM token, AK
 * configuration), in a file of the app named after the AAID, sealed by the crypto module. A
 * roaming authenticator's store keeps nothing on disk. Several stores may open the same file (the
 * PIN matcher keeps its data in its authenticator's file), so each call reads the file afresh.
 */
public class AuthenticatorDatabase {
    private static final String TAG = AuthenticatorDatabase.class.getSimpleName();

    /**
     * One stored registration; lookups and removal compare callerID, appID and keyID with equals
     * on the stored record, so a stored record with one of these null throws NullPointerException
     * there, while a null userID is just skipped by validateUserRegistrations.
     */
    public static class RegistrationRecord {
        public String callerID;
        public String appID;
        public String keyID;
        public String keyHandle;
        public String userID;
        public long timeStamp;
    }

    /** What the file holds. */
    static class Content {
        String asmToken;
        String akConfig;
        /**
         * Initialized here so a new Content starts with empty collections instead of null.
         */
        Map<String, String> values = new HashMap<>();
        List<RegistrationRecord> registrations = new ArrayList<>();
    }

    /**
     * Null for a non-persistent store, which is the one switch that turns load and save into
     * no-ops.
     */
    private final File file;
    private final CryptoModule cryptoModule;
    /**
     * Protected so the subclass can read its values map; load replaces the whole object, so
     * references to old content go stale after any call.
     */
    protected Content content = new Content();
    /**
     * Used only in the log line of validateUserRegistrations, and 0 until setAuthenticatorIndex is
     * called.
     */
    private short authenticatorIndex;

    /**
     * The file is the app's private file named by the AAID; load runs here, so an unreadable file
     * makes construction throw AsmException.
     */
    AuthenticatorDatabase(Context context, String aaid, CryptoModule cryptoModule, boolean persistent) {
        this.file = persistent ? context.getFileStreamPath(aaid) : null;
        this.cryptoModule = cryptoModule;
        load();
    }

    protected void load() {
        if (file == null) {
            return;
        }
        // A missing file resets content to empty, so a store sees the deletion even after earlier
        // loads.
        if (!file.exists()) {
            content = new Content();
            return;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length, and the loop is needed because one read
            // may return fewer bytes than asked.
            byte[] sealed = new byte[(int) file.length()];
            int n = 0;
            while (n < sealed.length) {
                int r = in.read(sealed, n, sealed.length - n);
                if (r < 0) break;
                n += r;
            }
            // Gson returns null for empty JSON input, and in that case the content held before
            // stays.
            Content c = new Gson().fromJson(new String(cryptoModule.open(sealed), Charsets.utf8Charset), Content.class);
            if (c != null) {
                content = c;
            }
        } catch (IOException | RuntimeException e) {
            // Gson parse errors and crypto module failures arrive as RuntimeException and are
            // wrapped like I/O errors, with Outcome.FAILURE.
            throw new AsmException(Outcome.FAILURE, "Authenticator database " + file.getName() + " can't be read", e);
        }
    }

    protected void save() {
        if (file == null) {
            return;
        }
        // FileOutputStream truncates the file, so the sealed JSON fully replaces what was there.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(cryptoModule.seal(new Gson().toJson(content).getBytes(Charsets.utf8Charset)));
        } catch (IOException e) {
            throw new AsmException(Outcome.FAILURE, "Authenticator database can't be written", e);
        }
    }

    public boolean hasRegistrations() {
        load();
        return !content.registrations.isEmpty();
    }

    /**
     * No load first: the values map and ASM token are discarded with the registrations.
     */
    public void eraseDatabase() {
        content = new Content();
        save();
    }

    public void setAuthenticatorIndex(short authenticatorIndex) {
        this.authenticatorIndex = authenticatorIndex;
    }

    /** Drops registrations whose user the matcher no longer knows. */
    public void validateUserRegistrations(IMatcher matcher) {
        load();
        boolean changed = false;
        for (Iterator<RegistrationRecord> it = content.registrations.iterator(); it.hasNext(); ) {
            RegistrationRecord r = it.next();
            if (r.userID == null) continue;
            try {
                // userID is stored as Base64 and decoded for the matcher; a matcher exception
                // keeps the record and only logs.
                if (!matcher.isUserIDValid(Base64.decode(r.userID, Base64.DEFAULT))) {
                    Logger.i(TAG, "Registration of a removed user dropped (authenticator " + authenticatorIndex + ")");
                    it.remove();
                    changed = true;
                }
            } catch (AuthenticatorException e) {
                Logger.w(TAG, "User ID check failed", e);
            }
        }
        // The file is rewritten only when a record was dropped.
        if (changed) save();
    }

    public String getASMToken() {
        load();
        return content.asmToken;
    }

    public void storeASMToken(String token) {
        load();
        content.asmToken = token;
        save();
    }

    public String getAKConfig() {
        load();
        return content.akConfig;
    }

    public void storeAKConfig(String config) {
        load();
        content.akConfig = config;
        save();
    }

    public void addRegistration(RegistrationRecord record) {
        load();
        // No duplicate check: adding the same record twice stores two entries.
        content.registrations.add(record);
        save();
    }

    public List<RegistrationRecord> getRegistrations(String callerID) {
        return getRegistrations(callerID, null, null);
    }

    /** The caller's registrations, for one app (null: all) and these key IDs (null or empty: all). */
    public List<RegistrationRecord> getRegistrations(String callerID, String appID, List<String> keyIDs) {
        // For records (c1, a1, k1) and (c1, a2, k2), the call with (c1, a1, null) returns the
        // first and (c1, null, [k2]) the second; the list holds the stored record objects, not
        // copies.
        load();
        List<RegistrationRecord> result = new ArrayList<>();
        for (RegistrationRecord r : content.registrations) {
            if (r.callerID.equals(callerID) && (appID == null || r.appID.equals(appID))
                    && (keyIDs == null || keyIDs.isEmpty() || keyIDs.contains(r.keyID))) {
                result.add(r);
            }
        }
        return result;
    }

    public void removeRegistration(String callerID, String appID, String keyID) {
        load();
        for (Iterator<RegistrationRecord> it = content.registrations.iterator(); it.hasNext(); ) {
            RegistrationRecord r = it.next();
            // Every record matching all three fields is removed, and save runs even when none
            // matched.
            if (r.callerID.equals(callerID) && r.appID.equals(appID) && r.keyID.equals(keyID)) {
                it.remove();
            }
        }
        save();
    }
}
