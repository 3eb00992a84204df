/*
 * Activity end of a list choice run through ActivityStarter. It ties itself to the waiting
 * request, shows the items in an AlertDialog and reports the tapped position, or -1 on cancel,
 * before finishing.
 */
package com.dorrotro.android.client.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Shows a list (extra DIALOGLIST) under a title (DIALOGTITLEID) and hands the chosen index back
 * through ActivityStarter; -1 when the user backs out.
 */
public class SelectFromDialogActivity extends Activity {
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A request that was already answered or timed out, for instance when the activity is
        // recreated, gets no second dialog.
        if (ActivityStarter.getState(intent) == ActivityStarter.State.Completed) {
            finish();
            return;
        }
        // Registering the activity lets ActivityStarter finish it when the wait times out.
        ActivityStarter.setActivity(this, intent);
        if (intent.getBooleanExtra("KEY_SHOW_WHEN_LOCKED", false)) {
            ShowWhenLocked.enable(this);
        }
        // The DIALOGLIST extra is required, since items is converted without a null check. The
        // index handed back is the position in this list.
        ArrayList<String> items = intent.getStringArrayListExtra("DIALOGLIST");
        dialog = new AlertDialog.Builder(this)
                .setTitle(intent.getStringExtra("DIALOGTITLEID"))
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        finishWith(which);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        finishWith(-1);
                    }
                })
                .show();
    }

    private void finishWith(int index) {
        // setResult runs before finish so the waiting thread wakes with the index. A later call
        // for the same request is ignored because the request is already Completed.
        ActivityStarter.setResult(getIntent(), index);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
