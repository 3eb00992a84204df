/*
 * Non-cancelable dialog that shows the progress_dialog layout over a transparent window. show and
 * dismiss act only while the context is an Activity that is neither finishing nor destroyed. With
 * any other context, both calls do nothing.
 */
package com.valsaro.tmoid.sdk.impl.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import com.valsaro.tmoid.helperlib.R;

public class ProgressSpinner {

    Context context;
    Dialog dialog;

    public ProgressSpinner(Context context) {
        this.context = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(R.layout.progress_dialog);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A new ProgressSpinnerSettings injects itself and reads the store's state once, here. A
        // later change to the setting therefore does not affect a spinner that already exists.
        if (new ProgressSpinnerSettings().isClearBackgroundEnabled()){
            clearBackground();
        }
        dialog.setCancelable(false);
    }

    public void clearBackground(){
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void show(){
        if (canUpdateUI()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (canUpdateUI()) {
            dialog.hide();
            dialog.dismiss();
        }
    }

    private boolean canUpdateUI() {
        return context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
    }
}
