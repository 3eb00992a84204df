/*
 * Presenter for a login screen. It fills the view from store state, the store's NalOverride and
 * one shared preference flag, and starts the login, bio-push and bio-deregister network tasks. The
 * user-visible layout is set mainly in updateView and its helpers. Three login variants are picked
 * in callLogin, and each hands this presenter to its result subscriber. Token and auth-code
 * outcomes pass through returnApiResponse or returnApiResponseAuthCode into returnToAgent, which
 * completes the pending async call. The flag "differentTmoidLoginButtonClicked" is set by
 * attemptNotmeLogin, reset by onBackPressed and onDestroy, and read by the view helpers. Every Rx
 * subscription goes into one CompositeDisposable that onDestroy clears.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;

import com.valsaro.pr.analyticssdk.sdk.event.schemabuilders.TmoAnalytics;
import com.valsaro.tmoid.helperlib.impl.APIRequest;
import com.valsaro.tmoid.helperlib.impl.APIResponse;
import com.valsaro.tmoid.helperlib.sit.http.Util;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.NalOverride;
import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.GetAuthCodeTask;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.NalAuthCodeCallback;
import com.valsaro.tmoid.sdk.impl.inbound.bio.BasDeregisterTask;
import com.valsaro.tmoid.sdk.impl.inbound.dat.GetDatCall;
import com.valsaro.tmoid.sdk.impl.inbound.dat.RequestIdTask;
import com.valsaro.tmoid.sdk.impl.inbound.nal.authCode.LoginAuthCodeTask;
import com.valsaro.tmoid.sdk.impl.inbound.nal.authCode.NalLoginAuthCodeTaskCallBack;
import com.valsaro.tmoid.sdk.impl.outbound.email.SendEmailTask;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.push.PushMessageTask;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.DatInfo;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.UserInfo;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.AndroidUtils;
import com.valsaro.tmoid.sdk.impl.util.DateUtil;
import com.valsaro.tmoid.sdk.impl.util.Prefs;
import com.valsaro.tmoid.sdk.impl.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import javax.inject.Inject;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Holds no UI of its own; every visible change goes through view. Injected fields stay null until
 * the constructor's inject call has run.
 */
public class NalPresenter {

    @Inject Context context;
    @Inject ActionCreator actionCreator;

    @Inject RemActionFactory remActionFactory;
    @Inject RxUtils rxUtils;
    @Inject AsyncCallRunner asyncCallRunner;
    @Inject IAMAgentStateHolder iamAgentStateHolder;
    @Inject AndroidUtils androidUtils;
    /**
     * Shared app state, read here for userInfo, nalOverride, the current login attempt, appToWeb,
     * isAuthCode and datInfo.
     */
    @Inject
    Store<AppAction, State> store;

    /**
     * Holds the user name passed to the most recent callLogin.
     */
    String feildmsisdn="";
    INalView view;
    /**
     * Collects every subscription started in this class so that onDestroy can drop them together.
     */
    CompositeDisposable disposable;
    /**
     * Built in the constructor from the injected context, so it exists only after injection.
     */
    Prefs prefs;

    /**
     * Assigned in deregisterBioWithMail and read later inside the email runnable, so that runnable
     * sees whatever configuration the last deregister call fetched.
     */
    private Configuration configuration;
    public static final String EMPTY_STRING = "";

    public NalPresenter(INalView view) {
        this.view = view;
        // Injection has to come before new Prefs(context), because context is null until this call
        // fills it.
        Injection.instance().getComponent().inject(this);
        disposable = new CompositeDisposable();
        prefs = new Prefs(context);
    }


    /**
     * Every outcome of the screen ends here: success, failure and the cancel built in
     * onBackPressed. The response is converted and the async runner's current call is completed
     * with it.
     */
    public void returnToAgent(APIResponse apiResponse) {
        asyncCallRunner.finishCurrentCall(apiResponse.toRunnerResponse());
    }

    /**
     * Supplies the elapsed time reported with each login-outcome analytics event.
     */
    @Inject
    DateUtil dateUtil;

