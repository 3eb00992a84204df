/*
 * Passes an AgentException from the SDK's ErrorListener to a managed callback. The static block
 * registers n_onError when the class loads, the constructor binds the managed peer, and onError
 * hands the exception across as an argument instead of throwing it.
 */
package md5f3f34ea195ce1fa456d46fc7bfeb1b29;

public class CobaltSsoSdkLoginService_ErrorCallback
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.valsaro.tmoid.sdk.ErrorListener
{
	// Native callbacks registered with the Mono runtime
	public static final String __md_methods;
	static {
		// The exception arrives as an ordinary object argument of type AgentException, with a void
		// return.
		__md_methods = 
			"n_onError:(Lcom/valsaro/tmoid/sdk/AgentException;)V:GetOnError_Lcom_valsaro_tmoid_sdk_AgentException_Handler:Com.Tmobile.Tmoid.Sdk.IErrorListenerInvoker, BankMobile.TmoSdk\n" +
			"";
		mono.android.Runtime.register ("BankMobile.Cobalt.Droid.Services.CobaltSsoSdkLoginService+ErrorCallback, BankMobile.Cobalt.Droid", CobaltSsoSdkLoginService_ErrorCallback.class, __md_methods);
	}


	public CobaltSsoSdkLoginService_ErrorCallback ()
	{
		super ();
		if (getClass () == CobaltSsoSdkLoginService_ErrorCallback.class)
			mono.android.TypeManager.Activate ("BankMobile.Cobalt.Droid.Services.CobaltSsoSdkLoginService+ErrorCallback, BankMobile.Cobalt.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onError (com.valsaro.tmoid.sdk.AgentException exception)
	{
		// The exception is passed as a value; nothing here rethrows or logs it.
		n_onError (exception);
	}

	private native void n_onError (com.valsaro.tmoid.sdk.AgentException exception);

	private java.util.ArrayList refList;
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
