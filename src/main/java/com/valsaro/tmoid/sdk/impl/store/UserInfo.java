/*
 * Abstract accessors for a user's profile and login flags, plus a helper that renders them as
 * JSON.
 */
package com.valsaro.tmoid.sdk.impl.store;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public abstract class UserInfo {
  public abstract String firstName();

  public abstract boolean isBioEnabled();

  public abstract boolean isBioRegistered();

  public abstract boolean keepMeLoggedIn();

  public abstract String userId();

  public abstract String clientId();

  public abstract boolean isPrimaryUser();

  public abstract String transId();

  public abstract boolean needsBioChangedEmail();

  public abstract boolean bioUpdateEmail();

  public abstract String msisdn();

  public abstract String email();

  public abstract String displayType();

  public abstract boolean logoutFlag();

  /**
   * Builds a new pretty-printing Gson on each call, with no registered adapters. Gson reads the
   * fields of the runtime class, so for ImmutableUserInfo the output contains its private fields
   * by name.
   */
  public String toJsonString() {
    Gson gson = new GsonBuilder().setPrettyPrinting().create();
    return gson.toJson(this);
  }
}