    /**
     * A missing or empty token counts as failure even without errors. For example, no errors and
     * token "" gives a failed outcome with reason "Undefined". On success the result is returned
     * at once unless the bio branch applies. If that branch finds the user not yet bio registered,
     * only the register dialog is shown, and the pending call is left open for later code to
     * finish.
     */
    public void returnApiResponse(final APIResponse apiResponse) {
        if (apiResponse.hasErrors() || (apiResponse.getToken() == null || apiResponse.getToken().length() <= 0)) {
            // returns error since no token

            String errorCode="Undefined";
            // Only a response with errors carries an agent exception to read a code from.
            // Otherwise the reason stays "Undefined".
            if(apiResponse.hasErrors()){
                errorCode=apiResponse.getAgent_exception().getErrorCode();
            }
            TmoAnalytics.userLoginOutcome("Login", "Access Token",false,dateUtil.getDuration())
                    .setLoginFailReason(errorCode).build();
            Timber.d("NAL: No token, returning FAIL from NAL");
            returnToAgent(apiResponse);
            view.finishActivity();
        } else {
            // at this point we have a token
            TmoAnalytics.userLoginOutcome("Login", "Access Token",true,dateUtil.getDuration()).build();
            Timber.d("NAL: SUCCESS: checking for BIO ...");
            UserInfo ui = store.getState().userInfo();
            // The bio path needs all three at once: the user has bio enabled, the device is
            // enrolled, and the attempt is for the main user. A not-me attempt, set by
            // attemptNotmeLogin, always skips it.
            if (ui.isBioEnabled() && androidUtils.isBioEnrolled() && (store.getState().currentLoginAttempt() == LoginAttemptUser.MAIN_USER)) {
                // user is BIO enabled and enrolled
                Timber.d("NAL: BIO ENABLED/ENROLLED");
                // When registered, the token goes back at once. When not, the activity stays open
                // behind the register dialog.
                if (ui.isBioRegistered()) {
                    // user is BIO registered
                    Timber.d("NAL: BIO REGISTERED: returning token from NAL");
                    returnToAgent(apiResponse);
                    view.finishActivity();
                } else {
                    // user has NOT been BIO registered
                    view.showBioRegisterAlertDialog();
                }
            } else {
                Timber.d("NAL: Not BIO ENABLED/ENROLLED: returning RAS token from NAL");
                returnToAgent(apiResponse);
                view.finishActivity();
            }
        }
    }

    /**
     * Same decision tree as returnApiResponse, but it tests the auth code instead of the token and
     * labels analytics "Auth Code".
     */
    public void returnApiResponseAuthCode(final APIResponse apiResponse) {
        if (apiResponse.hasErrors() || (apiResponse.getAuthCode() == null || apiResponse.getAuthCode().length() <= 0)) {
            // returns error since no token

            String errorCode="Undefined";
            if(apiResponse.hasErrors()){
                errorCode=apiResponse.getAgent_exception().getErrorCode();
            }
            TmoAnalytics.userLoginOutcome("Login", "Auth Code",false,dateUtil.getDuration())
                    .setLoginFailReason(errorCode).build();
            Timber.d("NAL: No token, returning FAIL from NAL");
            returnToAgent(apiResponse);
            view.finishActivity();
        } else {
            TmoAnalytics.userLoginOutcome("Login", "Auth Code",true,dateUtil.getDuration()).build();
            Timber.d("NAL: SUCCESS: checking for BIO ...");
            UserInfo ui = store.getState().userInfo();
            // Set on every success path before the bio check, so it applies whether or not the
            // dialog is shown. callLogin reads store isAuthCode when picking its task.
            actionCreator.setIsAuthCode(true);
            if (ui.isBioEnabled() && androidUtils.isBioEnrolled() && (store.getState().currentLoginAttempt() == LoginAttemptUser.MAIN_USER)) {
                // user is BIO enabled and enrolled
                Timber.d("NAL: BIO ENABLED/ENROLLED");
                if (ui.isBioRegistered()) {
                    // user is BIO registered
                    Timber.d("NAL: BIO REGISTERED: returning token from NAL");
                    returnToAgent(apiResponse);
                    view.finishActivity();
                } else {
                    // user has NOT been BIO registered
                    view.showBioRegisterAlertDialog();
                }
            } else {
                Timber.d("NAL: Not BIO ENABLED/ENROLLED: returning RAS token from NAL");
                returnToAgent(apiResponse);
                view.finishActivity();
            }
        }

    }
    /**
     * Clearing the flag first means the next updateView starts from the returning-user layout. The
     * cancel response completes the pending call, but the view is not finished here.
     */
    public void onBackPressed() {
        prefs.store("differentTmoidLoginButtonClicked",false);
        APIResponse apiResponse=new APIResponse();
        apiResponse.setRequestHasBeenCanceled(true);
        returnToAgent(apiResponse);
    }

