// Stand-in for the Apptentive SDK (not served by any registry; it talks to the Apptentive server):
// only the types the Java peers in mono/com/apptentive and com/apptentive use.
package com.apptentive.android.sdk;

public class ApptentiveLog {

	public enum Level {
	}

	public interface LogListener {
		void onLogMessage (Level level, String message);
	}
}
