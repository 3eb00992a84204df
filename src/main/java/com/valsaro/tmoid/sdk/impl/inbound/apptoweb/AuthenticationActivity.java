/*
 * Entry screen for app-to-web deep links. onCreate injects dependencies, checks the agent and
 * shows the layout. It then reads a VIEW intent's URI into store flags. If the store reports the
 * agent as not connected, it shows a toast and finishes. Otherwise it passes every query parameter
 * of the URI to agent.requestAccessToken and finishes when that call succeeds or fails. onDestroy
 * clears the app-to-web flag that handleIntent set.
 */
package com.valsaro.tmoid.sdk.impl.inbound.apptoweb;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.tmoid.helperlib.R;
import com.valsaro.tmoid.sdk.AccessToken;
import com.valsaro.tmoid.sdk.Agent;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.AgentService;
import com.valsaro.tmoid.sdk.ErrorListener;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.AgentUtil;
import com.valsaro.tmoid.sdk.impl.util.DevLog;
import com.valsaro.tmoid.sdk.impl.util.RxUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class AuthenticationActivity extends AppCompatActivity {
  //handles all deep linked interactions with the agent

  @Inject
  ActionCreator actionCreator;
  CompositeDisposable disposable;
  @Inject
  RemActionFactory remActionFactory;
  @Inject
  Store<AppAction, State> store;
  @Inject
  RxUtils rxUtils;
  @Inject
  IAMAgentStateHolder iamAgentStateHolder;
  TextView authenticationMsg;

  private Agent agent;
  private final String USER_ID_KEY = "user.id";
  public static final String CLIENT_ID_KEY = "client.id";
  public static final String TRANSACTION_ID_KEY = "transaction.id";
  private final String OAUTH_PARAMS_KEY = "oauth.params";
  private Uri intentUri;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection must come first because handleIntent and the connectivity check use actionCreator
    // and store.
    Injection.create(this).getComponent().inject(this);
    new AgentUtil().checkAgent(this);
    setContentView(R.layout.authentication_activity);
    authenticationMsg = (TextView) findViewById(R.id.authentication_msg_tv);
    new DevLog().init();
    disposable = new CompositeDisposable();
    // handleIntent runs before the connectivity check, so the app-to-web flag and deep-link URL
    // are set even when the activity then finishes at once; onDestroy resets the flag.
    handleIntent();

    if (!store.getState().isAgentConnected()) {
      Timber.d("App to web authentication failed: Agent is not connected");
      Toast.makeText(this, "Apptoweb auth failed: Agent is not connected", Toast.LENGTH_SHORT).show();
      finish();
    } else {
      agent = AgentService.getInstance().getAgent();
      performAuthentication();
    }
  }


  private void performAuthentication() {
    authenticationMsg.setVisibility(View.VISIBLE);

    // Copies each query parameter of the deep link. A repeated key keeps only its first value,
    // because getQueryParameter returns the first: for ?scope=a&scope=b the map gets scope=a. With
    // no URI the map stays empty.
    final Map<String,String> oauthParams = new HashMap<>();
    if (intentUri != null) {
      for(String key: intentUri.getQueryParameterNames()){
        oauthParams.put(key,intentUri.getQueryParameter(key));
      }
    }

    // Both the token and the error listener finish the activity, so the screen stays up only while
    // the request is pending; the rem listener only logs its payload.
    agent.requestAccessToken(this, null, oauthParams, new Agent.TokenListener() {
          @Override
          public void onSuccess(AccessToken token) {
            Timber.d("RAS Success: %s", token);
            AuthenticationActivity.this.finish();
          }
        }, new ErrorListener() {
          @Override
          public void onError(AgentException error) {
            Timber.e(error);
            AuthenticationActivity.this.finish();
          }
        }, new Agent.RemListener() {
          @Override
          public void onReport(String jsonPayload) {
            Timber.d("RAS report payload: %s", jsonPayload);
          }
        }
    );


  }


  /**
   * A null action does nothing and leaves intentUri null. Any action other than ACTION_VIEW throws
   * IllegalStateException out of onCreate. A VIEW intent without data throws NullPointerException
   * before any store flag is set.
   */
  private void handleIntent() {
    Intent intent = getIntent();
    String action = intent.getAction();

    Timber.d("action= %s",action);

    if(action != null) {
      switch (action) {
        case Intent.ACTION_VIEW:
          Uri uri = getIntent().getData();
          intentUri = uri;
          if (uri == null)
            throw new NullPointerException("No redirectUri found");
          actionCreator.setIsAppToWeb(true);
          actionCreator.setDeepLinkUrl(uri.toString());
          break;
        default:
          throw new IllegalStateException("Unhandled action:" + action);
      }
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }

  /**
   * Clears the flag so the store stops reporting an app-to-web flow once this screen is gone.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    actionCreator.setIsAppToWeb(false);
  }
}
