/*
 * Carries an AccessToken from the SDK's TokenListener to a managed callback. The class registers
 * n_onSuccess when it loads, binds its managed peer when it is built, and onSuccess forwards the
 * token unchanged.
 */
package md5f3f34ea195ce1fa456d46fc7bfeb1b29;

public class CobaltSsoSdkLoginService_AgentTokenCallback
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.valsaro.tmoid.sdk.Agent.TokenListener
{
	// Native callbacks registered with the Mono runtime
	public static final String __md_methods;
	static {
		// The entry's JNI signature must match the native declaration of n_onSuccess for
		// registration to bind it.
		__md_methods = 
			"n_onSuccess:(Lcom/valsaro/tmoid/sdk/AccessToken;)V:GetOnSuccess_Lcom_valsaro_tmoid_sdk_AccessToken_Handler:Com.Tmobile.Tmoid.Sdk.IAgentTokenListenerInvoker, BankMobile.TmoSdk\n" +
			"";
		mono.android.Runtime.register ("BankMobile.Cobalt.Droid.Services.CobaltSsoSdkLoginService+AgentTokenCallback, BankMobile.Cobalt.Droid", CobaltSsoSdkLoginService_AgentTokenCallback.class, __md_methods);
	}


	public CobaltSsoSdkLoginService_AgentTokenCallback ()
	{
		super ();
		// Activation passes an empty signature and no arguments, matching this no-argument
		// constructor.
		if (getClass () == CobaltSsoSdkLoginService_AgentTokenCallback.class)
			mono.android.TypeManager.Activate ("BankMobile.Cobalt.Droid.Services.CobaltSsoSdkLoginService+AgentTokenCallback, BankMobile.Cobalt.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onSuccess (com.valsaro.tmoid.sdk.AccessToken token)
	{
		n_onSuccess (token);
	}

	private native void n_onSuccess (com.valsaro.tmoid.sdk.AccessToken token);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first use and is not replaced afterwards.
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
