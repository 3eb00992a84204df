/*
 * Runs a login screen. onCreate injects its dependencies and connects the agent service if none is
 * ready. It then reads or builds an APINalRequest from the launching intent, wires the phone and
 * password fields and the buttons, lets NalPresenter fill the view, and runs doNalFlow on the
 * intent's action. Valid credentials go from attemptLogin to presenter.callLogin. Forgot-password,
 * sign-up, fallback login and server actions open IAMWebViewActivity for a result, which
 * onActivityResult routes back through the presenter. The presenter drives the screen through the
 * INalView methods, while the injected store and the NOT_ME preference hold the state shared
 * across these paths.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CheckableImageButton;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.pr.analyticssdk.sdk.event.schemabuilders.TmoAnalytics;
import com.valsaro.tmoid.helperlib.R;
import com.valsaro.tmoid.helperlib.impl.APINalRequest;
import com.valsaro.tmoid.helperlib.impl.APIRequest;
import com.valsaro.tmoid.helperlib.impl.APIResponse;
import com.valsaro.tmoid.helperlib.impl.WebRequest;
import com.valsaro.tmoid.sdk.Agent;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.AgentService;
import com.valsaro.tmoid.sdk.AgentServiceConnectionMode;
import com.valsaro.tmoid.sdk.AgentServiceStatus;
import com.valsaro.tmoid.sdk.ErrorListener;
import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner;
import com.valsaro.tmoid.sdk.impl.configuration.AppLocale;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCodeSerializer;
import com.valsaro.tmoid.sdk.impl.inbound.bio.AuthenticateBioDialog;
import com.valsaro.tmoid.sdk.impl.inbound.bio.BasRegActivity;
import com.valsaro.tmoid.sdk.impl.inbound.bio.RegisterBioDialog;
import com.valsaro.tmoid.sdk.impl.inbound.dat.DatType;
import com.valsaro.tmoid.sdk.impl.inbound.dat.GetDatCall;
import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.AsdkLocale;
import com.valsaro.tmoid.sdk.impl.inbound.nal.webview.IAMWebViewActivity;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.rest.IAMHttpUtils;
import com.valsaro.tmoid.sdk.impl.store.AccessTokenSerializer;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.AppToWeb;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.UserInfo;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.AgentUtil;
import com.valsaro.tmoid.sdk.impl.util.AndroidUtils;
import com.valsaro.tmoid.sdk.impl.util.DateUtil;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;
import com.valsaro.tmoid.sdk.impl.util.Prefs;
import com.valsaro.tmoid.sdk.impl.util.ProgressSpinner;
import com.valsaro.tmoid.sdk.impl.util.RunTimeVariables;
import com.valsaro.tmoid.sdk.impl.util.RxUtils;
import com.valsaro.tmoid.tmoanalytics.AnalyticsConstants;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Native Authentication
 * <p>
 * This activity handles the native login flow of user authentication on the device.
 * This is the display view for the native login / return / user switch flow.
 */
public class NalActivity extends AppCompatActivity implements TextWatcher,INalView {
    public static final String TEST_PHONE = "5555550100";
    public static final String TEST_PASS = "TEST_PASSWORD_PLACEHOLDER";
    /**
     * Extras key used both to read the incoming request in initInstances and to pass a WebRequest
     * or APINalRequest to every activity this screen launches.
     */
    public static final String EXTRA_API_REQUEST = "apiRequest";
    /**
     * Intent actions recognised by doNalFlow. Any other non-null action makes it throw
     * IllegalStateException, and a null action runs no extra step.
     */
    public static final String ACTION_200_BIO_SERVER_ACTION = "ACTION_200_BIO_SERVER_ACTION";
    public static final String ACTION_200_SERVER_ACTION = "ACTION_200_SERVER_ACTION";
    public static final String ACTION_BIO_AUTH_SCAN = "ACTION_BIO_AUTH_SCAN";
    public static final String ACTION_500_FLOW = "ACTION_500_FLOW";
    /**
     * Tags passed as the Action argument of popAlertDialog and compared case-insensitively in its
     * OK handler. The 400 and 500 tags trigger follow-up steps, while the network and
     * invalid-password tags only dismiss the alert.
     */
    public static final String Alertpop400Error = "Error400";
    public static final String Alertpop500Error = "Error500";
    public static final String AlertpopnetworkError = "network";
    public static final String AlertpopinvalidError = "invalidpassword";

    /**
     * Preference key read as a boolean with default false. While it is false, login, sign-up and
     * forgot-password record MAIN_USER as the current login attempt. finishActivity and onDestroy
     * store false, so the next launch starts from the main-user state.
     */
    public static final String NOT_ME = "differentTmoidLoginButtonClicked";

    @Inject Store<AppAction, State> store;
    @Inject AndroidUtils androidUtils;
    @Inject AccessTokenSerializer accessTokenSerializer;
    @Inject AuthCodeSerializer authCodeSerializer;
    @Inject ActionCreator actionCreator;
    @Inject RemActionFactory remActionFactory;
    @Inject NetworkUtils networkUtils;
    @Inject AsyncCallRunner asyncCallRunner;
    @Inject IAMAgentStateHolder iamAgentStateHolder;
    @Inject RxUtils rxUtils;
    @Inject IAMHttpUtils iamHttpUtils;
    CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Handles options menu creation and item selection, which this activity forwards to it before
     * calling super.
     */
    MenuManager menuManager = new MenuManager();
    Prefs prefs;

    // UI references.
    private TextInputLayout mPhoneViewLayout;
    private TextInputEditText mPhoneView;
    private TextInputLayout mPasswordViewLayout;
    private TextInputEditText mPasswordView;
    private ImageView backButton;
    private Button mSignInButton;
    private ImageView fingerPrint;
    private TextView signupButton;
    private TextView notMeButtonClicked;
    private ImageView headerImage;
    private TextView headerText;
    private TextView returnHeaderImage;

    private CheckBox keepLoggedInView;
    private CheckBox showPassword;
    AlertDialog alertDialog;
    AuthenticateBioDialog authenticateBioDialog;
    RegisterBioDialog registerBioDialog;
    AlertDialog passwordLoginDialog;
    ViewGroup nativeLogin;
    /**
     * Flipped on each ACTION_DOWN on the password toggle and used only to pick the analytics
     * label. It starts false, so the first press logs "Show", the second "Hide", and so on.
     */
    private boolean state;
    /**
     * Set true by the fingerprint icon, and false by the sign-in button and the password dialog's
     * cancel. showBioRegisterAlertDialog reads it to skip its prompt and to keep the screen open
     * despite the logout flag.
     */
    private boolean isBioIconClicked;
    /**
     * Set by broadcastReceiver and never reset. Once true, the fingerprint icon stops opening the
     * authentication dialog for the rest of this activity's life and falls through to the
     * registration branch instead.
     */
    private boolean isDorrotroDeregistered;

