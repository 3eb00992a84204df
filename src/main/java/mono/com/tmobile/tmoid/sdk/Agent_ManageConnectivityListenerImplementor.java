/*
 * Carries a connectivity-management success response from Java into a managed listener. The static
 * block registers n_onSuccess with the Mono runtime, the constructor activates the managed peer,
 * and onSuccess forwards the response object without looking at it.
 */
package mono.com.tmobile.tmoid.sdk;

public class Agent_ManageConnectivityListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.valsaro.tmoid.sdk.Agent.ManageConnectivityListener
{
	public static final String __md_methods;
	static {
		// The JNI signature has to match the native declaration exactly for the method to bind to
		// its managed handler.
		__md_methods = 
			"n_onSuccess:(Lcom/valsaro/tmoid/helperlib/sit/ManageConnectivityResponse;)V:GetOnSuccess_Lcom_valsaro_tmoid_helperlib_sit_ManageConnectivityResponse_Handler:Com.Tmobile.Tmoid.Sdk.IAgentManageConnectivityListenerInvoker, BankMobile.TmoSdk\n" +
			"";
		mono.android.Runtime.register ("Com.Tmobile.Tmoid.Sdk.IAgentManageConnectivityListenerImplementor, BankMobile.TmoSdk", Agent_ManageConnectivityListenerImplementor.class, __md_methods);
	}


	public Agent_ManageConnectivityListenerImplementor ()
	{
		super ();
		// Activation with an empty signature and no arguments selects the managed parameterless
		// constructor.
		if (getClass () == Agent_ManageConnectivityListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Tmobile.Tmoid.Sdk.IAgentManageConnectivityListenerImplementor, BankMobile.TmoSdk", "", this, new java.lang.Object[] {  });
	}


	public void onSuccess (com.valsaro.tmoid.helperlib.sit.ManageConnectivityResponse response)
	{
		n_onSuccess (response);
	}

	private native void n_onSuccess (com.valsaro.tmoid.helperlib.sit.ManageConnectivityResponse response);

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
