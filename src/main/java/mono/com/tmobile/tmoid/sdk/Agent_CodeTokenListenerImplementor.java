/*
 * Bridges a code-token success callback into managed code through the Mono runtime. The static
 * registration binds n_onSuccess, the constructor activates the managed peer for direct instances,
 * and onSuccess hands the details object straight to the native side.
 */
package mono.com.tmobile.tmoid.sdk;

public class Agent_CodeTokenListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.valsaro.tmoid.sdk.Agent.CodeTokenListener
{
	public static final String __md_methods;
	static {
		// One newline-terminated entry per bound method; here only onSuccess, with a single object
		// argument and a void return.
		__md_methods = 
			"n_onSuccess:(Lcom/valsaro/tmoid/sdk/CodeTokenDetails;)V:GetOnSuccess_Lcom_valsaro_tmoid_sdk_CodeTokenDetails_Handler:Com.Tmobile.Tmoid.Sdk.IAgentCodeTokenListenerInvoker, BankMobile.TmoSdk\n" +
			"";
		mono.android.Runtime.register ("Com.Tmobile.Tmoid.Sdk.IAgentCodeTokenListenerImplementor, BankMobile.TmoSdk", Agent_CodeTokenListenerImplementor.class, __md_methods);
	}


	public Agent_CodeTokenListenerImplementor ()
	{
		super ();
		if (getClass () == Agent_CodeTokenListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Tmobile.Tmoid.Sdk.IAgentCodeTokenListenerImplementor, BankMobile.TmoSdk", "", this, new java.lang.Object[] {  });
	}


	public void onSuccess (com.valsaro.tmoid.sdk.CodeTokenDetails details)
	{
		n_onSuccess (details);
	}

	private native void n_onSuccess (com.valsaro.tmoid.sdk.CodeTokenDetails details);

	/**
	 * Holds strong Java references on behalf of the managed peer; stays null until the first add.
	 */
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