    /**
     * Built in initInstances from the extras or from the store's user info. attemptLogin replaces
     * it on each valid attempt with a copy carrying the typed user id, keeping the client id,
     * trans id and OAuth parameters.
     */
    APINalRequest apiRequest;
    ProgressSpinner progressDialog;
    /**
     * The null check plus setting the field to null make repeated runs harmless: the second and
     * later runs do nothing until showProgress(true) creates a new spinner.
     */
    Runnable dismissProgress = new Runnable() {
        @Override public void run() {
            if (progressDialog != null) {
                Timber.d("dismissing progress");
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    };

    /**
     * Posted with a 1000 ms delay by showBioRegisterAlertDialog. Constructing the dialog is all it
     * does, and the instance is kept so onDestroy can cancel it.
     */
    Runnable runRegisterBioDialog = new Runnable() {
        @Override public void run() {
            registerBioDialog = new RegisterBioDialog(RatCall.API_RAT, NalActivity.this, apiRequest.toIAMUser(), true);
        }
    };

    /**
     * Null until validateBioAuthentication reads it from the intent; sendBioPushStatus forwards it
     * to the presenter.
     */
    private String pushNotificationRequestId;
    /**
     * Assigned when the password dialog is inflated. setPassword clears it as well, and the 400
     * retry in popAlertDialog focuses it in preference to the main password field when it is
     * non-null.
     */
    private TextInputEditText dialogPasswordView;
    private AgentService agentService;
    /**
     * One random id per instance, so the launch and destroy analytics events of the same activity
     * can be paired.
     */
    private UUID activityUUID = UUID.randomUUID();
    InputMethodManager imm;

    /**
     * Registered for the "biodelete" action in onCreate and unregistered in onDestroy. Any
     * matching broadcast marks bio as deregistered for this instance.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isDorrotroDeregistered = true;
        }
    };
    NalPresenter presenter;

    /**
     * The input method manager is fetched before super.onCreate. Injection must precede every use
     * of the injected fields, including the locale lookup just below.
     */
    @Override public void onCreate(final Bundle savedInstanceState) {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        super.onCreate(savedInstanceState);
        Injection.create(this).getComponent().inject(this);
        // The configured language is applied before initInstances inflates the layout, so the
        // strings loaded after this come from the updated resources.
        new AsdkLocale().updateAppResources(this,AppLocale.getLanguage(iamAgentStateHolder.getConfiguration().getLanguage()));
        Timber.d("activity created");
        new AgentUtil().checkAgent(this);
        IntentFilter intentFilter = new IntentFilter("biodelete");
        registerReceiver(broadcastReceiver, intentFilter);
        prefs = new Prefs(this);
        // An agent connection is started only when no AgentService instance exists or it has no
        // agent; otherwise the existing one is reused.
        if(AgentService.getInstance() == null || AgentService.getInstance().getAgent() == null) {
            connectAgent();
        }
        // The presenter has to exist before initInstances, which calls
        // presenter.checkBioRegistered and checkNewUserRegister while wiring the views. updateView
        // needs the apiRequest that initInstances assigns.
        presenter = new NalPresenter(this);
        initInstances();
        presenter.updateView(apiRequest);
        presenter.remNalRendered();
        // Runs after the views and apiRequest are ready, because its branches open dialogs or web
        // views that read both.
        doNalFlow();
        keyboardActionDone();
        TmoAnalytics.activityLaunch(NalActivity.class.getSimpleName(),activityUUID)
                .build();
        // Fetch start and stop are logged back to back with a success status, as the screen is
        // built locally with no page load in between.
        TmoAnalytics.pageFetchStart("NAL_Screen","NAL","True Native")
                    .build();
        TmoAnalytics.pageFetchStop("NAL_Screen",AnalyticsConstants.STATUS_CODE_SUCCESS,"Success")
                    .build();
    }

    /**
     * The status code is derived from the store's client id, trans id and push type. Any status
     * other than SUCCESS shows its message as a toast and returns without connecting. On success
     * the connection mode comes from the "connection_type" preference, defaulting to the LOCAL
     * value, and the result is only logged.
     */
    private void connectAgent() {
        int code = AgentService.getAgentServiceStatus(this,
                store.getState().userInfo().clientId(),
                store.getState().userInfo().transId(),
                store.getState().datInfo().pushType());
        AgentServiceStatus agentServiceStatus = AgentServiceStatus.getAgentServiceStatus(code);
        if( agentServiceStatus == AgentServiceStatus.SUCCESS ) {
            agentService = AgentService.getInstance();
        } else {
            Toast.makeText(this, agentServiceStatus.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        agentService.connectAgent(AgentServiceConnectionMode.valueOf(prefs.fetch("connection_type", AgentServiceConnectionMode.LOCAL.getValue())),
                new AgentService.ConnectAgentCallback() {
                    @Override
                    public void onSuccess(Agent agent) {
                        Timber.d("agent connected");
                    }
                }, new ErrorListener() {
                    @Override
                    public void onError(AgentException ex) {
                        Timber.e(ex,"");
                    }
                });
    }

    /**
     * Handles a hardware Enter on the password field: on key-down it starts a login and consumes
     * the event. Key-up and every other key return false, so normal typing still reaches the
     * field. The IME action listener in initInstances covers soft keyboards.
     */
    public void keyboardActionDone()
    {
        mPasswordView.setOnKeyListener(new View.OnKeyListener()
        {
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if(event.getAction()==KeyEvent.ACTION_DOWN&&keyCode== KeyEvent.KEYCODE_ENTER)
                {
                    attemptLogin(mPasswordView,mPasswordViewLayout);
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Inflates the layout, resolves apiRequest, and attaches every click, key, text and check
     * listener. The views must be found before any listener or presenter call touches them.
     */
    private void initInstances() {
        setContentView(R.layout.sdk_nal_activity);
        nativeLogin = (ViewGroup)findViewById(R.id.sdk_nal);
        Injection.instance().getComponent().inject(this);
        // The launching intent is expected to carry extras. apiRequest is only assigned inside
        // this block and is dereferenced below when the user id is read.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            apiRequest = bundle.getParcelable(EXTRA_API_REQUEST);
            String deepLinkUrl = bundle.getString("notification_url");
            String[] authenticationOrderPush = bundle.getStringArray("notification_authentication_order");
            // A notification deep link is handed to handleNotification before the default request
            // is built. The presenter it calls already exists.
            if ( deepLinkUrl != null ) {
                handleNotification(deepLinkUrl,authenticationOrderPush);
            }
            // With no request in the extras, one is built from the store's user info. A client id
            // equal to "TMOApp", ignoring case, gets the wider scope plus re_auth, state and
            // response_selection. Any other client id gets only the two-item scope. Both get
            // access_type=online and approval_prompt=auto.
            if (apiRequest == null) {
                UserInfo userInfo = store.getState().userInfo();
                Map<String, String> oauth = new HashMap<>();
                if (userInfo.clientId().equalsIgnoreCase("TMOApp")) {
                    oauth.put("scope", "TMO_ID_profile associated_lines extended_lines billing_information openid token");
                    oauth.put("re_auth", "auto");
                    oauth.put("state", "false");
                    oauth.put("response_selection", "id_token.direct");
                }
                else {
                    oauth.put("scope", "TMO_ID_profile associated_lines");
                }
                oauth.put("access_type", "online");
                oauth.put("approval_prompt", "auto");
                apiRequest = new APINalRequest(userInfo.userId(),
                        userInfo.clientId(), userInfo.transId(),oauth);
            }
        }

        headerText = (TextView) findViewById(R.id.sdk_nal_header);
        returnHeaderImage = (TextView) findViewById(R.id.sdk_nal_return_header_image);
        headerImage = (ImageView) findViewById(R.id.sdk_nal_header_image);
        mPhoneViewLayout = (TextInputLayout) findViewById(R.id.phone_layout);
        mPhoneView = (TextInputEditText) findViewById(R.id.phone);
        mPasswordViewLayout = (TextInputLayout) findViewById(R.id.password_layout);
        mPasswordView = (TextInputEditText) findViewById(R.id.password);
        notMeButtonClicked = (TextView) findViewById(R.id.different_tmoid);
        backButton = (ImageView)findViewById(R.id.backbutton);

        showPassword = (CheckBox)findViewById(R.id.show_password);
        showPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                showPassword(isChecked);

            }
        });
        // The phone field is prefilled only when the request carries a non-empty user id;
        // otherwise it keeps its layout default.
        String userId = apiRequest.getUserId();
        if (userId != null && !userId.isEmpty()) {

            mPhoneView.setText(userId);
        }

        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Accepts either the layout's custom IME action id or IME_ACTION_DONE. Both start
                // a login from the main password field and consume the action.
                if (id == getResources().getInteger(R.integer.nal_ime_action_id) || id == EditorInfo.IME_ACTION_DONE) {
                    attemptLogin(mPasswordView, mPasswordViewLayout);
                    return true;
                }
                return false;
            }
        });

        // instantiate KeepLoggedInView
        keepLoggedInView = (CheckBox) findViewById(R.id.keep_logged_in);
        // Keep-logged-in starts unchecked on every creation. The presenter reads it later through
        // isKlmiChecked.
        keepLoggedInView.setChecked(false);
        presenter.checkBioRegistered(NalActivity.this);

        // A request user id that differs, ignoring case, from the stored user id triggers
        // checkNewUserRegister. For example "ABC" versus "abc" counts as the same user and skips
        // the check.
        if(userId != null && !userId.equalsIgnoreCase(store.getState().userInfo().userId())){
            presenter.checkNewUserRegister(userId);
        }
        mSignInButton = (Button) findViewById(R.id.sign_in);
        mSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TmoAnalytics.buttonClickEvent("Login","page","NAL_Screen").build();
                isBioIconClicked = false;
                attemptLogin(mPasswordView,mPasswordViewLayout);
            }
        });

        TextView forgotPasswordButton = (TextView) findViewById(R.id.forgot_password);
        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forgot-password sends the user id currently typed in the phone field, whereas
                // sign-up below sends apiRequest's user id. The WebRequest's action doubles as the
                // request code that onActivityResult switches on.
                String userId = mPhoneView.getText().toString();
                // The login attempt is recorded as MAIN_USER only while the not-me preference is
                // false, the same rule sign-up and attemptLogin follow.
                if(!prefs.fetch(NOT_ME,false)) {
                    actionCreator.currentUserLoginAttempt(LoginAttemptUser.MAIN_USER);
                }
                APIRequest apiWebViewRequest ;
                apiWebViewRequest = new WebRequest(userId,IAMWebViewActivity.WV_FORGOT_PASS, apiRequest.getClientId(), apiRequest.getTransId(),apiRequest.getOauthParameters());
                Intent intent = new Intent(NalActivity.this, IAMWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable(EXTRA_API_REQUEST, apiWebViewRequest);

                intent.putExtras(bundle);
                TmoAnalytics.buttonClickEvent("ForgotPassword","page","NAL_Screen")
                    .urlDestination(iamHttpUtils.buildForgotPasswordUrl(apiWebViewRequest))
                    .pageDestination("ForgotPasswordScreen")
                    .build();
                startActivityForResult(intent, apiWebViewRequest.getAction());

            }
        });
        signupButton = (TextView) findViewById(R.id.sign_up);
        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!prefs.fetch(NOT_ME,false)) {
                    actionCreator.currentUserLoginAttempt(LoginAttemptUser.MAIN_USER);
                }
                APIRequest apiWebViewRequest ;
                apiWebViewRequest = new WebRequest(apiRequest.getUserId(),IAMWebViewActivity.WV_SIGN_UP, apiRequest.getClientId(), apiRequest.getTransId(),apiRequest.getOauthParameters());
                Intent intent = new Intent(NalActivity.this, IAMWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable(EXTRA_API_REQUEST, apiWebViewRequest);

                intent.putExtras(bundle);
                TmoAnalytics.buttonClickEvent("CreateTMOID","page","NAL_Screen")
                    .urlDestination(iamHttpUtils.buildSignUpUrl(apiWebViewRequest))
                    .pageDestination("SignUpScreen")
                    .build();
                startActivityForResult(intent, apiWebViewRequest.getAction());

            }
        });

        // Switches the screen to entry of a different account. attemptNotmeLogin clears and
        // unlocks both fields and hides the fingerprint icon.
        notMeButtonClicked.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View view) {
                TmoAnalytics.buttonClickEvent("NotMe","page","NAL_Screen")
                    .build();
                attemptNotmeLogin();
            }
        });

        // Every edit of the main password re-runs presenter.updateView with the current request,
        // so the view's state can follow what has been typed.
        mPasswordView.addTextChangedListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon notifies the presenter and calls finishActivity. Unlike
                // onBackPressed, it does not return a token or auth code to the waiting async
                // call.
                presenter.onBackPressed();
                TmoAnalytics.iconClickEvent("Close", "page", "NAL_Screen")
                    .action("Close")
                    .controlName("Close").build();
                finishActivity();
            }
        });
        fingerPrint = (ImageView)findViewById(R.id.ivfingerprint);
        // The fingerprint icon is shown only when the device is bio capable and the stored user
        // has bio enabled.
        if(androidUtils.isBioCapable() && store.getState().userInfo().isBioEnabled())
            fingerPrint.setVisibility(View.VISIBLE);
        else
            fingerPrint.setVisibility(View.GONE);
        fingerPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBioIconClicked = true;
                // Authentication opens only when bio is enabled, registered, enrolled on the
                // device and not deregistered by broadcast. Otherwise the checks run in order: a
                // toast for not enabled, a toast for not enrolled, and otherwise the registration
                // path.
                if (store.getState().userInfo().isBioEnabled() && store.getState().userInfo().isBioRegistered() && androidUtils.isBioEnrolled() && !isDorrotroDeregistered) {
                    TmoAnalytics.iconClickEvent("Bio","page", "NAL_Screen")
                        .action("Bio Auth")
                        .controlName("Fingerprint Id").build();
                    authenticateBioDialog = new AuthenticateBioDialog(RatCall.API_RAT, NalActivity.this, apiRequest.toIAMUser(), true,false );}
                else if (!store.getState().userInfo().isBioEnabled()) {
                    Toast.makeText(NalActivity.this,"Not Bio enabled",Toast.LENGTH_SHORT).show();

                }
                else if (!androidUtils.isBioEnrolled()) {
                    Toast.makeText(NalActivity.this,"Not BioEnrolled",Toast.LENGTH_SHORT).show();

                }
                else {
                    TmoAnalytics.iconClickEvent("Bio","page", "NAL_Screen")
                        .action("Bio Reg")
                        .controlName("Fingerprint Id").build();
                    // The registration path logs in with the typed credentials, leaving
                    // isBioIconClicked true for a later showBioRegisterAlertDialog. This check is
                    // only for non-empty values; attemptLogin still enforces the password length.
                    String userId = mPhoneView.getText().toString().trim();
                    String password = mPasswordView.getText().toString();
                    if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(password))
                        attemptLogin(mPasswordView,mPasswordViewLayout);
                    else {
                        TmoAnalytics.alertView(getString(R.string.valid_username_password))
                            .setPageName("NAL_Screen")
                            .build();
                        AlertDialog alertDialog = new AlertDialog.Builder(NalActivity.this)
                                .setMessage(R.string.valid_username_password)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        TmoAnalytics.alertClickEvent(getString(R.string.valid_username_password),"Ok","NAL_Screen","NAL_Screen")
                                            .build();
                                    }
                                }).create();
                        alertDialog.show();
                    }
                }
            }
        });

        // The toggle is looked up in the password layout's view tree. Its touch listener returns
        // false, so the toggle still switches visibility, and the listener only logs analytics.
        final View togglePasswordButton = findTogglePasswordButton(mPasswordViewLayout);
        if (togglePasswordButton != null) {
            togglePasswordButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    System.out.println(motionEvent.getAction());
                    if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!state) {
                            TmoAnalytics.buttonClickEvent("Show","page","NAL_Screen").build();
                            state = true;

                        }
                        else {
                            state = false;
                            TmoAnalytics.buttonClickEvent("Hide","page","NAL_Screen").build();
                        }


                    }
                    return false;
                }
            });
        }

        // Checking or unchecking keep-logged-in only logs analytics here. The value itself is read
        // on demand through isKlmiChecked.
        keepLoggedInView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TmoAnalytics.switchClickEvent("check_box","StayLoggedIn","page", buttonView.isChecked(),"NAL_Screen")
                        .build();
            }
        });
    }

    // Searches the layout tree for the password visibility toggle button.
    private View findTogglePasswordButton(ViewGroup viewGroup) {
        // Depth-first walk: each nested ViewGroup is searched completely before later siblings,
        // and the first CheckableImageButton reached is returned. Null means no such button exists
        // under the given group.
        int childCount = viewGroup.getChildCount();
        for (int ind = 0; ind < childCount; ind++) {
            View child = viewGroup.getChildAt(ind);
            if (child instanceof ViewGroup) {
                child = findTogglePasswordButton((ViewGroup) child);
                if (child != null) {
                    return child;
                }
            } else if (child instanceof CheckableImageButton) {
                return child;
            }
        }
        return null;
    }

    /**
     * A DAT that has not expired lets the presenter request the notification task directly. An
     * expired one triggers a fresh Fdat GetDatCall first, with the same URL and authentication
     * order passed on so the presenter can continue afterwards.
     */
    private void handleNotification(String deepLinkUrl, String[] authenticationOrderPush) {
        if (!store.getState().datInfo().isExpired()) {
            presenter.callRequestTask(deepLinkUrl,authenticationOrderPush);
        } else {
            GetDatCall getDatCall = new GetDatCall(this, DatType.Fdat, true);
            presenter.doDatCall(getDatCall, deepLinkUrl,authenticationOrderPush);
        }
    }

    private void showRegisterDialog()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle("Enter Password");

        alertDialogBuilder
                .setCancelable(false);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View dialogView = layoutInflater.inflate(R.layout.password_bio_dialog, null);
        alertDialogBuilder.setView(dialogView);

        // create alert dialog
        passwordLoginDialog = alertDialogBuilder.create();
        dialogPasswordView =  (TextInputEditText) dialogView.findViewById(R.id.password_dialog_edt);
        final TextInputLayout passwordLayout= (TextInputLayout) dialogView.findViewById(R.id.password_layout_dialog);
        Button ok = (Button) dialogView.findViewById(R.id.ok_btn_password);
        Button cancel = (Button) dialogView.findViewById(R.id.cancel_btn_password);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 attemptLogin(dialogPasswordView,passwordLayout);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordLoginDialog.dismiss();
                isBioIconClicked = false;
            }
        });

        // show it
        passwordLoginDialog.show();
    }

    /**
     * NOT_ME is reset before finishing so a later launch does not inherit the not-me state.
     */
    public void finishActivity() {
        prefs.store(NOT_ME, false);
        finish();
    }
    /**
     * Hands the current request to BasRegActivity under ACTION_REGISTER. It is started without a
     * result, so onActivityResult never sees it.
     */
    public void startBioRegister(){
        Timber.d("NAL: start BIO REGISTER");
        Intent intent = new Intent(this,BasRegActivity.class);
        intent.setAction("ACTION_REGISTER");
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_API_REQUEST,apiRequest);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * Delegates to the presenter with this activity and true; what deregistration does next is up
     * to NalPresenter.
     */
    public void startBioDeRegister(){
        presenter.deregisterBioWithMail(NalActivity.this, true);
    }
    /**
     * Opens the web view for a server action with the given action code, WV_SERVER_ACTION or
     * WV_BIO_SERVER_ACTION in the shown callers. It sets CLEAR_CACHE on the shared configuration
     * and passes the server result as "server_action". The action is also the request code, so
     * onActivityResult can route a cancel.
     */
    public void startServerAction(String result, int action){
        APIRequest apiWebViewRequest;
        apiWebViewRequest = new WebRequest(apiRequest.getUserId(),action,apiRequest.getClientId(),apiRequest.getTransId(),apiRequest.getOauthParameters());
        com.valsaro.tmoid.sdk.impl.configuration.Configuration config = this.iamAgentStateHolder.getConfiguration();
        config.setCLEAR_CACHE(true);
        Intent intent = new Intent(this, IAMWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("server_action",result);
        bundle.putParcelable(EXTRA_API_REQUEST, apiWebViewRequest);
        intent.putExtras(bundle);
        startActivityForResult(intent,apiWebViewRequest.getAction());
    }
    /**
     * Progress requests are ignored once the activity is finishing or destroyed, so no dialog is
     * shown on or dismissed from a dead window.
     */
    @Override public void showProgress(boolean show) {
        if ( !isFinishing() && !isDestroyed()) {
            if (show) {
                Timber.d("entered");
                progressDialog = new ProgressSpinner(this);
                progressDialog.show();
            } else {
                dismissProgress.run();
            }
        }
    }

    /**
     * A password needs at least five characters: "abcd" (length 4) is rejected and "abcde" is
     * accepted. No other rule is checked here.
     */
    private boolean isPasswordValid(String password) {
        return password.length() > 4;
    }

    private void resetTextInputErrors() {
        mPhoneViewLayout.setError(null);
        mPasswordViewLayout.setError(null);
    }

    /**
     * Only RESULT_OK is handled; any other result code is ignored. On RESULT_OK the data intent
     * must be present, since its "response" extra is read at once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The password dialog reference is dropped first, so a later 400 retry in popAlertDialog
        // cannot reshow a dialog left from before the web view.
        passwordLoginDialog = null;
        Timber.d("requestCode=" + requestCode + " resultCode=" + resultCode);
        if (resultCode == RESULT_OK) {
            AppToWeb appToWeb = this.store.getState().appToWeb();

            APIResponse response = data.getParcelableExtra("response");
            // App-to-web mode takes precedence: the flag is cleared, the response goes to the
            // presenter and this activity finishes, whatever the request code.
            if(appToWeb!=null && appToWeb.isAppToWeb()) {
                actionCreator.setIsAppToWeb(false);
                presenter.returnToAgent(response);
                finish();
            }else if (response.isRequestHasBeenCanceled()) {
                Timber.d("CANCELED: user backed out of web view: stay or leave?");
                switch (requestCode) {
                    case IAMWebViewActivity.WV_LOGIN:
                    case IAMWebViewActivity.WV_SERVER_ACTION:
                        Timber.d("get back to app");
                        // Auth-code mode in the store decides whether the response is returned as
                        // an auth code or as a token; the same choice is repeated in each branch
                        // below.
                        if(store.getState().isAuthCode())
                            presenter.returnApiResponseAuthCode(response);
                        else
                            presenter.returnApiResponse(response);
                        break;
                    case IAMWebViewActivity.WV_FORGOT_PASS:
                    case IAMWebViewActivity.WV_SIGN_UP:
                        Timber.d("Stay in NAL");
                        break;
                    case IAMWebViewActivity.WV_BIO_SERVER_ACTION:
                        Timber.d("get back to app");
                        if(store.getState().isAuthCode())
                            presenter.returnApiResponseAuthCode(response);
                        else
                            presenter.returnApiResponse(response);
                        break;
                    case IAMWebViewActivity.WV_BIO_PUSH_NOTIFICATION:
                        Timber.d("get back to app");
                        if(store.getState().isAuthCode())
                            presenter.returnApiResponseAuthCode(response);
                        else
                            presenter.returnApiResponse(response);
                        break;
                    default:
                        throw new IllegalStateException("unhandled request code=" + requestCode);
                }
            } else {
                // A completed or failed web flow that was not canceled returns its response
                // directly to the calling app.
                Timber.d("SUCCESS/FAIL: return response to app");
                if(store.getState().isAuthCode())
                    presenter.returnApiResponseAuthCode(response);
                else
                    presenter.returnApiResponse(response);
            }
        }
    }

    /**
     * Opens the authentication dialog for an ACTION_BIO_AUTH_SCAN launch, with the same flags the
     * fingerprint icon uses.
     */
    private void startBioAuth() {
        authenticateBioDialog = new AuthenticateBioDialog(RatCall.API_RAT, NalActivity.this, apiRequest.toIAMUser(), true,false );
    }

    /**
     * Exposes the keep-logged-in checkbox to the presenter.
     */
    public boolean isKlmiChecked(){
        return keepLoggedInView.isChecked();
    }

    /**
     * The parameters shadow the fields of the same name, so callers choose between the main
     * password field and the dialog's field. The user id is always read from the phone field and
     * trimmed.
     */
    private void attemptLogin(TextInputEditText mPasswordView,TextInputLayout mPasswordViewLayout) {

        Timber.d("started");
        String userId = mPhoneView.getText().toString().trim();
        String password = mPasswordView.getText().toString();
        // An empty user id and a too-short password show the same message and analytics event.
        // Nothing is sent to the presenter in either case.
        if (TextUtils.isEmpty(userId)) {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.valid_username_password)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        TmoAnalytics.alertClickEvent(getString(R.string.valid_username_password),"Ok","NAL_Screen","NAL_Screen")
                            .build();
                            dialog.dismiss();
                        }
                    }).create();
            alertDialog.show();
            TmoAnalytics.alertView("")
                .alertMessage(getString(R.string.valid_username_password))
                .setAlertTitle("")
                .setPageName("NAL_Screen")
                .build();

        } else if (!isPasswordValid(password)) {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.valid_username_password)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        TmoAnalytics.alertClickEvent(getString(R.string.valid_username_password),"Ok","NAL_Screen","NAL_Screen")
                            .build();
                            dialog.dismiss();
                        }
                    }).create();
            alertDialog.show();
            TmoAnalytics.alertView("")
                .alertMessage(getString(R.string.valid_username_password))
                .setAlertTitle("")
                .setPageName("NAL_Screen")
                .build();
        } else {
            Timber.d("started");
            // The keyboard is hidden with the window token of whichever password field was passed
            // in.
            imm.hideSoftInputFromWindow(mPasswordView.getWindowToken(),0);
            // With no network the network alert is shown, and its OK only dismisses it; the
            // request and errors stay untouched.
            if (!isNetworkAvailable()) {
                popAlertDialog(getResources().getString(R.string.no_network_notice),AlertpopnetworkError);
            } else {
                resetTextInputErrors();
                // The request is rebuilt with the typed user id, so later web views and bio
                // dialogs that read apiRequest use the id actually entered.
                APINalRequest tempApiRequest = new APINalRequest(userId,
                        this.apiRequest.getClientId(),
                        this.apiRequest.getTransId(),
                        this.apiRequest.getOauthParameters());
                this.apiRequest = tempApiRequest;
                // The attempt's start time is stored in the shared DateUtil field before the
                // presenter is called.
                DateUtil.currentMilliSec = System.currentTimeMillis();
                if(store.getState().isAuthCode())
                    TmoAnalytics.userLoginAttempt("Login","Auth Code")
                        .build();
                else
                    TmoAnalytics.userLoginAttempt("Login","Access Token")
                        .build();
                Timber.d("Attempting login");
                if(!prefs.fetch(NOT_ME,false)) {
                    actionCreator.currentUserLoginAttempt(LoginAttemptUser.MAIN_USER);
                }
                // A visible password dialog is dismissed before the call but kept referenced, so a
                // 400 alert can reshow it.
                if ( passwordLoginDialog != null  ) {
                    passwordLoginDialog.dismiss();
                }
                presenter.callLogin(this.apiRequest,userId, password);
            }
        }
    }

    /**
     * Switches to entering a different account: the user id field is shown, cleared, enabled and
     * focused, the password is cleared and enabled, and the fingerprint icon is hidden.
     */
    public void attemptNotmeLogin(){
        presenter.attemptNotmeLogin();
        showUserid(true);
        enableUserField();
        enablePassword();
        fingerPrint.setVisibility(View.GONE);

    }
    public void enableUserField() {
        // Passing an empty string bypasses setUserID's guard, so the field is always cleared here.
        setUserID("");
        mPhoneView.setEnabled(true);
        mPhoneView.requestFocus();
    }
    public void enablePassword() {
        // The watcher is removed around the reset so clearing the password does not fire
        // onTextChanged and re-run updateView.
        mPasswordView.removeTextChangedListener(this);
        setPassword("");
        mPasswordView.addTextChangedListener(this);
        mPasswordView.setEnabled(true);

    }

    /**
     * Shows the first character of the first name in place of the header image; the name must be
     * non-empty, or charAt(0) throws.
     */
    @Override public void setDefaultReturnHeaderImage(String userFirstName) {
        returnHeaderImage.setText(String.valueOf(userFirstName.charAt(0)));
        returnHeaderImage.setVisibility(View.VISIBLE);
        headerImage.setVisibility(View.GONE);
    }

    @Override public void setHeaderImage() {
        returnHeaderImage.setVisibility(View.GONE);
        headerImage.setVisibility(View.VISIBLE);
    }

    @Override public void setHeaderText(SpannableStringBuilder header) {
        // Null or empty header text falls back to the default header string.
        if ( header == null || header.length() == 0) {
            headerText.setText(getString(R.string.sdk_nal_header));
        } else {
            headerText.setText(header);
        }
    }

    /**
     * The not-me state wins and shows the generic return header. Otherwise a non-empty custom
     * header is used, and failing that the welcome string is formatted with the first name.
     */
    @Override public void setDefaultReturnHeaderText(String userFirstName, SpannableStringBuilder defaultReturnHeader) {
        if (prefs.fetch(NOT_ME,false)){
            headerText.setText(getString(R.string.sdk_nal_return_header));
        } else {
            if ( defaultReturnHeader != null && defaultReturnHeader.length() != 0 ) {
                headerText.setText(defaultReturnHeader);
            } else {
                headerText.setText(String.format(getString(R.string.sdk_nal_welcome_back), userFirstName));
            }
        }
    }

    @Override public void setReturnHeaderText(SpannableStringBuilder returnHeader) {
        // Null or empty text falls back to the default return header string.
        if ( returnHeader == null || returnHeader.length() == 0) {
            headerText.setText(getString(R.string.sdk_nal_return_header));
        } else {
            headerText.setText(returnHeader);
        }
    }

    @Override public void showKlmi(boolean show) {
        if ( show ) {
            keepLoggedInView.setVisibility(View.VISIBLE);
        } else {
            keepLoggedInView.setVisibility(View.GONE);
        }
    }

    @Override public void showBackButton(boolean show) {
        if ( show ) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    @Override public void enableSignIn(boolean enable) {
        mSignInButton.setEnabled(enable);
    }

    @Override public void setSignInReturnText() {
        mSignInButton.setText(getString(R.string.sdk_nal_return_sign_in));
    }

    @Override public String getPassword() {
            return mPasswordView.getText().toString();
    }

    public String getUserID(){
        return mPhoneView.getText().toString();
    }

    @Override public void showSignup(boolean show) {
        if ( show ) {
            signupButton.setVisibility(View.VISIBLE);
        } else {
            signupButton.setVisibility(View.GONE);
        }
    }

    @Override public void showUserid(boolean show) {
        if ( show ) {
            mPhoneView.setVisibility(View.VISIBLE);
        } else {
            mPhoneView.setVisibility(View.GONE);
        }
    }

    @Override public void enableUserid(boolean enable) {
        mPhoneView.setEnabled(enable);
    }

    /**
     * An empty name or "me", ignoring case, shows the generic different-account label; any other
     * name is placed into the label's format string. The name must be non-null when the link is
     * shown.
     */
    @Override public void showNotme(boolean shownotme, String userFirstName) {

        if ( shownotme ) {
            notMeButtonClicked.setVisibility(View.VISIBLE);
            if(userFirstName.equalsIgnoreCase("") || userFirstName.equalsIgnoreCase("me")) {
                notMeButtonClicked.setText(getString(R.string.sdk_nal_different_tmoid));
            }
            else {
                notMeButtonClicked.setText(getString(R.string.sdk_nal_different_tmoid_name_replace,userFirstName));
            }
        } else {
            notMeButtonClicked.setVisibility(View.GONE);
        }
    }
    /**
     * Reacts to the action of the launching intent once the screen is built. Bio scan opens
     * authentication, the two 200 actions open a server action with the "action_extra" result, and
     * the 500 action shows an alert whose OK opens fallback login.
     */
    void doNalFlow() {
        Intent intent = getIntent();
        String action = intent.getAction();
        Timber.d("action=" + action);

        if ( action != null ) {
            switch (action) {
                case ACTION_BIO_AUTH_SCAN:
                    startBioAuth();
                    break;

                case ACTION_200_BIO_SERVER_ACTION:
                    String bioResponseResult = intent.getStringExtra("action_extra");
                    startServerAction(bioResponseResult,IAMWebViewActivity.WV_BIO_SERVER_ACTION);
                    break;

                case ACTION_200_SERVER_ACTION:
                    String result = intent.getStringExtra("action_extra");
                    startServerAction(result,IAMWebViewActivity.WV_SERVER_ACTION);
                    break;

                case ACTION_500_FLOW:
                    popAlertDialog(getString(R.string.error500_message),Alertpop500Error);
                    break;

                default:
                    throw new IllegalStateException("Unhandled action:" + action);
            }
        }
    }

    /**
     * Any new intent delivered to this instance finishes it instead of being processed.
     */
    @Override protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        Timber.d("calling finish");
        finish();
    }

    boolean isNetworkAvailable() {
        return networkUtils.isNetwork();
    }


    @Override public boolean onCreateOptionsMenu(Menu menu) {
        menuManager.onCreateOptionsMenu(this,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        menuManager.onOptionsItemSelected(item);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back returns the store's current token or auth code to the waiting async call. returnToAgent
     * already calls finish before super.onBackPressed runs.
     */
    @Override public void onBackPressed() {
        presenter.onBackPressed();
        returnRasResponse();
        super.onBackPressed();
    }

    @Override protected void onResume() {
        super.onResume();
        Timber.d("onResume");
        TmoAnalytics.pageViewStart("True Native","NAL","NAL_Screen")
                    .build();
    }
    @Override protected void onPause() {
        super.onPause();
        Timber.d("onPause");
        TmoAnalytics.pageViewStop("True Native","NAL_Screen","NAL")
                    .build();
    }

    @Override protected void onStop() {
        super.onStop();
        Timber.d("onStop");
    }

    /**
     * A showing popAlertDialog alert is dismissed first so its window is not left attached to the
     * destroyed activity.
     */
    @Override protected void onDestroy() {
        if(alertDialog!=null && alertDialog.isShowing())
             alertDialog.dismiss();
        // A failure to unregister is logged and ignored so the rest of the teardown still runs.
        try {
            unregisterReceiver(broadcastReceiver);
        }
        catch (Exception e){
            Timber.e("NALActivity onDestroy "+ e.toString());
            e.printStackTrace();
        }

        if (registerBioDialog !=null)
            registerBioDialog.cancel();
        // NOT_ME is reset here as well as in finishActivity, so it is cleared however the activity
        // ends.
        prefs.store(NOT_ME, false);
        presenter.onDestroy();
        Timber.d("onDestroy");
        TmoAnalytics.activityDestroy(NalActivity.class.getSimpleName(), activityUUID)
                    .build();
        super.onDestroy();
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onUserLeaveHint() {
        Timber.d("onUserLeaveHint");
        super.onUserLeaveHint();
    }
    /**
     * A message equal to the sign-up error is shown as the 500 message. The OK handler still
     * compares the original msg, so that case opens fallback login under the 400 tag.
     */
    @Override
    public void popAlertDialog(final String msg, final String Action) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        String shownMessage = msg;
        if(shownMessage.equalsIgnoreCase(getResources().getString(R.string.error_sign_up)))
            shownMessage = getString(R.string.error500_message);
        alertDialogBuilder.setMessage(shownMessage);
        TmoAnalytics.alertView("")
            .alertMessage(shownMessage)
            .setPageName("NAL_Screen")
            .build();
        final String alertMessage = shownMessage;
        // For other 400 errors, OK reshows any password dialog, clears both password fields, and
        // focuses the dialog's field if it exists, or else the main one, with the soft keyboard.
        // The 500 tag goes to fallback login, and other tags just dismiss.
        alertDialogBuilder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                TmoAnalytics.alertClickEvent(alertMessage,"Ok","NAL_Screen","NAL_Screen")
                            .build();
                dialog.dismiss();
                if(Action.equalsIgnoreCase(Alertpop400Error)) {
                    if (msg.equalsIgnoreCase(getString(R.string.error_sign_up)))
                        invokeFallbackLogin();
                    else {
                        if (passwordLoginDialog != null)
                            passwordLoginDialog.show();
                        setPassword("");
                        TextInputEditText view = mPasswordView;
                        if(dialogPasswordView!=null)
                            view = dialogPasswordView;
                        view.setFocusable(true);
                        view.requestFocus();
                        imm.showSoftInput(view, 1);
                    }
                }
                else if(Action.equalsIgnoreCase(Alertpop500Error)){
                    TmoAnalytics.pageEvent("Webview","FallbackLogin","FallBackLoginScreen")
                                .build();
                    invokeFallbackLogin();
                }
            }
        });

        // The alert is kept in the field so onDestroy can dismiss it if it is still showing.
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Opens the web login with the current request under WV_LOGIN after setting CLEAR_CACHE. A
     * cancel there returns the response to the app in onActivityResult.
     */
    public void invokeFallbackLogin(){
        APIRequest apiWebViewRequest;
        apiWebViewRequest = new WebRequest(apiRequest.getUserId(),IAMWebViewActivity.WV_LOGIN,apiRequest.getClientId(),apiRequest.getTransId(),apiRequest.getOauthParameters());
        com.valsaro.tmoid.sdk.impl.configuration.Configuration config = this.iamAgentStateHolder.getConfiguration();
        config.setCLEAR_CACHE(true);
        Intent intent = new Intent(this, IAMWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_API_REQUEST, apiWebViewRequest);
        intent.putExtras(bundle);
        startActivityForResult(intent,apiWebViewRequest.getAction());
    }

    /**
     * Only ACTION_200_SERVER_ACTION, ignoring case, opens the server-action web view after OK. Any
     * other action just closes the alert.
     */
    @Override
    public void popActionTypeAlert(final String msg, final String Action, final String result) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (Action.equalsIgnoreCase(ACTION_200_SERVER_ACTION)) {
                    startServerAction(result,IAMWebViewActivity.WV_SERVER_ACTION);}
            }
        });

        alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Same dispatch as popActionTypeAlert but with no alert: ACTION_200_SERVER_ACTION opens the
     * server action at once and anything else is ignored.
     */
    @Override
    public void serverActionType(String Action,String result) {
        if(Action.equalsIgnoreCase(ACTION_200_SERVER_ACTION)) {
            startServerAction(result,IAMWebViewActivity.WV_SERVER_ACTION);
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every password edit, except while enablePassword has the watcher detached.
        presenter.updateView(apiRequest);

    }
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void showBioRegisterAlertDialog() {
        // With the logout flag set and the icon not used, or during a silent login, the screen
        // returns the current response and finishes. The silent-login flag is cleared first so it
        // affects only this one call.
        if((store.getState().userInfo().logoutFlag() && !isBioIconClicked )|| RunTimeVariables.getInstance().isSilentLogin()) {
            RunTimeVariables.getInstance().setSilentLogin(false);
            cancelResponse();
            finishActivity();
        }
        else {
            // The render event is recorded before either registration path. A tap on the icon
            // skips the prompt and opens registration after 1000 ms.
            actionCreator.remAction(remActionFactory.getRemAction("BIO_REG_Render", null));
            if (isBioIconClicked)
                new Handler().postDelayed(runRegisterBioDialog, 1000);
            else {
                TmoAnalytics.alertView("Set up fingerprint login?")
                    .alertMessage(getString(R.string.ready_to_move_beyond_passwords))
                    .setPageName("NAL_Screen")
                    .build();
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                // The prompt cannot be canceled by touch. OK opens registration after 1000 ms,
                // while Cancel or the back key returns the current response and finishes.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setTitle(getString(R.string.set_up_bio_login));
                alertDialogBuilder.setMessage(getString(R.string.ready_to_move_beyond_passwords));
                alertDialogBuilder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        new Handler().postDelayed(runRegisterBioDialog, 1000);
                        TmoAnalytics.alertClickEvent(getString(R.string.set_up_bio_login),"Ok","NAL_Screen","NAL_Screen")
                            .build();
                    }
                });
                alertDialogBuilder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TmoAnalytics.alertClickEvent(getString(R.string.set_up_bio_login),"Cancel","NAL_Screen","NAL_Screen")
                            .build();
                        cancelResponse();
                        finishActivity();
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,
                                         KeyEvent event) {
                        // The key listener returns true for every key, so the dialog consumes all
                        // keys; only back on key-down acts.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_BACK:
                                    cancelResponse();
                                    finishActivity();
                                    break;
                            }
                        }
                        return true;
                    }
                });

                alertDialog.show();
            }
        }

    }

    @Override
    public void setPassword(String text){
        // Both the main and the dialog password fields are cleared or set; either may be null, and
        // then it is skipped.
        if(mPasswordView!=null)
            mPasswordView.setText(text);
        if(dialogPasswordView!=null)
            dialogPasswordView.setText(text);

    }

    @Override
    public void setUserID(String text){
        // Overwrites the phone field only when it is empty or the new text is empty. For example,
        // a field holding "123" keeps it after setUserID("456"), but setUserID("") clears it.
        String currentId = mPhoneView.getText().toString();
        if(currentId.length()<=0 || text.isEmpty())
              mPhoneView.setText(text);
    }
    @Override
    public void showPassword (boolean show){
        TmoAnalytics.switchClickEvent("check_box","ShowPassword","page",show,"NAL_Screen")
                .build();

        // The cursor position is saved and restored because switching the transformation method
        // moves the selection. setChecked with the same value does not notify the listener again,
        // so the checkbox callback does not loop.
        int position = mPasswordView.getSelectionStart();
        if(show)
            mPasswordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        else
            mPasswordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mPasswordView.setSelection(position);
        showPassword.setChecked(show);
    }

    /**
     * Flags the bio-changed email when the stored user expects one, then returns the current token
     * or auth code and finishes.
     */
    private void cancelResponse() {
        Timber.w("Canceled");
        if(store.getState().userInfo().bioUpdateEmail()){
            actionCreator.setNeedsBioChangedEmail(true);
        }
        returnRasResponse();
    }

    /**
     * In auth-code mode the stored auth code is serialized into the response; otherwise the stored
     * access token is. Either way it is handed to returnToAgent.
     */
    private void returnRasResponse() {
        APIResponse apiResponse = new APIResponse();
        if(store.getState().isAuthCode()){
            apiResponse.setIsAuthCode(true);
            apiResponse.setAuthCode(authCodeSerializer.toString(store.getState().authCode()));
        }
        else
            apiResponse.setToken(accessTokenSerializer.toString(store.getState().accessToken()));
        returnToAgent(apiResponse);
    }

    /**
     * Completes the pending async call with the response before finishing, so the caller receives
     * a result even though this activity closes.
     */
    void returnToAgent(APIResponse apiResponse) {
        asyncCallRunner.finishCurrentCall(apiResponse.toRunnerResponse());
        finish();
    }

    /**
     * Uses the request id saved by validateBioAuthentication, which is still null if that has not
     * run.
     */
    public void sendBioPushStatus(String status,String authCode){
        presenter.startBioPushAuth(status,authCode,pushNotificationRequestId);
    }

    @Override public void showBioPushStatus(String message) {
        Timber.d("Bio Push status alert message: " + message);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(message);
        // Both OK and any other dismissal end in finishActivity, so the screen closes once the
        // push status has been seen.
        alertDialogBuilder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finishActivity();
            }
        });
        alertDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finishActivity();
            }
        });
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Switches the store to auth-code mode so later responses carry an auth code. It opens the
     * authentication dialog with its two flags reversed compared with the fingerprint icon path.
     */
    @Override public void validateBioAuthentication() {
        Timber.d("Bio Push authentication order selected: bio");
        pushNotificationRequestId = getIntent().getStringExtra("notification_request_id");
        actionCreator.setIsAuthCode(true);
        authenticateBioDialog = new AuthenticateBioDialog(RatCall.API_RAT, NalActivity.this, apiRequest.toIAMUser(), false,true );
    }

    /**
     * Opens the push web flow with an empty user, client and trans id and no OAuth parameters; the
     * URL goes as "notification_url". Its result comes back under WV_BIO_PUSH_NOTIFICATION.
     */
    @Override public void startBioPushWeb(String url) {
        Timber.d("Bio Push authentication order selected: pin");
        APIRequest apiWebViewRequest;
        apiWebViewRequest = new WebRequest("", IAMWebViewActivity.WV_BIO_PUSH_NOTIFICATION,
                "", "", null);
        Intent intent = new Intent(NalActivity.this, IAMWebViewActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra(EXTRA_API_REQUEST, apiWebViewRequest);
        intent.putExtra("notification_url",url);
        intent.putExtras(bundle);
        startActivityForResult(intent, apiWebViewRequest.getAction());
    }
}
