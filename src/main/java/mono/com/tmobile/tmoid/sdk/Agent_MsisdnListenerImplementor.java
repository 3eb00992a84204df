/*
 * Relays MSISDN data from a success callback into managed code. The class is registered with the
 * Mono runtime once when it loads, each instance is paired with a managed peer at construction,
 * and onSuccess simply hands the data object to the native method.
 */
package mono.com.tmobile.tmoid.sdk;

public class Agent_MsisdnListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.valsaro.tmoid.sdk.Agent.MsisdnListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onSuccess:(Lcom/valsaro/tmoid/helperlib/sit/MsisdnData;)V:GetOnSuccess_Lcom_valsaro_tmoid_helperlib_sit_MsisdnData_Handler:Com.Tmobile.Tmoid.Sdk.IAgentMsisdnListenerInvoker, BankMobile.TmoSdk\n" +
			"";
		mono.android.Runtime.register ("Com.Tmobile.Tmoid.Sdk.IAgentMsisdnListenerImplementor, BankMobile.TmoSdk", Agent_MsisdnListenerImplementor.class, __md_methods);
	}


	public Agent_MsisdnListenerImplementor ()
	{
		super ();
		if (getClass () == Agent_MsisdnListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Tmobile.Tmoid.Sdk.IAgentMsisdnListenerImplementor, BankMobile.TmoSdk", "", this, new java.lang.Object[] {  });
	}


	public void onSuccess (com.valsaro.tmoid.helperlib.sit.MsisdnData data)
	{
		n_onSuccess (data);
	}

	private native void n_onSuccess (com.valsaro.tmoid.helperlib.sit.MsisdnData data);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Releases every object added through monodroidAddReference; calling it before any add does
	 * nothing because the list is still null.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
