/*
 * Keeps selected UserInfo fields of the store state in step with storage through Prefs, so they
 * outlive the process. As store middleware, dispatch passes each action down the chain first, then
 * reads the resulting UserInfo and writes all fourteen fields, each under its own key.
 * fetchUserInfo rebuilds an ImmutableUserInfo from the same keys. Both methods depend on the key
 * constants, so a field added to one method needs the same key in the other.
 */
package com.valsaro.tmoid.sdk.impl.dagger;

import android.content.Context;

import com.valsaro.tmoid.sdk.impl.store.ImmutableUserInfo;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.UserInfo;
import com.valsaro.tmoid.sdk.impl.store.jedux.Action;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.Prefs;

public class UserInfoPersister implements Store.Middleware<Action, State> {
  /**
   * Class persisting some elements of UserInfo in a shared prefs
   */

  static final String KEY_LOGOUT = "logout_value";
  /**
   * Each constant is the storage key for one UserInfo field, used by both fetchUserInfo and
   * dispatch; changing a string means a value stored under the old string is no longer read back.
   */
  static final String KEY_USER_ID = "ui_user_id";
  static final String KEY_CLIENT_ID = "ui_client_id";
  static final String KEY_TRANS_ID = "ui_trans_id";
  static final String KEY_IS_PRIMARY_USER = "isprimaryuser";
  static final String KEY_IS_BIO_ENABLED = "ui_is_bio_enabled";
  static final String KEY_IS_BIO_REGISTERED = "ui_is_bio_registered";
  static final String KEY_KEEP_ME_LOGGED_IN = "ui_keep_me_logged_in";
  static final String KEY_NEEDS_BIO_CHANGED_EMAIL = "ui_needs_bio_changed_email";
  static final String KEY_MSISDN = "msisdn";
  static final String KEY_EMAIL = "email";
  static final String KEY_BIO_CHANGED = "bio_changed";
  static final String KEY_FIRST_NAME = "ui_first_name";
  static final String KEY_DISPLAY_VALUE = "display_type_value";

  /**
   * Every fetch and store in this class goes through this one Prefs instance built from the given
   * Context.
   */
  public UserInfoPersister(Context context) {
    prefs = new Prefs(context);
  }

  public UserInfo fetchUserInfo() {
    // The second argument of each fetch is the default this class passes: empty strings and false,
    // except isBioEnabled and isPrimaryUser, which get true.
    UserInfo userInfo = ImmutableUserInfo.builder()
        .firstName(prefs.fetch(KEY_FIRST_NAME, ""))
        .isBioEnabled(prefs.fetch(KEY_IS_BIO_ENABLED, true))
        .isPrimaryUser(prefs.fetch(KEY_IS_PRIMARY_USER, true))
        .isBioRegistered(prefs.fetch(KEY_IS_BIO_REGISTERED, false))
        .keepMeLoggedIn(prefs.fetch(KEY_KEEP_ME_LOGGED_IN, false))
        .userId(prefs.fetch(KEY_USER_ID, ""))
        .clientId(prefs.fetch(KEY_CLIENT_ID, ""))
        .transId(prefs.fetch(KEY_TRANS_ID, ""))
        .needsBioChangedEmail(prefs.fetch(KEY_NEEDS_BIO_CHANGED_EMAIL, false))
        .email(prefs.fetch(KEY_EMAIL, ""))
        .msisdn(prefs.fetch(KEY_MSISDN, ""))
        .bioUpdateEmail(prefs.fetch(KEY_BIO_CHANGED, false))
        .displayType(prefs.fetch(KEY_DISPLAY_VALUE, ""))
        .logoutFlag(prefs.fetch(KEY_LOGOUT, false))
        .build();
    return userInfo;
  }

  /**
   * Runs for every action that reaches this middleware, so all fourteen fields are rewritten even
   * when the action did not touch UserInfo.
   */
  @Override
  public void dispatch(Store<Action, State> store, Action action, Store.NextDispatcher<Action> next) {
    /*
     * dispatch the action first so the store has time to modify it's state
     * before we persist it
     */
    next.dispatch(action);
    // The state is read only after next.dispatch returns, so the values saved are the ones
    // produced for this action; reading before it would save the previous state.
    UserInfo userInfo = store.getState().userInfo();
    prefs.store(KEY_FIRST_NAME, userInfo.firstName());
    prefs.store(KEY_IS_BIO_ENABLED, userInfo.isBioEnabled());
    prefs.store(KEY_IS_BIO_REGISTERED, userInfo.isBioRegistered());
    prefs.store(KEY_KEEP_ME_LOGGED_IN, userInfo.keepMeLoggedIn());
    prefs.store(KEY_USER_ID, userInfo.userId());
    prefs.store(KEY_CLIENT_ID, userInfo.clientId());
    prefs.store(KEY_TRANS_ID, userInfo.transId());
    prefs.store(KEY_IS_PRIMARY_USER, userInfo.isPrimaryUser());
    prefs.store(KEY_NEEDS_BIO_CHANGED_EMAIL, userInfo.needsBioChangedEmail());
    prefs.store(KEY_MSISDN, userInfo.msisdn());
    prefs.store(KEY_EMAIL, userInfo.email());
    prefs.store(KEY_BIO_CHANGED, userInfo.bioUpdateEmail());
    prefs.store(KEY_DISPLAY_VALUE , userInfo.displayType());
    prefs.store(KEY_LOGOUT , userInfo.logoutFlag());
  }

  Prefs prefs;
}
