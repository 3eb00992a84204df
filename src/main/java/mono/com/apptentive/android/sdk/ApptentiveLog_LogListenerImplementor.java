/*
 * Bridges the Apptentive SDK's log listener to managed code. The static block registers this class
 * and its single native method with the Mono runtime. The constructor creates the matching managed
 * peer, and each onLogMessage call is forwarded through the native stub. The reference list holds
 * Java objects for the managed side until that side clears it.
 */
package mono.com.apptentive.android.sdk;

public class ApptentiveLog_LogListenerImplementor
	implements
		com.apptentive.android.sdk.ApptentiveLog.LogListener,
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onLogMessage:(Lcom/apptentive/android/sdk/ApptentiveLog$Level;Ljava/lang/String;)V:GetOnLogMessage_Lcom_apptentive_android_sdk_ApptentiveLog_Level_Ljava_lang_String_Handler:ApptentiveSDK.Android.ApptentiveLog/ILogListenerInvoker, Apptentive.Android\n" +
			"";
		mono.android.Runtime.register ("ApptentiveSDK.Android.ApptentiveLog+ILogListenerImplementor, Apptentive.Android", ApptentiveLog_LogListenerImplementor.class, __md_methods);
	}


	public ApptentiveLog_LogListenerImplementor ()
	{
		// Activation runs only when the instance is exactly this class, so a subclass instance
		// does not activate this peer here.
		if (getClass () == ApptentiveLog_LogListenerImplementor.class)
			mono.android.TypeManager.Activate ("ApptentiveSDK.Android.ApptentiveLog+ILogListenerImplementor, Apptentive.Android", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onLogMessage (com.apptentive.android.sdk.ApptentiveLog.Level level, java.lang.String message)
	{
		n_onLogMessage (level, message);
	}

	private native void n_onLogMessage (com.apptentive.android.sdk.ApptentiveLog.Level level, java.lang.String message);

	/**
	 * The list is created only when the first reference is added. Clearing empties it but keeps it
	 * for later use.
	 */
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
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
