/*
 * Hands a session-instance-token success callback to managed code. The static block registers the
 * native method with the Mono runtime, the constructor binds the instance to its managed peer
 * unless a subclass is being built, and onSuccess passes the token along unchanged.
 */
package mono.com.tmobile.tmoid.sdk;

public class Agent_SitListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.valsaro.tmoid.sdk.Agent.SitListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onSuccess:(Lcom/valsaro/tmoid/helperlib/sit/SessionInstanceToken;)V:GetOnSuccess_Lcom_valsaro_tmoid_helperlib_sit_SessionInstanceToken_Handler:Com.Tmobile.Tmoid.Sdk.IAgentSitListenerInvoker, BankMobile.TmoSdk\n" +
			"";
		mono.android.Runtime.register ("Com.Tmobile.Tmoid.Sdk.IAgentSitListenerImplementor, BankMobile.TmoSdk", Agent_SitListenerImplementor.class, __md_methods);
	}


	public Agent_SitListenerImplementor ()
	{
		super ();
		if (getClass () == Agent_SitListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Tmobile.Tmoid.Sdk.IAgentSitListenerImplementor, BankMobile.TmoSdk", "", this, new java.lang.Object[] {  });
	}


	public void onSuccess (com.valsaro.tmoid.helperlib.sit.SessionInstanceToken token)
	{
		n_onSuccess (token);
	}

	private native void n_onSuccess (com.valsaro.tmoid.helperlib.sit.SessionInstanceToken token);

	/**
	 * Null until monodroidAddReference first runs; cleared but not reset to null by
	 * monodroidClearReferences.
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
