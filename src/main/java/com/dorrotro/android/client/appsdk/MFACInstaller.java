/*
 * Looks up a companion service package through PackageManager and sends the user to the right
 * place. If the package is absent, it opens the store page. If the expected version is installed
 * in its default enabled state, it starts the package's main activity. If that version is
 * installed but its enabled setting was changed, it opens the system details screen. installMFAC
 * reports which path it took as a ResultType, and isInstalledMFAC tells whether a different
 * version is present.
 */
package com.dorrotro.android.client.appsdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;

import com.dorrotro.android.client.utils.Logger;

public class MFACInstaller {

	public enum ResultType {
		GENERAL_FAILURE,
		SAMSUNG_STORE_NOT_INSTALLED,
		ALREADY_INSTALLED,
		SETTINGS,
		STORE,
		SNUB
	}

    private static final String logTag = MFACInstaller.class.getSimpleName();

	private final String packageName       = "com.dorrotro.android.framework.service";
	private final String activityClassName = "com.garletra.android.framework.ui.MainActivity";
	/**
	 * Compared exactly with PackageInfo.versionName; any other string, including a null
	 * versionName, counts as a different version.
	 */
	private final String expectedVersion   = "1.0.0.0";
	private final String storeUrl          = "samsungapps://ProductDetail/com.dorrotro.android.framework.service";

	public MFACInstaller() {
		
	}

	public ResultType installMFAC(Context context) {
		ResultType result = ResultType.GENERAL_FAILURE;
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;

		try {
			// Throws NameNotFoundException when the package is absent, which selects the store
			// branch.
			packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} catch (NameNotFoundException e) {
			// Not found - need to install the package from Samsung store

			Intent marketIntent = new Intent();
			marketIntent.setData(Uri.parse(storeUrl));
			// NEW_TASK is required when the Context passed in is not an Activity; each of the
			// three intents here gets the same three flags.
			marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			marketIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

			try {
				context.startActivity(marketIntent);
				result = ResultType.STORE;
			} catch (android.content.ActivityNotFoundException anf) {
				// No app handles the store URI, so the store itself is missing.
				result = ResultType.SAMSUNG_STORE_NOT_INSTALLED;
			}

			return result;
		}

		// Only the expected version goes on to the enabled-state check; for example a versionName
		// of "2.0" returns ALREADY_INSTALLED without starting anything.
		if (!expectedVersion.equals(packageInfo.versionName)) {
			// Installed with a version other than the expected one
			result = ResultType.ALREADY_INSTALLED;
		} else if (packageManager.getApplicationEnabledSetting(packageName) == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT ) {
			// Package found and enabled, start its main activity

			Intent authIntent = new Intent();
			authIntent.setClassName(packageName, activityClassName);

			authIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			authIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			authIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

			try {
				context.startActivity(authIntent);
				result = ResultType.SNUB;
			}catch(android.content.ActivityNotFoundException anf) {
				result = ResultType.GENERAL_FAILURE;
			}

		} else {

			// Application is not in its default enabled state - open its details settings screen

			Intent detailsIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			detailsIntent.setData(Uri.parse("package:" + packageName));

			detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			detailsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			detailsIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

			context.startActivity(detailsIntent);
			result = ResultType.SETTINGS;
		}

		return result;

	}

	// Check if an MFAC other than the expected stub version is installed
	public boolean isInstalledMFAC(Context context) {
		boolean result = true;

		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;

		try {
			packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			if (expectedVersion.equals(packageInfo.versionName)) {
				result = false;
			}
		} catch (NameNotFoundException e) {
			// Package not found
            Logger.e(logTag, "failed getting package info", e);
			result = false;
		}

		return result;

	}
}