    /**
     * Custom values default to empty builders or an empty name when userCustomDetails or a field
     * is null. The name shown is customName unless it is empty, in which case it is firstName. For
     * example, customName "" and firstName "Ana" gives setDefaultReturnHeaderImage("Ana").
     */
    void updateHeaders(NalOverride nalOverride,String firstName){
        SpannableStringBuilder returnHeaderText = new SpannableStringBuilder(EMPTY_STRING);
        SpannableStringBuilder defaultReturnHeaderText = new SpannableStringBuilder(EMPTY_STRING);
        String customName=EMPTY_STRING;
        if(nalOverride.userCustomDetails() != null){
            if(nalOverride.userCustomDetails().returnHeaderText !=null){
                returnHeaderText = nalOverride.userCustomDetails().returnHeaderText;
            }

            if(nalOverride.userCustomDetails().customName !=null){
                customName = nalOverride.userCustomDetails().customName;
            }

            if(nalOverride.userCustomDetails().defaultReturnHeaderText !=null){
                defaultReturnHeaderText = nalOverride.userCustomDetails().defaultReturnHeaderText;
            }
        }

        // The default return image also needs the not-me flag to be false. On the not-me page the
        // generic header image is used even if the override allows the default.
        if (nalOverride.showDefaultReturnHeaderImage() && !prefs.fetch("differentTmoidLoginButtonClicked",false)) {

            if(customName.equalsIgnoreCase(EMPTY_STRING)){
                view.setDefaultReturnHeaderImage(firstName);
            }else{
                view.setDefaultReturnHeaderImage(customName);
            }

        } else {
            view.setHeaderImage();
        }

        // Header text, unlike the image, ignores the not-me flag and follows only the override.
        if (nalOverride.showDefaultReturnHeaderText()) {
            if(customName.equalsIgnoreCase(EMPTY_STRING)){
                view.setDefaultReturnHeaderText(firstName,defaultReturnHeaderText);
            }else{
                view.setDefaultReturnHeaderText(customName,defaultReturnHeaderText);
            }

        } else {
            view.setReturnHeaderText(returnHeaderText);
        }
    }

    /**
     * KLMI is shown only when the override allows it, the user is not both bio enabled and bio
     * registered, and the not-me flag is false. Every other case hides it.
     */
    void updateKlmi(NalOverride nalOverride){
        if (nalOverride.showKLMI()) {
            UserInfo ui = store.getState().userInfo();
            if(ui.isBioEnabled() && ui.isBioRegistered()){
                view.showKlmi(false);
            }else {
                boolean fetch = prefs.fetch("differentTmoidLoginButtonClicked",false);
                if(!fetch){
                    view.showKlmi(true);
                }else{
                    view.showKlmi(false);
                }
            }
        }else{
            view.showKlmi(false);
        }
    }

    /**
     * Back-button visibility mirrors the override flag directly.
     */
    void updateBackButton(NalOverride nalOverride){
        if (nalOverride.showBackButton()) {
            view.showBackButton(true);
        }
        else{
            view.showBackButton(false);
        }
    }

