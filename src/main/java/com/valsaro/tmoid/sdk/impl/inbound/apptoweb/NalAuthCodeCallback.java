/*
 * Handles the outcome of a login request made from the network abstraction layer screen. On
 * success it turns the JSON response into an AuthCode and finishes the pending call, or hands
 * server actions back to the view. On failure it records analytics and chooses between an alert
 * dialog and returning an APIResponse to the presenter. The store, action creator and SSO manager
 * come from AuthCodeCallback, while the runner, context and date helper are injected in the
 * constructor.
 */
package com.valsaro.tmoid.sdk.impl.inbound.apptoweb;

import android.content.Context;

import com.valsaro.pr.analyticssdk.sdk.event.schemabuilders.TmoAnalytics;
import com.valsaro.tmoid.helperlib.R;
import com.valsaro.tmoid.helperlib.impl.APIResponse;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.nal.NalPresenter;
import com.valsaro.tmoid.sdk.impl.inbound.nal.webview.IAMWebViewActivity;
import com.valsaro.tmoid.sdk.impl.rest.exception.BadHttpResponseException;
import com.valsaro.tmoid.sdk.impl.util.DateUtil;

import javax.inject.Inject;

import org.json.JSONObject;

import timber.log.Timber;

public class NalAuthCodeCallback extends AuthCodeCallback {

  /*--------------------------- Network Abstraction Layer, NAL uses Authorization Code callback  ---------------------*/
  @Inject AsyncCallRunner asyncCallRunner;
  @Inject Context con;
  @Inject DateUtil dateUtil;
  /**
   * May be null; the null checks below then skip view updates, and returnResult delivers nothing.
   */
  private NalPresenter presenter;

  public NalAuthCodeCallback(NalPresenter presenter) {
    super();
    // Must run before accept, which relies on asyncCallRunner, con and dateUtil.
    Injection.instance().getComponent().inject(this);

    this.presenter = presenter;
  }

  @Override
  public void accept(RunnerResponse<String> result) throws Exception {
    if (presenter != null) {
      presenter.getView().showProgress(false);
    }

    String resultString;
    if (result.isSuccess()) {
      resultString = result.getResult();
      JSONObject jsonResponseString = new JSONObject(resultString);
      // A response without an "actions" key is treated as a finished login. With the key present,
      // the raw JSON goes to the view as a server action and the call stays open.
      if (!jsonResponseString.has("actions")) {
        Timber.d("UserLoginOutcomeDuration = " + dateUtil.getDuration());
        TmoAnalytics.userLoginOutcome( "Login", "Auth Code", true, dateUtil.getDuration()).build();
        Timber.d("detected auth code: 200 flow");
        AuthCode code;
        // In auth-code state, the code is parsed with onSuccessCode, dispatched to the store, and
        // its SSO session id and TTL are saved; otherwise onSuccess alone parses it.
        if (store.getState().isAuthCode()) {
          code = super.onSuccessCode(resultString);
          actionCreator.gotAuthCode(code);
          ssoManager.setSessionId(code.ssoSessionId());
          ssoManager.setSessionTtl(code.ssoSessionTtl());
        } else {
          code = super.onSuccess(resultString);
        }
        RunnerResponse<AuthCode> r = RunnerResponse.success(code);
        if (presenter != null) {
          // The activity is finished before the runner completes the call with the code.
          presenter.getView().finishActivity();
        }
        asyncCallRunner.finishCurrentCall(r);
      } else {
        Timber.e("200 Server Action flow");
        presenter.getView().startServerAction(resultString, IAMWebViewActivity.WV_SERVER_ACTION);
      }
    } else {
      //ERROR FLOWS
      Timber.e("Failed: NAL error flow handling: ");
      AgentException agentException = result.getError();
      super.onError(agentException);
      Timber.d("UserLoginOutcomeDuration = " + dateUtil.getDuration());
      TmoAnalytics.userLoginOutcome("Login", "Auth Code", false, dateUtil.getDuration()).setLoginFailReason(result.getError()
          .toMsg()).build();

      // Errors that are not BadHttpResponseException keep the value 0, so they fall through to
      // handleMessage.
      int statusCode = 0;
      if (agentException instanceof BadHttpResponseException) {
        statusCode = ((BadHttpResponseException) agentException).getResponseCode();
      }

      // 401 and 5xx Server and Internal Server Errors, alert dialog flow
      if (statusCode == 401 || (statusCode >= 500 && statusCode < 600)) {
        Timber.d("401/500 flow");
        if (presenter != null) {
          presenter.getView().showProgress(false);
          String error500 = con.getString(R.string.error500_message);
          presenter.getView().popAlertDialog(error500, "Error500");
        }
      } else {
        // any other server/internal error goes back to TMO ID.
        Timber.d("'other error' flow");
        if (presenter != null) {
          presenter.getView().showProgress(false);
        }
        RunnerResponse<AuthCode> r = RunnerResponse.error(result.getError());
        handleMessage(r);
      }
    }
  }

  private void handleMessage(RunnerResponse<AuthCode> result) {
    Timber.d("result: " + result);

    // Only error responses are acted on; a success passed here is ignored.
    if (!result.isSuccess()) {
      if (result.getError() instanceof BadHttpResponseException) {
        BadHttpResponseException exception = ((BadHttpResponseException) result.getError());

        // SERVER ERROR
        int statusCode = ((BadHttpResponseException) result.getError()).getResponseCode();

        // 400 is the one code that can stay on screen. With an agent connected, an alert shows the
        // server's error description, or "Unknown error." if it has none; otherwise the error is
        // returned.
        if (statusCode == 400) {
          // All 400 errors should stay on the NAL.
          // If agent is connected, show the error dialog.
          // If agent is disconnected, return to TMO ID
          Timber.v("All 400 errors should stay on the NAL");
          String message = exception.getServerErrorDescription("Unknown error.");

          if( store.getState().isAgentConnected()){
            if (presenter != null) {
              presenter.getView().popAlertDialog(message, "Error400");
            }
          } else{
            returnResult(result);
          }
        } else {
          // Any other bad HTTP response returns to TMO ID
          returnResult(result);
        }
      } else {
        // If not a server error, return to TMO ID
        returnResult(result);
      }
    }
  }

  /**
   * Delivers the error to the presenter as an APIResponse built by the base class; without a
   * presenter, nothing is delivered.
   */
  private void returnResult(RunnerResponse<AuthCode> result) {
    if (presenter != null) {
      APIResponse apiResponse = super.toAPIResponse(result);
      presenter.returnApiResponse(apiResponse);
    }
  }
}
