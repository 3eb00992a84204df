// Stand-in for Google Play services' tapandpay API (play-services-tapandpay is not served by Maven
// Central; it talks to Google Pay on the device): only the listener type its Java peer implements.
package com.google.android.gms.tapandpay;

public interface TapAndPay {

	interface DataChangedListener {
		void onDataChanged ();
	}
}
