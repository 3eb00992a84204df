/*
 * Signals a bare success event into managed code: after static registration with the Mono runtime
 * and activation of the managed peer in the constructor, onSuccess takes no arguments and just
 * calls the native method.
 */
package mono.com.tmobile.tmoid.sdk;

public class Agent_SuccessListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.valsaro.tmoid.sdk.Agent.SuccessListener
{
	public static final String __md_methods;
	static {
		// The signature ()V marks a method with no parameters and a void result, matching
		// n_onSuccess.
		__md_methods = 
			"n_onSuccess:()V:GetOnSuccessHandler:Com.Tmobile.Tmoid.Sdk.IAgentSuccessListenerInvoker, BankMobile.TmoSdk\n" +
			"";
		mono.android.Runtime.register ("Com.Tmobile.Tmoid.Sdk.IAgentSuccessListenerImplementor, BankMobile.TmoSdk", Agent_SuccessListenerImplementor.class, __md_methods);
	}


	public Agent_SuccessListenerImplementor ()
	{
		super ();
		if (getClass () == Agent_SuccessListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Tmobile.Tmoid.Sdk.IAgentSuccessListenerImplementor, BankMobile.TmoSdk", "", this, new java.lang.Object[] {  });
	}


	public void onSuccess ()
	{
		n_onSuccess ();
	}

	private native void n_onSuccess ();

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
