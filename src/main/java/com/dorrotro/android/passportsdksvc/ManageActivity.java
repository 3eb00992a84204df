/*
 * Shows a registration-management fragment built from the SDK object, session data and extras that
 * a caller puts in the static fields before starting this activity. If the fragment can't be
 * obtained, or the user presses back, the activity ends with a cancelled result.
 */
package com.dorrotro.android.passportsdksvc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dorrotro.android.client.appsdk.AppSDKException;
import com.dorrotro.android.client.appsdk_plus.AppSDKPlus;
import com.dorrotro.android.client.appsdk_plus.R;
import com.dorrotro.android.client.appsdk_plus.SessionData;
import com.dorrotro.android.client.utils.Logger;

import java.util.HashMap;

public class ManageActivity extends FragmentActivity {

	private static final String logTag = ManageActivity.class.getSimpleName();
	
	/**
	 * Read only in onCreate, so the launching code must set all three before it starts this
	 * activity.
	 */
	public static AppSDKPlus mAppSDKPlus = null;
	public static SessionData mSessionData = null;
	public static HashMap<String, String> mExtras = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nnl_manage_layout);
		
		if(findViewById(R.id.fragment_container) != null)
		{
			// On recreation the fragment manager restores the fragment it already holds, so adding
			// another one here would stack a duplicate.
			if(savedInstanceState != null) {
				return;
			}
			
			Fragment manageFragment=null;
			try {
				manageFragment = mAppSDKPlus.manageRegistrations(this, mSessionData, mExtras);
			} catch (AppSDKException e) {
				Logger.e(logTag, "manageRegistrations couldn't return fragment", e);
				setResult(RESULT_CANCELED);
				finish();
				return;
			}

			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,manageFragment).commit();
			
		}
	}

	
	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}
}
