/*
 * Lets managed code receive the Apptentive SDK's authentication-failure callback. Loading the
 * class registers it with the Mono runtime, along with a one-entry native method table.
 * Constructing it directly activates the managed implementor named in the same type string. Each
 * onAuthenticationFailed call then passes the reason object unchanged to the native method.
 */
package mono.com.apptentive.android.sdk;

public class Apptentive_AuthenticationFailedListenerImplementor
	implements
		com.apptentive.android.sdk.Apptentive.AuthenticationFailedListener,
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Each entry ends with a newline and holds four colon-separated fields: the native method
		// name, its JNI signature, the managed handler getter and the managed invoker type. The
		// trailing empty string closes the table.
		__md_methods = 
			"n_onAuthenticationFailed:(Lcom/apptentive/android/sdk/Apptentive$AuthenticationFailedReason;)V:GetOnAuthenticationFailed_Lcom_apptentive_android_sdk_Apptentive_AuthenticationFailedReason_Handler:ApptentiveSDK.Android.Apptentive/IAuthenticationFailedListenerInvoker, Apptentive.Android\n" +
			"";
		mono.android.Runtime.register ("ApptentiveSDK.Android.Apptentive+IAuthenticationFailedListenerImplementor, Apptentive.Android", Apptentive_AuthenticationFailedListenerImplementor.class, __md_methods);
	}


	public Apptentive_AuthenticationFailedListenerImplementor ()
	{
		if (getClass () == Apptentive_AuthenticationFailedListenerImplementor.class)
			mono.android.TypeManager.Activate ("ApptentiveSDK.Android.Apptentive+IAuthenticationFailedListenerImplementor, Apptentive.Android", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onAuthenticationFailed (com.apptentive.android.sdk.Apptentive.AuthenticationFailedReason reason)
	{
		n_onAuthenticationFailed (reason);
	}

	private native void n_onAuthenticationFailed (com.apptentive.android.sdk.Apptentive.AuthenticationFailedReason reason);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is allocated lazily, so an instance that never receives a reference never
		// allocates it. Clearing keeps the list object in place.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
