/*
 * Shows a presence prompt for a registration or authentication request handed over through
 * ActivityStarter and reports the user's choice back. onCreate attaches itself to the request,
 * picks the prompt text from the ACTION extra and the UVTMatcherInParams, and wires Authorize to
 * SUCCESS and Decline to CANCEL. Results go out through finishWithResult, which sets
 * resultDelivered so that onPause sends a CANCEL only for a request the user left without
 * answering.
 */
package com.dorrotro.android.client.asm.presence;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.asm.sdk.UVTMatcherInParams;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.Logger;

public class PresenceActivity extends Activity {

    private static final String logTag =  PresenceActivity.class.getSimpleName();

    public static final String KEY_ACTION = "ACTION";

    public enum ACTION {REGISTER, AUTHENTICATE};

    /**
     * Set by finishWithResult once a result reaches ActivityStarter; onPause reads it to tell an
     * answered request from an abandoned one.
     */
    private boolean resultDelivered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        resultDelivered = false;
        
        Intent callingIntent = getIntent();

        // New and Started both attach this instance, so a re-created activity takes over a pending
        // request; only Completed returns here, before any layout is set.
        switch (ActivityStarter.getState(callingIntent)) {
            case New:
                ActivityStarter.setActivity(this, callingIntent);
                break;

            case Started:
                // ActivityStarter is not new, just set the new activity.
                ActivityStarter.setActivity(this, callingIntent);
                break;
            case Completed:
                // ActivityStarter is already in "Completed" state, so we got
                // re-created and have nothing to do, just finish.
                Logger.e(logTag, "Activity had been recreated in Completed state and will be finished.");
                finish();
                return;
        }

        ACTION action = (ACTION) callingIntent.getSerializableExtra(KEY_ACTION);

        setContentView(R.layout.nnl_asm_presence_layout);

        UVTMatcherInParams params = (UVTMatcherInParams) ActivityStarter.getIncomingData(callingIntent);

        TextView uiTextView;
        // A missing R.id field raises NoSuchFieldError at run time, while a missing view gives
        // null, so both are checked; either one ends the request with ERRORAUTH before any button
        // is wired.
        try {
            uiTextView = (TextView) findViewById(R.id.asm_presence_text_view);
        } catch (NoSuchFieldError e) {
            Logger.e(logTag, "Text view resource ID was not found.", e);
            finishWithResult(IMatcher.RESULT.ERRORAUTH);
            return;
        }
        if (uiTextView == null) {
            Logger.e(logTag, "Failed to find text view.");
            finishWithResult(IMatcher.RESULT.ERRORAUTH);
            return;
        }


        switch(action) {
            case REGISTER:
                uiTextView.setText(R.string.nnl_asm_presence_register);
                break;

            case AUTHENTICATE:
                // Authentication shows the caller's transaction text when there is one and falls
                // back to the fixed login string only when it is null.
                if (params.getTransText() != null) {
                    uiTextView.setText(params.getTransText());
                } else {
                    uiTextView.setText(R.string.nnl_asm_presence_login);
                }
                break;
        }

        Button bt;
        try {
            bt = (Button) findViewById(R.id.asm_presence_authorize_button);
        } catch (NoSuchFieldError e) {
            Logger.e(logTag, "'Authorize' button resource ID was not found.", e);
            finishWithResult(IMatcher.RESULT.ERRORAUTH);
            return;
        }

        if (bt == null) {
            Logger.e(logTag, "Failed to find 'Authorize' button.");
            finishWithResult(IMatcher.RESULT.ERRORAUTH);
            return;
        }

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Logger.d(logTag, "'Authorize' button pressed." );
                finishWithResult(IMatcher.RESULT.SUCCESS);
            }

        });

        try {
            bt = (Button) findViewById(R.id.asm_presence_decline_button);
        } catch (NoSuchFieldError e) {
            Logger.e(logTag, "'Decline' button resource ID was not found.", e);
            finishWithResult(IMatcher.RESULT.ERRORAUTH);
            return;
        }

        if (bt == null) {
            Logger.e(logTag, "Failed to find 'Decline' button.");
            finishWithResult(IMatcher.RESULT.ERRORAUTH);
            return;
        }

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Logger.d(logTag, "'Decline' button pressed, canceling" );
                finishWithResult(IMatcher.RESULT.CANCEL);
            }

        });

    }


    /**
     * Reports a cancel if the activity is left before a result has been delivered,
     * and makes sure the activity gets finished.
     */
    @Override
    public void onPause(){
        super.onPause();


        // resultDelivered is already true when a button, the back key or a lookup error caused
        // this pause, so only an unanswered request reaches the cancel below.
        if (!resultDelivered){
            Logger.d(logTag, "'onPause()' called, canceling" );
            // A started request is canceled; a request that was never attached to this activity is an error.
            if (ActivityStarter.getState( getIntent()) == ActivityStarter.State.Started) {
                ActivityStarter.setResult(getIntent(), IMatcher.RESULT.CANCEL);
            } else

            if (ActivityStarter.getState( getIntent()) == ActivityStarter.State.New) {
                throw new IllegalStateException("Illegal AsctivityStarter state, should call AsctivityStarter.setActivity first");
            }
        }

        // Pausing without a choice, such as switching apps, ends the prompt instead of leaving it
        // in the background.
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * super.onBackPressed() finishes the activity; the CANCEL sent here also sets resultDelivered,
     * so the onPause that follows sends nothing more.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Logger.d(logTag,"'Back' button pressed, canceling" );
        finishWithResult(IMatcher.RESULT.CANCEL);
    }


    /**
     * Sends the result only while the request is Started, setting resultDelivered first so that
     * the pause caused by finish() sees it. A New request throws before finishing; any other
     * state, such as Completed, just finishes. Example: Decline pressed while Started sets the
     * flag, sends CANCEL and finishes, and onPause then skips its cancel.
     */
    private void finishWithResult(IMatcher.RESULT result) {
        if (ActivityStarter.getState( getIntent()) == ActivityStarter.State.Started) {
            resultDelivered = true;
            ActivityStarter.setResult(getIntent(), result);
        } else
            if (ActivityStarter.getState( getIntent()) == ActivityStarter.State.New) {
                throw new IllegalStateException("Illegal AsctivityStarter state, should call AsctivityStarter.setActivity first");
            }
        finish();
    }



}
