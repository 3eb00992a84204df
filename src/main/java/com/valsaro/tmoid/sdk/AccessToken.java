/*
 * Immutable token value built by AutoValue, whose accessors carry the token, scope, TTLs, SSO
 * session data, ID tokens and user details. It adds a JSON export, an expiry check that parses
 * ssoSessionTtl against AgentService.timeManager's clock, and an identity that depends on token()
 * alone, ignoring case.
 */
package com.valsaro.tmoid.sdk;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valsaro.tmoid.sdk.impl.userInfoDetails.UserInfoDetails;
import com.valsaro.tmoid.sdk.impl.util.DateUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import timber.log.Timber;

@AutoValue
public abstract class AccessToken extends CodeTokenDetails {
    /**
     * Format of ssoSessionTtl: abbreviated day name, two-digit day, abbreviated month, four-digit
     * year, 24-hour time and zone name, parsed with Locale.US so the names are read in English
     * whatever the device locale.
     */
    public static final String DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss zzz";
    public abstract String token();
    public abstract String scope();
    public abstract int tokenTtl();
    public abstract String tokenType();
    public abstract String ssoSessionId();
    public abstract String ssoSessionTtl();
    public abstract String session_number();
    public abstract String firstName();
    public abstract HashMap<String, String> idTokens();
    public abstract String tmobileId();
    public abstract String uuid();
    public abstract String refresh_token();
    public abstract UserInfoDetails userInfoDetails();
    public abstract UserInput userInput();

    @Override
    public String toJsonString() {
        final Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(this);
    }

    public boolean isSessionValid() {
        boolean rc = false;
        // An empty token or SSO session id makes the session invalid without parsing the expiry.
        if ((token().length() > 0) && (ssoSessionId().length() > 0)) {
            DateUtil dateUtil = new DateUtil();
            try {
                final DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
                Date expiry = dateUtil.stringToDate(dateFormat, ssoSessionTtl() );
                Date now = new Date(AgentService.timeManager.timeNow());
                if (expiry.after(now)) {
                    rc = true;
                }
            } catch (AgentException e) {
                // An unparseable TTL is logged and leaves rc false.
                Timber.e(e);
            }

        }
        return rc;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AccessToken)) {
            return false;
        }
        AccessToken accessToken = (AccessToken) obj;
        return accessToken.token().equalsIgnoreCase(token());
    }

    @Override
    public int hashCode() {
        // Consistent with equals: built from the token alone, folding case per character.
        final String value = token();
        int h = 0;
        for (int i = 0; i < value.length(); i++) {
            // Folding each char through upper and then lower case mirrors equalsIgnoreCase, so
            // "Ab" and "aB" both hash to 31*97+98 = 3105.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(value.charAt(i)));
        }
        return h;
    }
}
