/*
 * Abstract value type for an authorization-code response; ImmutableAuthCode, built in
 * AuthCodeSerializer, supplies the accessors. On top of the accessors it adds pretty-printed JSON
 * output, a session-expiry check and equality by code alone.
 */
package com.valsaro.tmoid.sdk.impl.inbound.apptoweb;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.AgentService;
import com.valsaro.tmoid.sdk.CodeTokenDetails;
import com.valsaro.tmoid.sdk.UserInput;
import com.valsaro.tmoid.sdk.impl.util.DateUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public abstract class AuthCode extends CodeTokenDetails {
  public abstract String code();

  public abstract String redirectUri();

  public abstract String refreshToken();

  public abstract String session_number();

  public abstract String ssoSessionId();

  public abstract String ssoSessionTtl();

  public abstract String statusCode();

  public abstract UserInput userInput();

  public abstract String uuid();

  @Override
  public String toJsonString() {
    // A plain pretty-printing Gson with no extra type adapters, unlike the one AuthCodeSerializer
    // configures.
    Gson gSon = new GsonBuilder()
        .setPrettyPrinting().create();
    return gSon.toJson(this);
  }

  /**
   * Returns true only when code and ssoSessionId are both non-empty and ssoSessionTtl, parsed with
   * a US-locale pattern of day name, day, month, year, time and zone, lies after the time from
   * AgentService.timeManager rather than the system clock. A null code returns false at once. An
   * AgentException from parsing is logged and leaves the result false.
   */
  public boolean isSessionValid() {
    boolean validSession = false;
    String sessionTTLstring = null;

    if (this.code() == null) {
      return validSession;
    }

    if (this.code().length() > 0 && this.ssoSessionId().length() > 0) {
      // Check for expiry.
      sessionTTLstring = this.ssoSessionTtl();
      DateUtil dUtil = new DateUtil();
      Date sessionTTLdate, timeNow;
      try {
        DateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        sessionTTLdate = dUtil.stringToDate(formatter, sessionTTLstring);
        long currentTime = AgentService.timeManager.timeNow();
        timeNow = new Date(currentTime);
        if (sessionTTLdate.after(timeNow))
          validSession = true;
      } catch (AgentException e2) {
        Timber.e(e2);
      }

    }
    return validSession;

  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof AuthCode)) {
      return false;
    }
    AuthCode another = (AuthCode) obj;
    // Two AuthCodes are equal when their codes match ignoring case; no other field is compared.
    return another.code().equalsIgnoreCase(code());
  }
}
