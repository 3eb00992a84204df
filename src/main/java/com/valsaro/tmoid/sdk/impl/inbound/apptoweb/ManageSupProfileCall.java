/*
 * Launches a web view screen for a profile URL as an asynchronous SDK call, and reports launch
 * failures through the shared AsyncCallRunner. The constructor fetches NetworkUtils and
 * AsyncCallRunner from the injection component. run then checks connectivity and starts
 * IAMWebViewActivity with the request and URL. After a successful launch, run leaves the current
 * call open and does not finish it.
 */
package com.valsaro.tmoid.sdk.impl.inbound.apptoweb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.AndroidRuntimeException;

import com.valsaro.tmoid.helperlib.impl.APIRequest;
import com.valsaro.tmoid.helperlib.impl.APIResponse;
import com.valsaro.tmoid.helperlib.impl.exception.RequestCanceledException;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.async.SdkCallable;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.nal.webview.IAMWebViewActivity;
import com.valsaro.tmoid.sdk.impl.rest.exception.NoNetworkException;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;

import javax.inject.Inject;

import timber.log.Timber;

public class ManageSupProfileCall extends SdkCallable {
  private Activity activity;
  private APIRequest request;
  private String url;

  @Inject NetworkUtils networkUtils;

  @Inject AsyncCallRunner asyncCallRunner;

  /*----------------------------- Construction ---------------------------------*/

  @Inject
  public ManageSupProfileCall(Activity activity, APIRequest request, String url) {
    this.activity = activity;
    this.request = request;
    this.url = url;
    // Fills the two @Inject fields; without this step, run would dereference a null networkUtils.
    Injection.instance().getComponent().inject(this);
  }

  /*----------------------------- Nav Helper, SDKCallable  ---------------------------------*/

  public Activity getActivity() {
    return activity;
  }

  /**
   * Converts an APIResponse into a RunnerResponse and ends the call currently held by the runner.
   */
  void returnToAgent(APIResponse r) {
    asyncCallRunner.finishCurrentCall(r.toRunnerResponse());
  }

  private void throwOnError(APIResponse result) throws AgentException {

    if (result.isRequestHasBeenCanceled()) {
      throw new RequestCanceledException();
    } else if (result.hasErrors()) {
      throw result.getAgent_exception();
    }
  }

  /*----------------------------- Web view navigation helper ---------------------------------*/

  protected void startWebActivity() throws AgentException {
    // No intent is built without connectivity; from run, the NoNetworkException reaches the catch
    // block and becomes an error response.
    if (!networkUtils.isNetwork()) {
      throw new NoNetworkException();
    }

    Timber.d("entered startWebActivity");
    Intent webSignUpIntent = new Intent(activity, IAMWebViewActivity.class);
    Bundle bundle = new Bundle();
    // The request travels as a Parcelable under "apiRequest", and the address goes under
    // "profile_web_view_url".
    bundle.putParcelable("apiRequest", request);
    webSignUpIntent.putExtras(bundle);
    webSignUpIntent.putExtra("profile_web_view_url", url);
    try {
      activity.startActivity(webSignUpIntent);
    } catch (AndroidRuntimeException e) {
      throw new AgentException(e);
    }
  }


  @Override public void run() {
    if (!networkUtils.isNetwork()) {
      // With no network, the call ends at once with an error, and the return keeps
      // startWebActivity from running.
      RunnerResponse r = RunnerResponse.error(new NoNetworkException());
      asyncCallRunner.finishCurrentCall(r);
      return;
    }

    try {
      startWebActivity();
    } catch (AgentException ex) {
      RunnerResponse r = RunnerResponse.error(ex);
      asyncCallRunner.finishCurrentCall(r);
    }
  }

  @Override public void cancel() {
    // Targets the caller's own activity class. With CLEAR_TOP, Android finishes any activities
    // stacked above the existing instance, such as the web view, and brings that instance forward.
    Intent intent = new Intent(activity, activity.getClass());
    // Clears all activities on top of first one
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    try {
      activity.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      // The failure is only logged, so super.cancel still runs.
      Timber.e(e, "unable to CLEAR_TOP for %s", activity.getClass());
    }
    super.cancel();
  }

}
