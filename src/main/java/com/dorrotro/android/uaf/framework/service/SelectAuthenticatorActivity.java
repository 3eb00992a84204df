/*
 * Shows a list of authenticator choices passed in through ActivityStarter and reports the user's
 * pick back through ActivityStarter.setResult. onCreate registers the activity with
 * ActivityStarter, turns each incoming list of AuthenticatorInfo into one Choice row, and wires up
 * the list and the cancel button. A tap reports the row position, while cancel, back or losing the
 * foreground reports -1. A long press only shows the row's full text in a dialog. finishWithResult
 * reports a value only in the Started state.
 */
package com.dorrotro.android.uaf.framework.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrotro.android.client.asm.api.uaf.json.AuthenticatorInfo;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.client.utils.ShowWhenLocked;
import com.dorrotro.android.mfac.uaf.R;

import java.util.ArrayList;
import java.util.List;

public class SelectAuthenticatorActivity extends Activity {

    private static final String TAG = SelectAuthenticatorActivity.class.getSimpleName();

    private ArrayAdapterItem adapter;

    public static final String KEY_SHOW_WHEN_LOCKED = "KEY_SHOW_WHEN_LOCKED";

    /**
     * Filled once in onCreate, in the same order as the incoming lists, so a row position equals
     * the index of its list in the incoming data.
     */
    ArrayList<Choice> choices = new ArrayList<Choice>();

    /**
     * Set once the window is attached; onPause checks it so that a pause before attachment does
     * not cancel the selection.
     */
    private boolean attachedToWindow = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.v(TAG, "onCreate");

        if (getIntent().getBooleanExtra(KEY_SHOW_WHEN_LOCKED, false)) {
            ShowWhenLocked.enable(this);
        }

        setContentView(R.layout.nnl_mfac_uaf_select_authenticator);

        final Intent intent = getIntent();
        if (intent.getExtras() == null) {
            throw new IllegalStateException("Unexpected empty bundle.");
        }
        
		// Sets current activity state.
		ActivityStarter.State state = ActivityStarter.getState(intent);
		// Completed means a result was already delivered, so a recreated activity just closes; New
		// and Started both register this instance with ActivityStarter before any result can be
		// set.
		switch (state) {
		case New:
			ActivityStarter.setActivity(this, intent);
			break;
		case Started:
			ActivityStarter.setActivity(this, intent);
			break;
		case Completed:
			Logger.e(TAG, "Activity had been recreated in Completed state and will be finished.");
			finish();
			return;
		default:
			break;
		}		

        @SuppressWarnings("unchecked")
        final ArrayList<List<AuthenticatorInfo>> authenticators = (ArrayList<List<AuthenticatorInfo>>) ActivityStarter.getIncomingData(intent);
        for (List<AuthenticatorInfo> authList : authenticators) {
            StringBuilder title = new StringBuilder();
            StringBuilder description = new StringBuilder();
            for (AuthenticatorInfo info : authList) {
                // Titles and descriptions are each joined with newlines; for entries titled "PIN"
                // and "Face" the row title becomes "PIN\nFace".
                if (title.length() > 0) {
                    title.append("\n");
                }
                title.append(info.title);
                if (description.length() > 0) {
                    description.append("\n");
                }
                description.append(info.description);
            }
            choices.add(
                    new SelectAuthenticatorActivity.Choice(
                            title.toString(),
                            description.toString(),
                            authList.get(0).icon));

        }

        adapter = new ArrayAdapterItem(this, R.layout.nnl_mfac_uaf_authenticator_row, choices);

        Button cancel = (Button) findViewById(R.id.cancel_button);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // -1 means that no authenticator was chosen.
                finishWithResult(-1);
            }
        });

        ListView lv = (ListView) findViewById(R.id.auth_list_view);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // pos is the index into choices, and so into the incoming list of lists.
                finishWithResult(pos);
                adapter.notifyDataSetChanged();
            }
        });

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final Dialog dialog = new Dialog(SelectAuthenticatorActivity.this,
                        R.style.nnl_dialog_theme);
                dialog.setContentView(R.layout.nnl_mfac_uaf_message_dialog);

                TextView text = (TextView) dialog.findViewById(R.id.tvMsg);

                // Shows "[title]", then a line break, then the description.
                text.setText(String.format("[%1$s]%n%2$s", choices.get(position).getTitle(),
                        choices.get(position).getDescription()));

                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                return true;
            }
        });

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.i(TAG, "onAttachedToWindow");
        attachedToWindow = true;
    }



    @Override
    protected void onPause() {
        Logger.i(TAG, "onPause");

        super.onPause();

        // Any pause after the window is attached is treated as a cancel, unless the activity is
        // already finishing.
        if (!isFinishing() && attachedToWindow) {
            finishWithResult(-1);
        }
    }

    @Override
    public void onBackPressed() {
        Logger.v(TAG, "onBackPressed");

        finishWithResult(-1);
    }
    
    private void finishWithResult(int selectedAuthenticator) {

		// Started stores the result and closes; New means setActivity was never reached, so it
		// throws; Completed or any other state does nothing, so a result is never delivered twice.
		if (ActivityStarter.getState(getIntent()) == ActivityStarter.State.Started) {
			ActivityStarter.setResult(getIntent(), selectedAuthenticator);
			finish();
		} else if (ActivityStarter.getState(getIntent()) == ActivityStarter.State.New) {
			throw new IllegalStateException("Illegal AsctivityStarter state, should call AsctivityStarter.setActivity first");
		}
	}

    public static class Choice {

        String mTitle;
        String mDescription;
        String mIcon;

        public Choice(String title, String description, String icon) {
            mTitle = title;
            mDescription = description;
            mIcon = icon;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getDescription() {
            return mDescription;
        }

        public String getIcon() {
            return mIcon;
        }
    }
}
