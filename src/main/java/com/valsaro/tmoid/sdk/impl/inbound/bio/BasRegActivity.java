/*
 * Activity that lets the user accept or decline registration for the IAMUser read from an
 * ACTION_REGISTER intent. OK schedules a RegisterBioDialog one second later through a Handler.
 * Cancel and back both send the current auth code or access token from the store to the pending
 * AsyncCallRunner call and close the screen. The first onResume reports a BIO_REG_Render action,
 * and onDestroy removes any pending run and cancels the dialog so neither outlives the activity.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsaro.tmoid.helperlib.R;
import com.valsaro.tmoid.helperlib.impl.APINalRequest;
import com.valsaro.tmoid.helperlib.impl.APIResponse;
import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner;
import com.valsaro.tmoid.sdk.impl.configuration.AppLocale;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCodeSerializer;
import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.AsdkLocale;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMUser;
import com.valsaro.tmoid.sdk.impl.inbound.nal.RatCall;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.store.AccessTokenSerializer;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import javax.inject.Inject;

import timber.log.Timber;

public class BasRegActivity extends AppCompatActivity {
    /**
     * onCreate reads the apiRequest extra only for this intent action; with any other action,
     * iamUser stays null.
     */
    public static final String ACTION_REGISTER = "ACTION_REGISTER";
    /**
     * Starts true and is cleared after the first report, so the render action is sent once per
     * activity instance even though onResume runs on every return to the foreground.
     */
    boolean reportRemRendered = true;
    Button okView;
    TextView cancelView;

    @Inject
    AccessTokenSerializer accessTokenSerializer;
    @Inject
    AuthCodeSerializer authCodeSerializer;

    @Inject
    RemActionFactory remActionFactory;

    @Inject
    ActionCreator actionCreator;

    @Inject
    AsyncCallRunner asyncCallRunner;

    @Inject
    Store<AppAction, State> store;

    @Inject
    IAMAgentStateHolder iamAgentStateHolder;

    IAMUser iamUser;

    /**
     * finishCurrentCall hands the response to the waiting call before finish() closes the screen;
     * the cancel and back paths both end here.
     */
    void returnToAgent(APIResponse apiResponse) {
        asyncCallRunner.finishCurrentCall(apiResponse.toRunnerResponse());
        finish();
    }

    RegisterBioDialog registerBioDialog;

    /**
     * A Handler built with no arguments uses the constructing thread's looper, which is the main
     * thread for an activity, so the posted Runnable runs there and may create a dialog.
     */
    Handler handler = new Handler();

    /**
     * Runs one second after each OK click and reads iamUser when it runs, not when the click
     * happened.
     */
    Runnable runRegisterBioDialog = new Runnable() {
        @Override
        public void run() {
            if (registerBioDialog != null) {
                registerBioDialog.cancel();
            }
            registerBioDialog = new RegisterBioDialog(RatCall.API_RAT, BasRegActivity.this, iamUser, true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate");

        // Injection must come before the locale step, which reads configuration from the injected
        // iamAgentStateHolder.
        Injection.instance().getComponent().inject(this);

        AsdkLocale asdkLocale = new AsdkLocale();
        // Resources are updated before setContentView so the inflated layout uses the configured
        // language.
        asdkLocale.updateAppResources(this, AppLocale.getLanguage(iamAgentStateHolder.getConfiguration().getLanguage()));

        setContentView(R.layout.bas_reg_activity);

        okView = findViewById(R.id.ok);

        okView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every click posts another delayed run. Repeated clicks create the dialog
                        // again, cancelling the previous one, so registerBioDialog keeps the latest.
                        handler.postDelayed(runRegisterBioDialog, 1000);
                    }
                }
        );

        cancelView = findViewById(R.id.cancel);
        cancelView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelResponse();
                    }
                }
        );

        Intent intent = getIntent();
        String action = intent.getAction();

        // getAction can return null, so it is checked first; equals then has to match
        // ACTION_REGISTER exactly.
        if (action != null && action.equals(ACTION_REGISTER)) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // The parcelled request becomes the IAMUser that the delayed dialog uses later.
                APINalRequest apiRequest = extras.getParcelable("apiRequest");

                this.iamUser = apiRequest.toIAMUser();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the callback stops a pending one-second run from creating a dialog for a
        // destroyed activity.
        handler.removeCallbacks(runRegisterBioDialog);
        if (registerBioDialog != null) {
            registerBioDialog.cancel();
        }

    }

    private void returnRasResponse() {
        APIResponse apiResponse = new APIResponse();
        // Exactly one of auth code or access token is put into the response, chosen by the
        // isAuthCode flag in the state.
        if (store.getState().isAuthCode()) {
            apiResponse.setIsAuthCode(true);
            apiResponse.setAuthCode(authCodeSerializer.toString(store.getState().authCode()));
        } else {

            apiResponse.setToken(accessTokenSerializer.toString(store.getState().accessToken()));
        }

        returnToAgent(apiResponse);
    }

    private void cancelResponse() {
        Timber.w("Canceled");
        // The email flag is set in state before the response goes back, so it is in place when the
        // caller resumes.
        if (store.getState().userInfo().bioUpdateEmail()) {
            actionCreator.setNeedsBioChangedEmail(true);
        }
        returnRasResponse();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Timber.d("onResume");
        if (reportRemRendered) {
            actionCreator.remAction(remActionFactory.getRemAction("BIO_REG_Render", null));
            reportRemRendered = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not go through cancelResponse, so it returns the same response without the
        // bioUpdateEmail check.
        returnRasResponse();
    }
}
