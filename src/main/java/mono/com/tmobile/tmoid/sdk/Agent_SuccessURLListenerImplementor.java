/*
 * Passes a success URL string from Java into a managed listener. The static block registers
 * n_onSuccess with the Mono runtime, the constructor pairs the instance with its managed peer, and
 * onSuccess forwards the string unchanged.
 */
package mono.com.tmobile.tmoid.sdk;

public class Agent_SuccessURLListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.valsaro.tmoid.sdk.Agent.SuccessURLListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onSuccess:(Ljava/lang/String;)V:GetOnSuccess_Ljava_lang_String_Handler:Com.Tmobile.Tmoid.Sdk.IAgentSuccessURLListenerInvoker, BankMobile.TmoSdk\n" +
			"";
		mono.android.Runtime.register ("Com.Tmobile.Tmoid.Sdk.IAgentSuccessURLListenerImplementor, BankMobile.TmoSdk", Agent_SuccessURLListenerImplementor.class, __md_methods);
	}


	public Agent_SuccessURLListenerImplementor ()
	{
		super ();
		// The exact-class test lets a subclass do its own activation instead of this one.
		if (getClass () == Agent_SuccessURLListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Tmobile.Tmoid.Sdk.IAgentSuccessURLListenerImplementor, BankMobile.TmoSdk", "", this, new java.lang.Object[] {  });
	}


	public void onSuccess (java.lang.String url)
	{
		n_onSuccess (url);
	}

	private native void n_onSuccess (java.lang.String url);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Emptying rather than discarding the list lets later additions reuse it.
		if (refList != null)
			refList.clear ();
	}
}
