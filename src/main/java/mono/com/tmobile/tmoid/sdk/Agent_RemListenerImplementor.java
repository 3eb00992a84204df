/*
 * Forwards report strings from the onReport callback into a managed handler, after the static
 * block has registered n_onReport with the Mono runtime and the constructor has created the
 * managed peer.
 */
package mono.com.tmobile.tmoid.sdk;

public class Agent_RemListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.valsaro.tmoid.sdk.Agent.RemListener
{
	public static final String __md_methods;
	static {
		// Binds n_onReport, taking one string and returning void, to its managed handler and
		// invoker type.
		__md_methods = 
			"n_onReport:(Ljava/lang/String;)V:GetOnReport_Ljava_lang_String_Handler:Com.Tmobile.Tmoid.Sdk.IAgentRemListenerInvoker, BankMobile.TmoSdk\n" +
			"";
		mono.android.Runtime.register ("Com.Tmobile.Tmoid.Sdk.IAgentRemListenerImplementor, BankMobile.TmoSdk", Agent_RemListenerImplementor.class, __md_methods);
	}


	public Agent_RemListenerImplementor ()
	{
		super ();
		if (getClass () == Agent_RemListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Tmobile.Tmoid.Sdk.IAgentRemListenerImplementor, BankMobile.TmoSdk", "", this, new java.lang.Object[] {  });
	}


	public void onReport (java.lang.String report)
	{
		n_onReport (report);
	}

	private native void n_onReport (java.lang.String report);

	/**
	 * Keeps Java objects referenced by the managed peer alive; created on first add.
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
