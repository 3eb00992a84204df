/*
 * Tracks whether the user is logged in, keeping that state in the shared Store and changing it
 * only through ActionCreator. initState reads the WebView cookie for the configured URL and logs
 * in when it contains IAM_SESSION_ID. It also caches each cookie name and value in a map. change
 * sends a local broadcast carrying the state read before the change, the new state and the user
 * id, and only then dispatches logIn or logOut. clearState logs out and wipes the cached map, the
 * user id and every WebView cookie.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.inject.Inject;

import timber.log.Timber;

public class LoginStateHandler {

  @Inject ActionCreator actionCreator;
  @Inject Store<AppAction, State> store;
  @Inject Context context;

  public static final String ACTION_LOGIN_STATE_CHANGE = "login_state_change";
  public static final String EXTRA_LOGIN_CURRENT_STATE = "current_state";
  public static final String EXTRA_LOGIN_NEW_STATE = "new_state";
  public static final String EXTRA_USER_ID = "user_id";

  public static final String AUTHENTICATION_COOKIE_NAME = "IAM_SESSION_ID";
  /**
   * matches must fit the whole cookie string, so the leading and trailing wildcards let the name
   * appear anywhere in it.
   */
  private static Pattern AUTHENTICATION_COOKIE_PATTERN =
      Pattern.compile(".*" + AUTHENTICATION_COOKIE_NAME + ".*");

  /**
   * Filled only by initState and emptied by clearState. The getter returns this same map object.
   */
  private Map<String, String> authentication_cookies = new HashMap<String,String>();

  private String userIdentifier;

  /**
   * Injection sets actionCreator, store and context here, and every other method depends on them.
   */
  public LoginStateHandler(Context applicationContext) {
    Injection.create(applicationContext).getComponent().inject(this);
  }

  public void initState(Configuration configuration) {
    Timber.v("LoginStateHandler: initState");
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.removeExpiredCookie();
    // Only cookies for the WEBVIEW URL are read.
    String cookie = cookieManager.getCookie(configuration.getWEBVIEW());
    Timber.v("cookie = " + (cookie == null ? "null" : "present"));

    // With no cookie for that URL, nothing changes: the store, the map and the user id keep their
    // values.
    if (cookie != null) {
      if (AUTHENTICATION_COOKIE_PATTERN.matcher(cookie).matches()) {
        Timber.v("Got AUTHENTICATION cookie, change to LOGGED_IN");
        actionCreator.logIn();
      }

      // "a=1; IAM_SESSION_ID=xyz" gives {a:"1", IAM_SESSION_ID:"xyz"}; "k=a=b" keeps "a=b".
      // Entries add to earlier ones, and a repeated name overwrites.
      String[] cookieComponents = cookie.split(";");
      for (String c_n_v: cookieComponents) {
        // Strips the blanks that follow each semicolon so names carry no leading space.
        while (c_n_v.startsWith(" ")) {
          c_n_v = c_n_v.substring(1);
        }
        String[] c_n_v2 = c_n_v.split("=", 2);
        String name = c_n_v2[0];
        String value = "";
        if (c_n_v2.length > 1) value = c_n_v2[1];
        authentication_cookies.put(name, value);
      }
      // The user id is reset only when a cookie was found.
      userIdentifier = null;
    }
  }

  public void clearState() {
    Timber.v("LoginStateHandler: clearState");
    actionCreator.logOut();

    userIdentifier = null;

    authentication_cookies.clear();

    CookieManager cookieManager = CookieManager.getInstance();

    // Removes every WebView cookie, not only those for the configured URL, then asks
    // CookieSyncManager to sync the removal.
    cookieManager.removeAllCookie();
    CookieSyncManager.createInstance(context);
    CookieSyncManager.getInstance().sync();
  }


  public void change(LoginState state) {
    LoginState currentState = store.getState().loginState();

        Timber.i("changing login state from " + currentState + " to " + state);

    Intent i = new Intent(ACTION_LOGIN_STATE_CHANGE);
    i.putExtra(EXTRA_LOGIN_CURRENT_STATE, currentState.name());
    i.putExtra(EXTRA_LOGIN_NEW_STATE, state.name());
    // May be null, for example after initState found a cookie, after clearState, or before any
    // setUserIdentifier call.
    i.putExtra(EXTRA_USER_ID, userIdentifier);
    LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
    manager.sendBroadcast(i);

    // Every LoginState value other than LOGGED_IN dispatches logOut.
    if (state == LoginState.LOGGED_IN) {
      actionCreator.logIn();
    }
    else {
      actionCreator.logOut();
    }
    Timber.i("login state is now:" + store.getState().loginState());

    logCookies();
  }

  public LoginState getCurrentState() {
    return store.getState().loginState();
  }

  /**
   * Keeps the id locally for broadcasts and also dispatches it to the store.
   */
  public void setUserIdentifier(String identifier) {
    userIdentifier = identifier;
    actionCreator.setUserId(identifier);
  }

  public String getUserIdentifier() { return userIdentifier; }

  public Map<String, String> getAuthentication_cookies() {
    return authentication_cookies;
  }

  /**
   * Logs only cookie names, not their values.
   */
  private void logCookies() {
    Timber.v("[LoginStateHandler cookie store] {\n");
    for (Map.Entry<String, String> entry: authentication_cookies.entrySet()) {
      Timber.v("\t" + entry.getKey());
    }
    Timber.v("} [LoginStateHandler cookie store]");
  }

}
