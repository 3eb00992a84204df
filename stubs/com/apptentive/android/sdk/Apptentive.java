// Stand-in for the Apptentive SDK (not served by any registry; it talks to the Apptentive server):
// only the types the Java peers in mono/com/apptentive and com/apptentive use.
package com.apptentive.android.sdk;

public class Apptentive {

	public enum AuthenticationFailedReason {
	}

	public interface AuthenticationFailedListener {
		void onAuthenticationFailed (AuthenticationFailedReason reason);
	}

	public interface OnPreInteractionListener {
		boolean shouldEngageInteraction (String interaction, java.util.Map data);
	}

	public interface BooleanCallback {
		void onFinish (boolean result);
	}

	public interface LoginCallback {
		void onLoginFinish ();
		void onLoginFail (String message);
	}

	public interface PendingIntentCallback {
		void onPendingIntent (android.app.PendingIntent intent);
	}
}
