/*
 * Hosts the not-enrolled dialog. onCreate registers this activity with ActivityStarter for its
 * launching intent and adds a NotEnrolledDialog. The dialog later calls onCompleted, which hands
 * the result back through ActivityStarter and finishes the activity.
 */
package com.dorrotro.android.client.asm.spass2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.Logger;

public class FpActivity extends Activity
{
	private static final String TAG = FpActivity.class.getSimpleName();

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nnl_asm_spass2_activity_main);
		// Must run before onCompleted, which throws if ActivityStarter still reports the intent as
		// New.
		ActivityStarter.setActivity(this, getIntent());
		FragmentManager fragmentManager = getFragmentManager();
		NotEnrolledDialog dialog = new NotEnrolledDialog();
		fragmentManager.beginTransaction().add(dialog, "FPSFragment").commit();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);

		Logger.v(TAG, "onConfigurationChanged");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
	}

	public void onCompleted(IMatcher.RESULT authSuccess)
	{
		Logger.d(TAG, "onCompleted , authSuccess= " + authSuccess);
		// The result is delivered only in the Started state; any other state besides New just
		// finishes without setting a result.
		if (ActivityStarter.getState(getIntent()) == ActivityStarter.State.Started)
			ActivityStarter.setResult(getIntent(), authSuccess);
		else if (ActivityStarter.getState(getIntent()) == ActivityStarter.State.New)
			throw new IllegalStateException("Illegal ActivityStarter state, should call ActivityStarter.setActivity first");
		finish();
	}
}
