/*
 * Lets managed .NET code receive the result of an Apptentive BooleanCallback. The static block
 * registers the native method table with the Mono runtime under the managed type name, the
 * constructor activates the matching managed peer, and onFinish passes its boolean unchanged to
 * the native n_onFinish.
 */
package com.apptentive.android.sdk;

public class Apptentive_BooleanCallbackWrapper
	extends java.lang.Object
	implements
		com.apptentive.android.sdk.Apptentive.BooleanCallback,
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onFinish:(Z)V:GetOnFinish_ZHandler:ApptentiveSDK.Android.Apptentive/IBooleanCallbackInvoker, Apptentive.Android\n" +
			"";
		mono.android.Runtime.register ("ApptentiveSDK.Android.Apptentive+BooleanCallbackWrapper, Apptentive.Android", Apptentive_BooleanCallbackWrapper.class, __md_methods);
	}


	public Apptentive_BooleanCallbackWrapper ()
	{
		super ();
		// Only an instance of exactly this class activates the managed peer here; subclasses skip
		// this call.
		if (getClass () == Apptentive_BooleanCallbackWrapper.class)
			mono.android.TypeManager.Activate ("ApptentiveSDK.Android.Apptentive+BooleanCallbackWrapper, Apptentive.Android", "", this, new java.lang.Object[] {  });
	}


	public void onFinish (boolean p0)
	{
		n_onFinish (p0);
	}

	private native void n_onFinish (boolean p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on the first add, so clearing an instance that never received a
		// reference does nothing.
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
