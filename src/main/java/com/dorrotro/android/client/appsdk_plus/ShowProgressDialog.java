package com.dorrotro.android.client.appsdk_plus;

import android.app.ProgressDialog;
import android.content.Context;

import com.dorrotro.android.client.utils.Logger;

/**
 * Process-wide single holder of at most one progress dialog. The caller must set context before
 * show(), or nothing is shown.
 */
final class ShowProgressDialog {

	private static ShowProgressDialog instance = null;
	final String tag = ShowProgressDialog.class.getSimpleName();
	Context context = null;
	private ProgressDialog progressDialog = null;

	private ShowProgressDialog() {
	}

	public static ShowProgressDialog getInstance() {
		//Return the instance or creates it if does not exists
		if (instance == null) {
			synchronized (ShowProgressDialog.class) {
				if (instance == null) {
					instance = new ShowProgressDialog();
				}
			}
		}
		return instance;
	}

	/**
	 * This method should be called when we want to display the progress dialog
	 */
	final void show() {
		//Verify if the context is not null and exists
		if (context != null) {
			// A second show() while a dialog is visible does not stack another one. A single
			// dismiss() then closes it for both callers.
			if (progressDialog != null && progressDialog.isShowing()) {
				Logger.w(tag, "Previous dialog is still showing");
			}
			else {
				progressDialog = new ProgressDialog(context);
				progressDialog.setMessage(context.getResources().getString(R.string.nnl_appsdk_please_wait));
				// Not cancelable, so the user cannot close it during background work; only
				// dismiss() removes it.
				progressDialog.setCancelable(false);
				progressDialog.show();

				Logger.d(tag, "Dialog is shown");
			}
		}
		else {
			Logger.w(tag, "Calling showDialog without proper context");
		}
	}

	/**
	 * This method should be called when we want to hide the progress dialog
	 */
	final void dismiss() {
		//Check if there is a dialog the user was waiting and close that
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// Dropping the reference makes the next show() build a fresh dialog from the current
			// context.
			progressDialog = null;

			Logger.d(tag, "Dialog dismissed");
		}
		else {
			Logger.w(tag, "Calling dismiss without setting up dialog");
		}
	}
}
