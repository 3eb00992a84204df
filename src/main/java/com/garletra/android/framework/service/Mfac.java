/*
 * Keeps one process-wide instance built by init from a Context. Instance returns null until init
 * has run. Later init calls keep the first context.
 */
package com.garletra.android.framework.service;

import android.content.Context;

import com.dorrotro.android.client.utils.AppSDKConfig;

public class Mfac {
	protected static Mfac mFido = null;

	protected Mfac(Context context) {
		this.context = context;
	}

	/** Get singleton instance */
	public static Mfac Instance() {
		return mFido;
	}

	public static void init(Context context) {
		if (mFido == null) {
			mFido = new Mfac(context);
		}
	}

	final private Context context;

	public Context getContext() {
		return context;
	}

	public boolean isEnabled() {
		return true;
	}

	public void showEulaDialog() {
	}

	public AppSDKConfig getConfig() {
		// Looks up the config from the stored context on each call rather than caching it here.
		return AppSDKConfig.getInstance(context);
	}



}
