/*
 * Holds an SSO session id, its expiry as text and an optional first name. It decides whether the
 * session is still current by parsing that expiry and comparing it with the agent's time manager
 * or, failing that, the device clock.
 */
package com.valsaro.tmoid.sdk.impl.store;

import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.AgentService;
import com.valsaro.tmoid.sdk.impl.util.DateUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class Session {
    /**
     * The pattern includes a time zone name. It is parsed with Locale.US, so day and month names
     * must be English whatever the device locale.
     */
    public static final String DATE_FORMAT =
            "EEE, dd MMM yyyy HH:mm:ss zzz";
    private String ssoSessionId;
    private String ssoSessionTtl;
    private String firstName;

    public Session(String ssoSessionId, String ssoSessionTtl, String firstName) {
        this.ssoSessionId = ssoSessionId;
        this.ssoSessionTtl = ssoSessionTtl;
        this.firstName = firstName;
    }
    /**
     * Sets firstName to an empty string, not null.
     */
    public Session(String ssoSessionId, String ssoSessionTtl) {
        this(ssoSessionId, ssoSessionTtl, "");
    }

    public String getSsoSessionId() {
        return this.ssoSessionId;
    }

    public void setSsoSessionId(String ssoSessionId) {
        this.ssoSessionId = ssoSessionId;
    }

    public String getSsoSessionTtl() {
        return ssoSessionTtl;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setSsoSessionTtl(String ssoSessionTtl) {
        this.ssoSessionTtl = ssoSessionTtl;
    }

    /**
     * Returns false when the session id is null or empty, when the expiry is not after now, and
     * when parsing throws AgentException, which is logged.
     */
    public boolean isSessionValid(){
        boolean rc = false;
        if(this.ssoSessionId != null && this.ssoSessionId.length() > 0) {

            DateUtil dateUtil = new DateUtil();

            try {
                // A new formatter is created on each call, so no SimpleDateFormat instance is
                // shared between calls.
                DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
                Date expiry = dateUtil.stringToDate(dateFormat, this.ssoSessionTtl);

                // time from the time manager in milliseconds, 0 or less if it has none
                long offset = AgentService.timeManager.timeNow();

                // get current time
                Date now;

                // A positive value from the time manager is used as epoch milliseconds; otherwise
                // the device clock supplies the current time.
                if (offset > 0) {
                    now  = new Date(offset);
                } else {
                    now  = new Date();
                }

                // Date.after is strict, so an expiry exactly equal to now counts as expired.
                if(expiry.after(now)) {
                    rc = true;
                }
            } catch (AgentException e) {
                Timber.e(e);
            }
        }

        return rc;


    }
}
