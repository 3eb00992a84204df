/*
 * Drives an in-app web view activity for account flows. startWebViewFlow picks a URL from the
 * request's action and the store's app-to-web flag, then hands it to the activity's external
 * browser or its embedded web view. Bio deregistration runs BasDeregisterTask off the main thread
 * and, on success, may chain the email task that createEmailRunnable builds. Dependencies arrive
 * by injection inside the constructor, which must finish before configuration is read, and every
 * Rx subscription is added to one shared CompositeDisposable. returnToAgent ends the pending async
 * call with a profile link response.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal.webview;

import android.app.Activity;

import com.valsaro.tmoid.helperlib.impl.APIRequest;
import com.valsaro.tmoid.helperlib.impl.SUPLinkProfileResponse;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.bio.BasDeregisterTask;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMUser;
import com.valsaro.tmoid.sdk.impl.outbound.email.SendEmailTask;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.rest.IAMHttpUtils;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.AppToWeb;
import com.valsaro.tmoid.sdk.impl.store.DatInfo;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.UserInfo;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;

import javax.inject.Inject;

import timber.log.Timber;

public class IAMWebPresenter
{

    /**
     * Intent extra keys; of these, only KEY_PROFILE_URL is read here, while the notification
     * branches read the same "notification_url" text as a literal.
     */
    public static final String KEY_REQUEST_ID = "requestId";
    public static final String KEY_NOTIFICATION_BODY = "notification_body";
    public static final String KEY_NOTIFICATION_TITLE = "notification_title";
    public static final String KEY_NOTIFICATION_URL = "notification_url";
    public static final String KEY_PROFILE_URL = "profile_web_view_url";

    @Inject
    IAMAgentStateHolder iamAgentStateHolder;

    @Inject
    Store<AppAction, State> store;

    @Inject
    RxUtils rxUtils;

    @Inject
    ActionCreator actionCreator;

    @Inject
    RemActionFactory remActionFactory;

    @Inject
    AsyncCallRunner asyncCallRunner;

    @Inject
    IAMHttpUtils iamHttpUtils;

    /**
     * The view receives startBioDeRegister calls and is passed into the server action URL
     * builders.
     */
    IAMWebView view;
    /**
     * Shared by the deregistration subscriptions and the email subscription, which adds to it
     * later from inside the email runnable.
     */
    CompositeDisposable disposable;
    /**
     * Read once in the constructor and read again in deregisterBioWithMail, so the email task
     * built afterwards sees the newer value.
     */
    Configuration configuration;

    public IAMWebPresenter(IAMWebView view)
    {
        this.view = view;

        // Inject dependencies
        Injection.instance().getComponent().inject(this);
        // Must follow the inject call, because iamAgentStateHolder stays null until injection has
        // run.
        configuration = iamAgentStateHolder.getConfiguration();
        disposable = new CompositeDisposable();
    }

    /**
     * Chooses between the dashboard, an app-to-web browser launch and a web view URL, and keeps
     * activity.api_request as the record of the last request handled.
     */
    public void startWebViewFlow(final IAMWebViewActivity activity, APIRequest request)
    {
        // A NONE action clears the stored request, so a later real request never matches it in the
        // equals check and is always handled.
        if (request.getAction() == APIRequest.NONE)
        {
            Timber.d("resuming Agent activity from launcher");
            activity.api_request = null;
            activity.openDashboardPage();
        } else if (!request.equals(activity.api_request))
        {
            // Reached only when the request is not equal to the stored one, so delivering the same
            // request again does nothing; the request is stored before any URL is built, so even
            // an unknown action is remembered.
            Timber.d("Resuming Agent activity with API request");
            Timber.v(request.toString());
            activity.api_request = request;
            String localUrl;

            Timber.v("Action: " + activity.api_request.getAction());
            AppToWeb appToWeb = store.getState().appToWeb();
            // In app-to-web mode, a server action gets the server action URL and every other
            // action, including forgot password and sign-up, gets the login URL.
            if (appToWeb != null && appToWeb.isAppToWeb()) {
                if (activity.api_request.getAction() == IAMWebViewActivity.WV_SERVER_ACTION) {
                    String serviceAction = activity.getIntent().getStringExtra("server_action");
                    localUrl = iamHttpUtils.buildServerActionUrl(activity.api_request, serviceAction, view);
                } else {
                    localUrl = iamHttpUtils.buildAppToWebLoginUrl(activity.api_request);
                }
                activity.startAppToWebBrowser(localUrl);
            } else {
                // Outside app-to-web mode, each action maps to its own URL builder or intent
                // extra, and the result is loaded in the embedded web view.
                switch (activity.api_request.getAction()) {
                    case IAMWebViewActivity.WV_LOGIN:
                        Timber.d("Entered Login Flow");
                        localUrl = iamHttpUtils.buildLoginUrl(activity.api_request);
                        activity.startWebViewUrl(localUrl);
                        break;
                    case IAMWebViewActivity.WV_FORGOT_PASS:
                        Timber.d("Entered Forgot Password Flow");
                        localUrl = iamHttpUtils.buildForgotPasswordUrl(activity.api_request);
                        activity.startWebViewUrl(localUrl);
                        break;
                    case IAMWebViewActivity.WV_SIGN_UP:
                        Timber.d("Entered Signup Flow");
                        localUrl = iamHttpUtils.buildSignUpUrl(activity.api_request);
                        activity.startWebViewUrl(localUrl);
                        break;
                    case IAMWebViewActivity.WV_SERVER_ACTION:
                        Timber.d("Entered Server Action Flow");
                        String serviceAction = activity.getIntent().getStringExtra("server_action");
                        localUrl = iamHttpUtils.buildServerActionUrl(activity.api_request, serviceAction, view);
                        activity.startWebViewUrl(localUrl);
                        break;
                    // Notification, bio push and profile link actions use a URL taken straight
                    // from the intent extras, and a missing extra is passed on as null.
                    case IAMWebViewActivity.WV_NOTIFICATION:
                        Timber.d("Entered Notification Flow");
                        localUrl = activity.getIntent().getStringExtra("notification_url");
                        activity.startWebViewUrl(localUrl);
                        break;
                    case IAMWebViewActivity.WV_BIO_SERVER_ACTION:
                        Timber.d("Entered Bio Server Action Flow");
                        String bioServiceAction = activity.getIntent().getStringExtra("server_action");
                        localUrl = iamHttpUtils.buildBioServerActionUrl(activity.api_request, bioServiceAction, view);
                        activity.startWebViewUrl(localUrl);
                        break;
                    case IAMWebViewActivity.WV_BIO_PUSH_NOTIFICATION:
                        Timber.d("Entered Bio Push Notification Flow");
                        localUrl = activity.getIntent().getStringExtra("notification_url");
                        activity.startWebViewUrl(localUrl);
                        break;
                    case IAMWebViewActivity.WV_API_LINK:
                        Timber.d("Entered Profile Link Flow");
                        localUrl = activity.getIntent().getStringExtra(KEY_PROFILE_URL);
                        activity.startWebViewUrl(localUrl);
                        break;
                    // An unknown action is only logged and opens nothing, yet the request is still
                    // stored, so repeating it is ignored.
                    default:
                        Timber.e("Unknown action passed to Device Agent: " + activity.api_request.getAction());
                        break;
                }
            }
        }
    }

    /**
     * Asks the view to deregister bio when a non-empty new id differs from the stored non-empty
     * userId and bio is registered; for example, "u2" against a stored "u1" triggers it, while an
     * empty value on either side does not. Both strings must be non-null, because isEmpty is
     * called on them.
     */
    public void checkNewUserRegister(String transactionId){
        String oldTransactionId = store.getState().userInfo().userId();

        if(!transactionId.isEmpty() &&  !oldTransactionId.isEmpty() &&
                !transactionId.toString().equals(oldTransactionId.toString())) { // New user(uid) is registered
            boolean isBioReg = store.getState().userInfo().isBioRegistered();
            if(isBioReg) {
                // bio was registered with older user(uid). Deregister old user first .
                view.startBioDeRegister();
            }
        }
    }

    public void deregisterBioWithMail(final Activity activity , final boolean isSendMail) {
        // Disable Bio in the background, first.
        configuration = iamAgentStateHolder.getConfiguration();

        // Captures the current user before deregistration changes the store, so the email goes to
        // the old user.
        final UserInfo userInfo = store.getState().userInfo();
        final IAMUser iamUserOld = new IAMUser(userInfo.transId(), userInfo.userId(), "", false, userInfo.clientId(),new HashMap<>());

        // Runs only with an unexpired DAT token; otherwise neither deregistration nor email
        // happens.
        if( (store.getState().datInfo().status() == DatInfo.Status.HasDatToken) && !store.getState().datInfo().isExpired()) {
            if(isSendMail) {
                final Runnable emailRunnable = createEmailRunnable(iamUserOld);

                // With mail requested, errors become an error RunnerResponse, so the subscriber
                // needs no error handler and sends the email only when deregistration succeeds.
                disposable.add(new BasDeregisterTask(activity).createRunnerResponseObservable()
                        .subscribeOn(rxUtils.getDefaultNetworkScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturn(new Function<Throwable, RunnerResponse<String>>() {
                            @Override
                            public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                                return RunnerResponse.error(new AgentException(throwable));
                            }
                        })
                        .subscribe(new Consumer<RunnerResponse<String>>() {
                            @Override
                            public void accept(RunnerResponse<String> response) {
                                if (response.isSuccess()) {
                                    emailRunnable.run();
                                } else {
                                    Timber.v("Could not send email to registered Bio User with userId %s", userInfo.userId());
                                }
                            }
                        }));
            }else {
                // Without mail, a successful result is ignored and a failure is only logged.
                disposable.add(new BasDeregisterTask(activity).createRunnerResponseObservable()
                        .subscribeOn(rxUtils.getDefaultNetworkScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<RunnerResponse<String>>() {
                            @Override
                            public void accept(RunnerResponse<String> response) {
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Timber.e(throwable, "Bio deregistration failed");
                            }
                        }));
            }
        }else {
            Timber.v("Dat token not available or expired, can't send email");
        }
    }

    /**
     * Returns a runnable rather than sending at once, so that deregisterBioWithMail can defer the
     * email until deregistration has succeeded.
     */
    private Runnable createEmailRunnable(final IAMUser iamUser){
        Runnable aRunnable =  new Runnable()
        {
            @Override
            public void run()
            {
                Timber.d("runSendEmail: ");
                // Uses the configuration field as it is when run() executes, not as it was when
                // the runnable was created.
                final SendEmailTask set = new SendEmailTask(iamUser, configuration);
                // Dispatches the "NSE_send" action with the task URL before the send starts.
                actionCreator.remAction(remActionFactory.getRemActionSender("NSE_send", set.getUrl(), null));

                // There is no observeOn here, so the logging and the result callbacks run on the
                // network scheduler rather than on the main thread.
                disposable.add(set.createRunnerResponseObservable()
                        .subscribeOn(rxUtils.getDefaultNetworkScheduler())
                        .doOnNext(new Consumer<RunnerResponse<String>>() {
                            @Override
                            public void accept(RunnerResponse<String> r) {
                                Timber.d("Sent Email to De-registered Bio User with userID %s", iamUser.getUserId());
                            }
                        })
                        .subscribe(new Consumer<RunnerResponse<String>>() {
                            @Override
                            public void accept(RunnerResponse<String> r) {
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Timber.e(throwable, "Could not send email to de-registered Bio User");
                            }
                        }));
            }  // end of run method
        };

        return aRunnable;
    }

    /**
     * Converts the profile link response and completes whichever call asyncCallRunner is currently
     * waiting on.
     */
    public void returnToAgent(SUPLinkProfileResponse response){
        asyncCallRunner.finishCurrentCall(response.toRunnerResponse());
    }
}
