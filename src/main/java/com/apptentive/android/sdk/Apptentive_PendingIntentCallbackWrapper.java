/*
 * Lets managed .NET code receive the PendingIntent delivered to an Apptentive
 * PendingIntentCallback. The static block registers n_onPendingIntent with the Mono runtime, the
 * constructor activates the managed peer, and onPendingIntent forwards the intent unchanged, null
 * included.
 */
package com.apptentive.android.sdk;

public class Apptentive_PendingIntentCallbackWrapper
	extends java.lang.Object
	implements
		com.apptentive.android.sdk.Apptentive.PendingIntentCallback,
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onPendingIntent:(Landroid/app/PendingIntent;)V:GetOnPendingIntent_Landroid_app_PendingIntent_Handler:ApptentiveSDK.Android.Apptentive/IPendingIntentCallbackInvoker, Apptentive.Android\n" +
			"";
		mono.android.Runtime.register ("ApptentiveSDK.Android.Apptentive+PendingIntentCallbackWrapper, Apptentive.Android", Apptentive_PendingIntentCallbackWrapper.class, __md_methods);
	}


	public Apptentive_PendingIntentCallbackWrapper ()
	{
		super ();
		// Activation runs only when this exact class is instantiated, not for subclasses.
		if (getClass () == Apptentive_PendingIntentCallbackWrapper.class)
			mono.android.TypeManager.Activate ("ApptentiveSDK.Android.Apptentive+PendingIntentCallbackWrapper, Apptentive.Android", "", this, new java.lang.Object[] {  });
	}


	public void onPendingIntent (android.app.PendingIntent p0)
	{
		n_onPendingIntent (p0);
	}

	private native void n_onPendingIntent (android.app.PendingIntent p0);

	private java.util.ArrayList refList;
	/**
	 * Objects are held strongly until monodroidClearReferences empties the list, which is created
	 * on first use.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
