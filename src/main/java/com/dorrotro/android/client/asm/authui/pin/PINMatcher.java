/*
 * Serves PIN matching by launching PINActivity and returning the answer it hands to
 * ActivityStarter. authenticate, register and settings each choose an Operation, whose ordinal
 * createIntent puts in the ACTION extra that PINActivity reads back. The incoming parameters
 * travel with the intent under a timeout of 60 * 1000 = 60 000 ms. register decides between
 * creating a new PIN and checking an existing one.
 */
package com.dorrotro.android.client.asm.authui.pin;

import android.content.Context;
import android.content.Intent;

import com.dorrotro.android.client.asm.pinmanagement.PinManager;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.asm.sdk.ProtocolType;
import com.dorrotro.android.client.asm.sdk.UVTMatcherInParams;
import com.dorrotro.android.client.asm.sdk.UVTMatcherOutParams;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.Logger;

public class PINMatcher implements IMatcher {
	
	private static final Class activityClass = PINActivity.class;
	private static final String logTag = PINMatcher.class.getSimpleName();
	private final Context context;

	/**
	 * PINActivity turns the ordinal back into a constant, so both sides depend on this order; MAX
	 * is the default when the extra is missing.
	 */
	enum Operation {
		ENROLL,
		REGISTER,
		IDENTIFY,
		MANAGE,
		MAX
	}

	@SuppressWarnings("unused")
	public PINMatcher(Context ctx, ProtocolType protocolType) {
		context = ctx;
	}

	@Override
	public MatcherOutParams authenticate(MatcherInParams params) {
		return startOperation(Operation.IDENTIFY, params);
    }

	@Override
	public MatcherOutParams register(MatcherInParams params) {
		Operation operation;
		// With existing registrations the PIN is checked; otherwise a new PIN is created.
		if (params.hasRegistrations())
			operation = Operation.REGISTER;
		else
			operation = Operation.ENROLL;

		// Before a new PIN is created, stored PIN data for this AAID is removed; no anti-hammering
		// callback is passed for that.
		if (operation == Operation.ENROLL) {
			PinManager pm = new PinManager(params.getAAID(), context, null);
			pm.remove();
		}
		return startOperation(operation, params);
	}

	@Override
	public MatcherSettingsOutParams settings(MatcherSettingsInParams params) {
		if (params == null) {
            Logger.e(logTag, "Invalid input params");
            return new MatcherSettingsOutParams(RESULT.ERRORAUTH);
        }

		Intent intent = createIntent(Operation.MANAGE);
		return (MatcherSettingsOutParams) ActivityStarter.startActivityForResult(context, intent, params, 60 * 1000);
	}

	@Override
	public void cancel() {
	}

	@Override
	public boolean isUserIDValid(byte[] bytes) {
		throw new UnsupportedOperationException();
	}

	@Override
	public EnrollState isUserEnrolled() {
		return EnrollState.UNAVAILABLE;
	}

	@Override
	public MatcherDefinedParamsClassList getMatcherDefinedParamsClassList() {
		return new MatcherDefinedParamsClassList(UVTMatcherInParams.class, UVTMatcherOutParams.class,
				MatcherSettingsInParams.class, MatcherSettingsOutParams.class);
	}


	private MatcherOutParams startOperation(Operation operation, MatcherInParams inParams) {
		// PINActivity casts its data to UVTMatcherInParams, so other types are answered with
		// ERRORAUTH here without opening the screen.
		if (!(inParams instanceof UVTMatcherInParams)) {
			Logger.e(logTag, "Invalid input params, expected UVTMatcherInParams");
			return new UVTMatcherOutParams(RESULT.ERRORAUTH, null, null, null);
		}
		Intent intent = createIntent(operation);

        if (inParams.getExtensions() != null) {
            for(Extension e: inParams.getExtensions()) {
                // The first extension with this id makes PINActivity show over the lock screen;
                // the extension's data is not read.
                if (e.id.equals("dorrotro.showWhenLocked")) {
                    intent.putExtra(PINActivity.KEY_SHOW_WHEN_LOCKED, true);
                    break;
                }
            }
        }

		return (MatcherOutParams) ActivityStarter.startActivityForResult(context, intent, inParams, 60 * 1000);
	}

	private Intent createIntent(Operation operation) {
		Intent intent =  new Intent(context, activityClass);

		// NEW_TASK lets the activity start from a context that is not an Activity; CLEAR_TOP
		// removes activities above an existing PINActivity in its task.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("ACTION", operation.ordinal());

		return intent;
	}

}
