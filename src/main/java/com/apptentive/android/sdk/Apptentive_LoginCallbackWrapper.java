/*
 * Lets managed .NET code handle Apptentive login results. The static block registers both native
 * methods with the Mono runtime, and the constructor activates the managed peer. onLoginFail and
 * onLoginFinish each forward straight to their native counterpart, and the failure message is
 * passed on unchanged.
 */
package com.apptentive.android.sdk;

public class Apptentive_LoginCallbackWrapper
	extends java.lang.Object
	implements
		com.apptentive.android.sdk.Apptentive.LoginCallback,
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// There is one newline-terminated entry per forwarded method, giving the native name, JNI
		// signature, handler getter and managed invoker type.
		__md_methods = 
			"n_onLoginFail:(Ljava/lang/String;)V:GetOnLoginFail_Ljava_lang_String_Handler:ApptentiveSDK.Android.Apptentive/ILoginCallbackInvoker, Apptentive.Android\n" +
			"n_onLoginFinish:()V:GetOnLoginFinishHandler:ApptentiveSDK.Android.Apptentive/ILoginCallbackInvoker, Apptentive.Android\n" +
			"";
		mono.android.Runtime.register ("ApptentiveSDK.Android.Apptentive+LoginCallbackWrapper, Apptentive.Android", Apptentive_LoginCallbackWrapper.class, __md_methods);
	}


	public Apptentive_LoginCallbackWrapper ()
	{
		super ();
		// Activation happens only when this exact class is instantiated, not a subclass.
		if (getClass () == Apptentive_LoginCallbackWrapper.class)
			mono.android.TypeManager.Activate ("ApptentiveSDK.Android.Apptentive+LoginCallbackWrapper, Apptentive.Android", "", this, new java.lang.Object[] {  });
	}


	public void onLoginFail (java.lang.String p0)
	{
		n_onLoginFail (p0);
	}

	private native void n_onLoginFail (java.lang.String p0);


	public void onLoginFinish ()
	{
		n_onLoginFinish ();
	}

	private native void n_onLoginFinish ();

	private java.util.ArrayList refList;
	/**
	 * Holds strong references to the added objects until monodroidClearReferences runs; the list
	 * is created lazily, so clearing before any add does nothing.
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
