/*
 * Delivers an access-token success callback to managed code. Registration in the static block
 * binds the native method, the constructor activates the managed peer for direct instances, and
 * onSuccess forwards the token object as is.
 */
package mono.com.tmobile.tmoid.sdk;

public class Agent_TokenListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.valsaro.tmoid.sdk.Agent.TokenListener
{
	public static final String __md_methods;
	static {
		// Descriptor for the single bound method: name, JNI signature, managed handler and the
		// invoker type that hosts it.
		__md_methods = 
			"n_onSuccess:(Lcom/valsaro/tmoid/sdk/AccessToken;)V:GetOnSuccess_Lcom_valsaro_tmoid_sdk_AccessToken_Handler:Com.Tmobile.Tmoid.Sdk.IAgentTokenListenerInvoker, BankMobile.TmoSdk\n" +
			"";
		mono.android.Runtime.register ("Com.Tmobile.Tmoid.Sdk.IAgentTokenListenerImplementor, BankMobile.TmoSdk", Agent_TokenListenerImplementor.class, __md_methods);
	}


	public Agent_TokenListenerImplementor ()
	{
		super ();
		if (getClass () == Agent_TokenListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Tmobile.Tmoid.Sdk.IAgentTokenListenerImplementor, BankMobile.TmoSdk", "", this, new java.lang.Object[] {  });
	}


	public void onSuccess (com.valsaro.tmoid.sdk.AccessToken token)
	{
		n_onSuccess (token);
	}

	private native void n_onSuccess (com.valsaro.tmoid.sdk.AccessToken token);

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
