/*
 * Declares a read-only view of the SDK's runtime state, with each value supplied by a subclass. It
 * covers UI flags, the Android service context, user info, tokens, login progress and cached
 * responses. Only hasDat is implemented here, derived from datInfo.
 */
package com.valsaro.tmoid.sdk.impl.store;

import android.content.Context;

import com.valsaro.tmoid.sdk.AccessToken;
import com.valsaro.tmoid.sdk.NalOverride;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCode;
import com.valsaro.tmoid.sdk.impl.inbound.nal.LoginAttemptUser;
import com.valsaro.tmoid.sdk.impl.inbound.nal.LoginState;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemTransaction;

public abstract class State {
  public abstract boolean removeProgressSpinner();

  public abstract boolean progressClearBackground();

  public abstract boolean shapeEnable();

  public abstract boolean optionalMsisdn();

  public abstract Context serviceContext();

  public abstract NalOverride nalOverride();

  public abstract UserInfo userInfo();

  public abstract UserInfo userInfoNotMe();

  public abstract LoginState loginState();

  public abstract AccessToken accessToken();

  public abstract SitInfo sitInfo();

  /**
   * True only when datInfo reports the status HasDatToken. It calls datInfo on every use, so the
   * subclass must return a non-null DatInfo.
   */
  public boolean hasDat() {
    boolean rc = false;
    if (datInfo().status() == DatInfo.Status.HasDatToken) {
      rc = true;
    }
    return rc;
  }


  public abstract LoginAttemptUser currentLoginAttempt();

  public abstract RemTransaction remTransaction();

  public abstract AuthCode authCode();

  public abstract boolean isAuthCode();

  public abstract DatInfo datInfo();

  public abstract boolean akaOff();

  public abstract boolean isAgentConnected();

  public abstract AppAction.Actions lastAction();

  public abstract int countOfAttemptedDat();

  public abstract AppToWeb appToWeb();

  public abstract String deviceId();

  public abstract boolean isMasterApp();

  public abstract String previousTokenResponse();

  public abstract String previousCodeResponse();

  public abstract String UUID();
}
