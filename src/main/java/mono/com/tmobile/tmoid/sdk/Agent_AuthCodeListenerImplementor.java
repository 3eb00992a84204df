/*
 * Passes an auth-code success callback from Java to a managed listener. Registration in the static
 * block must happen before the native method can be called; the constructor then ties the instance
 * to its managed peer, and onSuccess forwards the code object unchanged.
 */
package mono.com.tmobile.tmoid.sdk;

public class Agent_AuthCodeListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.valsaro.tmoid.sdk.Agent.AuthCodeListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onSuccess:(Lcom/valsaro/tmoid/sdk/impl/inbound/apptoweb/AuthCode;)V:GetOnSuccess_Lcom_valsaro_tmoid_sdk_impl_inbound_apptoweb_AuthCode_Handler:Com.Tmobile.Tmoid.Sdk.IAgentAuthCodeListenerInvoker, BankMobile.TmoSdk\n" +
			"";
		mono.android.Runtime.register ("Com.Tmobile.Tmoid.Sdk.IAgentAuthCodeListenerImplementor, BankMobile.TmoSdk", Agent_AuthCodeListenerImplementor.class, __md_methods);
	}


	public Agent_AuthCodeListenerImplementor ()
	{
		super ();
		// Checking the exact class prevents a double activation when a subclass runs this
		// constructor through super.
		if (getClass () == Agent_AuthCodeListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Tmobile.Tmoid.Sdk.IAgentAuthCodeListenerImplementor, BankMobile.TmoSdk", "", this, new java.lang.Object[] {  });
	}


	public void onSuccess (com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCode code)
	{
		n_onSuccess (code);
	}

	private native void n_onSuccess (com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCode code);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps it allocated, so later additions reuse it.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