    /**
     * Reports a bio-push decision to the server. The task runs on the network scheduler and its
     * result is handled on the main thread. onErrorReturn turns a thrown error into an error
     * response, so the consumer runs either way and always hides the progress indicator.
     */
    void startBioPushAuth(String status,String authCode,String requestId){
        view.showProgress(true);
        final PushMessageTask pushMessageTask = new PushMessageTask(status,authCode,requestId);

        disposable.add(pushMessageTask.createRunnerResponseObservable()
                .subscribeOn(rxUtils.getDefaultNetworkScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new io.reactivex.functions.Function<Throwable, RunnerResponse<String>>() {
                    @Override
                    public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                        Timber.e("Bio Push update status api error: "+throwable.getMessage());
                        return RunnerResponse.error(new AgentException(throwable));
                    }
                })
                .subscribe(
                        new Consumer<RunnerResponse<String>>() {
                            @Override
                            public void accept(@NonNull RunnerResponse<String> response) throws Exception {
                                view.showProgress(false);
                                if (response.isSuccess()) {
                                    Timber.d("Bio Push update status api response: "+response.getResult().toString());
                                    // Expects a body shaped like {"result":{"status":...}}. A
                                    // missing key throws JSONException inside accept, downstream
                                    // of onErrorReturn, which only converts errors raised upstream
                                    // of it.
                                    JSONObject json_root = new JSONObject(response.getResult());
                                    JSONObject json_data = json_root.getJSONObject("result");
                                    String requestStatus=json_data.getString("status");
                                    String statusMessage;
                                    // Only "approved" (any case) gives the approved text. Any
                                    // other status, such as "denied" or "expired", shows the
                                    // denied text.
                                    if("approved".equalsIgnoreCase(requestStatus)){
                                        statusMessage=context.getString(com.valsaro.tmoid.helperlib.R.string.bio_push_approved);
                                    }else{
                                        statusMessage=context.getString(com.valsaro.tmoid.helperlib.R.string.bio_push_denied);
                                    }

                                    view.showBioPushStatus(statusMessage);

                                } else {
                                    Timber.d("Bio Push update status api response: "+response.getError().toString());

                                    // Failures show the error description rather than a status
                                    // string.
                                    view.showBioPushStatus(response.getError().getErrorDescription());
                                }

                            }
                        }
                ));

    }

    /**
     * Steps run in order and later calls overwrite earlier ones. enableUserid and setHeaderText
     * are each called on several paths, and the last call wins. Trace: not on the not-me page,
     * showUserId true, userId "u1", firstName "Ana". The id field is shown disabled, return
     * headers are set, and then setUserID("u1") and the not-me link follow.
     */
    public void updateView(APIRequest request){

        final NalOverride nalOverride=store.getState().nalOverride();
        // Read once at the start, so a change to the flag during this call has no effect on it.
        final boolean onDifferentUserPage=prefs.fetch("differentTmoidLoginButtonClicked",false);

        //userId
        String userId=request.getUserId();
        // A request without a user id falls back to the stored user's id.
        if(userId == null || userId.isEmpty() || userId.equals("")){
            userId=store.getState().userInfo().userId();
        }

        //header text
        SpannableStringBuilder headerText = new SpannableStringBuilder(EMPTY_STRING);
        String customName = EMPTY_STRING;
        //default header custom me
        boolean isCustomNotMe = false;
        //default header custom me
        SpannableStringBuilder headerTextNotMePage = new SpannableStringBuilder(EMPTY_STRING);
        // Each custom field replaces its default only when present. isCustomNotMe is copied only
        // when true, so it stays false otherwise.
        if(nalOverride.userCustomDetails() != null){
            if(nalOverride.userCustomDetails().headerText != null){
                headerText = nalOverride.userCustomDetails().headerText;
            }

            if(nalOverride.userCustomDetails().customName !=null){
                customName = nalOverride.userCustomDetails().customName;
            }
            if(nalOverride.userCustomDetails().isCustomNotMe){
                isCustomNotMe = nalOverride.userCustomDetails().isCustomNotMe;
            }
            if(nalOverride.userCustomDetails().userNotMeCustomNal !=null){
                // Replaces the empty default with whatever headerTextNotMe holds, including null.
                headerTextNotMePage = nalOverride.userCustomDetails().userNotMeCustomNal.headerTextNotMe;
            }
        }

        //userIdLabel
        if (nalOverride.showUserId()) {
            // The field is editable only when there is no id to prefill.
            if(userId.isEmpty() ){
                view.enableUserid(true);
            }else {
                view.enableUserid(false);
            }
            view.showUserid(true);

        } else {
            // With showUserId false and an empty userId, neither call is made, and field
            // visibility stays as the view had it.
            if(!userId.isEmpty()){
                view.enableUserid(false);
                view.showUserid(false);
            }
        }

        //first name
        String firstName =store.getState().userInfo().firstName();
        // True if either the stored first name or the stored user id is non-empty. For example,
        // firstName "" with userId "u1" gives true, yet the header check below still takes the
        // sign-in branch because firstName is empty.
        boolean publicRegistered= false;
        if ((firstName.isEmpty() && store.getState().userInfo().userId().isEmpty())) {
            publicRegistered= false;
        }else{
            publicRegistered= true;
        }


        //header SIGN IN or RES image

        if ( publicRegistered && !firstName.isEmpty() ) {
            // updateHeaders then decides between the default return header and the custom one,
            // using firstName only when no custom name is set.
            updateHeaders(nalOverride,firstName);
            view.setSignInReturnText();

        }else{
            // This enableUserid(true) can be overridden by the button section below, for example
            // by the registered branch disabling the field.
            view.setHeaderImage();
            view.setHeaderText(headerText);
            view.enableUserid(true);

        }
        //button

        if ( onDifferentUserPage){
            updateTmoidButton(nalOverride);
            view.showNotme(false,EMPTY_STRING);

            view.enableUserid(true);
            view.showUserid(true);
            if(headerTextNotMePage.length() >=0){
                view.setHeaderText(headerTextNotMePage);
            }

        }else if (publicRegistered) {
            //hide the tmoid sign up button
            view.showSignup(false);

            //set the userid
            view.setUserID(userId);

            //disable the userid edit
            view.enableUserid(false);

            // The not-me label uses customName when it is set and isCustomNotMe is true, firstName
            // when only isCustomNotMe is true, and the literal "me" otherwise. For example,
            // customName "" and isCustomNotMe true shows firstName.
            if (nalOverride.showNotMe()) {
                if(!customName.equalsIgnoreCase(EMPTY_STRING) && isCustomNotMe) {
                    view.showNotme(true,customName);
                }else if(isCustomNotMe) {
                    view.showNotme(true,firstName);
                }else{
                    view.showNotme(true,"me");
                }
            }else{
                view.showNotme(false,firstName);
            }

        }else{
            // Unregistered user on the normal page: the sign-up button follows the override, and
            // the id field is enabled only when empty.
            updateTmoidButton(nalOverride);
            view.showNotme(false,firstName);
            if(userId.isEmpty()) {
                view.enableUserid(true);
            }
        }

        //button ends

        //Klmi
        updateKlmi(nalOverride);


        //Back button
        updateBackButton(nalOverride);

    }


    /**
     * Clearing drops pending subscriptions, so late task results do not reach the view. The flag
     * reset makes the next screen start on the returning-user layout.
     */
    public void onDestroy() {
        disposable.clear();
        prefs.store("differentTmoidLoginButtonClicked",false);

    }

    public INalView getView() {
        return view;
    }

    /**
     * Only one of the three tasks runs: app-to-web first, then auth-code, then access-token login.
     * Each records a REM action with its URL before subscribing. Each uses onErrorReturn, so its
     * callback receives an error response instead of an Rx error.
     */
    public void callLogin(APIRequest apiRequest,String userName,String password){
        feildmsisdn=userName;
        view.showProgress(true);
        // The checkbox state is read here and again for the IAMUser and the REM action, so all
        // three see the value at the moment of the call.
        actionCreator.setKeepMeLoggedIn(view.isKlmiChecked());

        IAMUser iamUser = new IAMUser(apiRequest.getTransId(),
                userName,
                password,
                view.isKlmiChecked(),
                apiRequest.getClientId(),
                 apiRequest.getOauthParameters());
        // Checked before isAuthCode, so app-to-web wins when both are true.
        if(store.getState().appToWeb().isAppToWeb()){

            // calling getAuthCode task
            GetAuthCodeTask getAuthCodeTask=new GetAuthCodeTask(iamAgentStateHolder.getConfiguration(), iamUser);

            // Unlike the other two branches, this REM action is sent through getRemActionSender
            // and carries no KLMI value.
            actionCreator.remAction(remActionFactory.getRemActionSender("RAS_Send", getAuthCodeTask.getUrl(), null));

            disposable.add(getAuthCodeTask.createRunnerResponseObservable().subscribeOn(rxUtils.getDefaultNetworkScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new io.reactivex.functions.Function<Throwable, RunnerResponse<String>>() {
                        @Override
                        public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                            return RunnerResponse.error(new AgentException(throwable));
                        }
                    }).subscribe(new NalAuthCodeCallback(this)));
        }
        else if(store.getState().isAuthCode()){
            // calling loginAuth
            LoginAuthCodeTask loginAuthCodeTask=new LoginAuthCodeTask(iamUser,iamAgentStateHolder.getConfiguration());
            actionCreator.remAction(remActionFactory.getRemActionSenderRas("RAS_Send", loginAuthCodeTask.getUrl(), view.isKlmiChecked(),null));
            disposable.add(loginAuthCodeTask.createRunnerResponseObservable()
                    .subscribeOn(rxUtils.getDefaultNetworkScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new io.reactivex.functions.Function<Throwable, RunnerResponse<String>>() {
                        @Override
                        public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                            return RunnerResponse.error(new AgentException(throwable));
                        }
                    }).subscribe(new NalLoginAuthCodeTaskCallBack(iamUser,this)));
        }
        else{
            // login Access Token
            LoginTask loginTask = new LoginTask(iamUser, iamAgentStateHolder.getConfiguration());
            actionCreator.remAction(remActionFactory.getRemActionSenderRas("RAS_Send", loginTask.getUrl(), view.isKlmiChecked(),null));
            disposable.add(loginTask.createRunnerResponseObservable()
                    .subscribeOn(rxUtils.getDefaultNetworkScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new io.reactivex.functions.Function<Throwable, RunnerResponse<String>>() {
                        @Override
                        public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                            return RunnerResponse.error(new AgentException(throwable));
                        }
                    }).subscribe(new NalLoginTaskCallbackConsumer(iamUser,this)));
        }


    }

    /**
     * Only the case where the store says registered but the device no longer has an enrollment is
     * handled. It deregisters without sending email.
     */
    public void checkBioRegistered(Activity activity) {
        UserInfo ui = store.getState().userInfo();

        if (!androidUtils.isBioEnrolled() && ui.isBioRegistered()) {

            // user not BIO enrolled but has registered before, so de-register
            Timber.d("user not BIO ENROLLED but is BIO REGISTERED: de-registering ...");
            deregisterBioWithMail(activity, false);
        }
    }
    /**
     * Compares ids only when both are non-empty. For example, "b" entered against a stored "a",
     * with the stored user bio registered, starts deregistration. An empty entry, or the same id,
     * does nothing.
     */
    public void checkNewUserRegister(String userID) {
        String transientUserID = store.getState().userInfo().userId();

        if(!userID.isEmpty() && !transientUserID.isEmpty()){
            if(!userID.toString().equals(transientUserID.toString())){

                boolean isBIOEnabledLoggedInUser = store.getState().userInfo().isBioRegistered();
                if(isBIOEnabledLoggedInUser){
                    view.startBioDeRegister();
                }

            }
        }


    }

    /**
     * Builds the user for deregistration from stored user info, with an empty password, false and
     * an empty parameter map. Nothing is deregistered unless the stored DAT status is HasDatToken
     * and not expired. Otherwise it only logs, so even the no-email path does nothing then.
     */
    public void deregisterBioWithMail(final Activity activity,
                                      final boolean sendEmail) {
        // Saved on the field because the email runnable reads it when it runs, not when it is
        // created.
        configuration = iamAgentStateHolder.getConfiguration();

        /** de-register user */

        UserInfo ui = store.getState().userInfo();
        final IAMUser iamUserOld = new IAMUser( ui.transId(),
                ui.userId(),
                "", // password not needed
                false, // KMLI not needed
                ui.clientId(),
                new HashMap<String, String>()
        );

        final DatInfo.Status datStatus = store.getState().datInfo().status();
        final boolean datExpired = store.getState().datInfo().isExpired();
        if (DatInfo.Status.HasDatToken == datStatus && !datExpired) {
            // dat token available and not expired, send
            if(sendEmail){
                // Created now but run only after a successful deregister response, so a failed
                // deregistration never sends mail.
                final Runnable sendEmailRunnable=createEmailRunnable(iamUserOld);
                disposable.add(new BasDeregisterTask(activity)
                        .createRunnerResponseObservable()
                        .subscribeOn(rxUtils.getDefaultNetworkScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturn(new io.reactivex.functions.Function<Throwable, RunnerResponse<String>>() {
                            @Override
                            public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                                return  RunnerResponse.error(new AgentException(throwable));
                            }
                        })
                        .subscribe(new Consumer<RunnerResponse<String>>() {
                            @Override public void accept(RunnerResponse response) {
                                if (response.isSuccess()) {
                                    sendEmailRunnable.run();
                                } else {
                                    Timber.v("Could not   De-register Bio User with userId %s", ui.userId());
                                }
                            }
                        }));

            }else{
                // The result is ignored: subscribe() with no consumer just starts the deregister
                // call.
                disposable.add(new BasDeregisterTask(activity)
                        .createRunnerResponseObservable()
                        .subscribeOn(rxUtils.getDefaultNetworkScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturn(new io.reactivex.functions.Function<Throwable, RunnerResponse<String>>() {
                            @Override
                            public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                                return  RunnerResponse.error(new AgentException(throwable));
                            }
                        }).subscribe());

            }

        }
        else {
            Timber.v("Dat token not available or expired, can't send email");
            // dat token not available or expired
        }
    }

    /**
     * The runnable records an "NSE_send" REM action, then sends the mail on the network scheduler.
     * No observeOn is used, since nothing here touches the view. doOnNext runs for every emitted
     * response, including error responses made by onErrorReturn.
     */
    private Runnable createEmailRunnable(final IAMUser iamUser) {

        Runnable aRunnable = new Runnable() {
            @Override
            public void run() {
                Timber.d("runSendEmail: ");
                SendEmailTask set = new SendEmailTask(iamUser,configuration);
                actionCreator.remAction(remActionFactory.getRemActionSender("NSE_send", set.getUrl(), null));
                disposable.add(set.createRunnerResponseObservable()
                        .subscribeOn(rxUtils.getDefaultNetworkScheduler())
                        .onErrorReturn(new io.reactivex.functions.Function<Throwable, RunnerResponse<String>>() {
                            @Override
                            public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                                return  RunnerResponse.error(new AgentException(throwable));
                            }
                        })
                        .doOnNext(new Consumer<RunnerResponse<String>>() {
                            @Override
                            public void accept(RunnerResponse<String> r) {
                                Timber.d("Sent Email to registered Bio User with userID %s", iamUser.getUserId());
                            }
                        })
                        .subscribe());
            }
        };
        return aRunnable;
    }

    /**
     * Records a "NAL_Render" REM action and does nothing else.
     */
    public void remNalRendered() {
        actionCreator.remAction(remActionFactory.getRemAction("NAL_Render",null));

    }

    /**
     * Switches the screen to the not-me layout directly, without re-running updateView. It marks
     * the login attempt as NOT_ME_USER, which keeps later token results out of the bio branch. It
     * sets the flag that later updateView, updateHeaders and updateKlmi calls read, until
     * onBackPressed or onDestroy clears it.
     */
    public void attemptNotmeLogin() {


        final NalOverride nalOverride=store.getState().nalOverride();
        SpannableStringBuilder headerTextNotMePage = new SpannableStringBuilder(EMPTY_STRING);


        // Both levels must be present. Otherwise the empty default header text is used.
        if(nalOverride.userCustomDetails() != null && nalOverride.userCustomDetails().userNotMeCustomNal !=null){
            headerTextNotMePage = nalOverride.userCustomDetails().userNotMeCustomNal.headerTextNotMe;
        }

        view.showNotme(false,EMPTY_STRING);
        view.showKlmi(false);

        updateTmoidButton(nalOverride);
        view.setHeaderText(headerTextNotMePage);
        view.setHeaderImage();

        // Set User Login attempt to NOT ME user
        actionCreator.currentUserLoginAttempt(LoginAttemptUser.NOT_ME_USER);

        prefs.store("differentTmoidLoginButtonClicked",true);
    }

    //maps to  getTmoidButton
    void updateTmoidButton(NalOverride nalOverride) {
        // Sign-up button visibility mirrors the override flag directly.
        if (nalOverride.showGetTmoidButton()) {
            view.showSignup(true);
        }
        else{
            view.showSignup(false);
        }
    }

    /**
     * Validates a bio-push request whose id is taken from the deep link. Only the status
     * "not_received" with a non-empty order array leads on. A first entry of "bio" validates by
     * biometrics if the user and device qualify, falls back to the web flow when the second entry
     * is "pin", and otherwise finishes. For example, ["bio","pin"] on a device without enrollment
     * opens the web flow. A first entry of "pin" opens the web flow, and any other first entry
     * does nothing beyond hiding progress.
     */
    public void callRequestTask(String deepLinkUrl,String[] authenticationOrderPush){
        Timber.d("Validating Bio push request");
        view.showProgress(true);
        String requestId = Util.getRequestIdValue(deepLinkUrl,"requestId");

        final RequestIdTask requestIdTask=new RequestIdTask(requestId);

        disposable.add(requestIdTask.createRunnerResponseObservable().subscribeOn(rxUtils.getDefaultNetworkScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new io.reactivex.functions.Function<Throwable, RunnerResponse<String>>() {
                    @Override
                    public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                        Timber.e("Bio Push validation api error: "+throwable.toString());
                        return RunnerResponse.error(new AgentException(throwable));
                    }
                })
                .subscribe(new Consumer<RunnerResponse<String>>() {
                    @Override
                    public void accept(@NonNull RunnerResponse<String> response) throws Exception {
                        view.showProgress(false);
                        if (response.isSuccess()) {
                            Timber.d("Bio Push validation api response: "+response.getResult().toString());
                            JSONObject json_root = new JSONObject(response.getResult());
                            JSONObject json_data = json_root.getJSONObject("result");
                            String requestStatus=json_data.getString("status");
                            // Any status other than "not_received", or an empty or null order,
                            // shows the raw status string instead.
                            if(requestStatus.equalsIgnoreCase("not_received") && authenticationOrderPush!=null && authenticationOrderPush.length>0){
                                if(authenticationOrderPush[0].equalsIgnoreCase("bio")){
                                    if(store.getState().userInfo().isBioEnabled() && store.getState().userInfo().isBioRegistered() && androidUtils.isBioEnrolled()) {
                                        view.validateBioAuthentication(); //BIO validation
                                    }
                                    else if(authenticationOrderPush.length>1 && authenticationOrderPush[1].equalsIgnoreCase("pin")) {
                                        view.startBioPushWeb(deepLinkUrl); //PIN validation
                                    }
                                    else{
                                        view.finishActivity();
                                    }
                                }
                                else if(authenticationOrderPush[0].equalsIgnoreCase("pin")) {
                                    view.startBioPushWeb(deepLinkUrl);  //PIN validation
                                }

                        }
                            else{
                                view.showBioPushStatus(requestStatus);
                                Timber.d("request is already "+requestStatus);
                            }
                    } else {
                            // Server or transport failures show the error description and log it.
                            view.showBioPushStatus(response.getError().getErrorDescription());
                            Timber.e(response.getError().getErrorDescription());
                    }

                }
                }));
    }

    /**
     * Gets a DAT before bio-push validation. The consumer is attached before the call is queued on
     * the async runner. Success chains into callRequestTask, which shows progress again. Failure
     * hides progress and shows the error code, where the other flows show a description.
     */
    public void doDatCall(final GetDatCall getDatCall, final String deepLinkUrl, final String[] authenticationOrderPush) {
        Timber.d("Get dat in Bio push flow");
        view.showProgress(true);
        getDatCall.setConsumer(new Consumer<RunnerResponse<String>>() {
            @Override
            public void accept(RunnerResponse<String> response) {
                if (response.isSuccess()) {
                    Timber.d("Get dat in Bio push flow response"+response.getResult().toString());
                    callRequestTask(deepLinkUrl,authenticationOrderPush);
                } else {
                    Timber.d("Get dat in Bio push flow response"+response.getError().toString());
                    RunnerResponse.error(response.getError());
                    view.showProgress(false);
                    view.showBioPushStatus(response.getError().getErrorCode());

                }

            }
        });
        asyncCallRunner.add(getDatCall);
    }
}
