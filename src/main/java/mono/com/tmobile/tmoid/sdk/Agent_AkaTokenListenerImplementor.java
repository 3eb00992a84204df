/*
 * Relays a token success callback into managed code: the static block registers n_onSuccess with
 * the Mono runtime, the constructor creates the matching managed peer, and onSuccess forwards the
 * string argument as is.
 */
package mono.com.tmobile.tmoid.sdk;

public class Agent_AkaTokenListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.valsaro.tmoid.sdk.Agent.AkaTokenListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onSuccess:(Ljava/lang/String;)V:GetOnSuccess_Ljava_lang_String_Handler:Com.Tmobile.Tmoid.Sdk.IAgentAkaTokenListenerInvoker, BankMobile.TmoSdk\n" +
			"";
		mono.android.Runtime.register ("Com.Tmobile.Tmoid.Sdk.IAgentAkaTokenListenerImplementor, BankMobile.TmoSdk", Agent_AkaTokenListenerImplementor.class, __md_methods);
	}


	public Agent_AkaTokenListenerImplementor ()
	{
		super ();
		if (getClass () == Agent_AkaTokenListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Tmobile.Tmoid.Sdk.IAgentAkaTokenListenerImplementor, BankMobile.TmoSdk", "", this, new java.lang.Object[] {  });
	}


	public void onSuccess (java.lang.String token)
	{
		n_onSuccess (token);
	}

	private native void n_onSuccess (java.lang.String token);

	private java.util.ArrayList refList;
	/**
	 * Creates the list on first use; objects added here stay reachable from Java for as long as
	 * this peer holds them.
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
