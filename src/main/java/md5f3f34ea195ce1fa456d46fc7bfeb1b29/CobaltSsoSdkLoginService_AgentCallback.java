/*
 * Delivers the connected Agent from the SDK's connect call to a managed callback. The static block
 * registers n_onSuccess with the Mono runtime, the constructor binds the managed peer, and
 * onSuccess passes the agent across unchanged.
 */
package md5f3f34ea195ce1fa456d46fc7bfeb1b29;

public class CobaltSsoSdkLoginService_AgentCallback
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.valsaro.tmoid.sdk.AgentService.ConnectAgentCallback
{
	// Native callbacks registered with the Mono runtime
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onSuccess:(Lcom/valsaro/tmoid/sdk/Agent;)V:GetOnSuccess_Lcom_valsaro_tmoid_sdk_Agent_Handler:Com.Tmobile.Tmoid.Sdk.AgentService/IConnectAgentCallbackInvoker, BankMobile.TmoSdk\n" +
			"";
		// The managed type name uses '+' for a nested class, matching the underscore in this Java
		// class name.
		mono.android.Runtime.register ("BankMobile.Cobalt.Droid.Services.CobaltSsoSdkLoginService+AgentCallback, BankMobile.Cobalt.Droid", CobaltSsoSdkLoginService_AgentCallback.class, __md_methods);
	}


	public CobaltSsoSdkLoginService_AgentCallback ()
	{
		super ();
		if (getClass () == CobaltSsoSdkLoginService_AgentCallback.class)
			mono.android.TypeManager.Activate ("BankMobile.Cobalt.Droid.Services.CobaltSsoSdkLoginService+AgentCallback, BankMobile.Cobalt.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onSuccess (com.valsaro.tmoid.sdk.Agent agent)
	{
		n_onSuccess (agent);
	}

	private native void n_onSuccess (com.valsaro.tmoid.sdk.Agent agent);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Because the list is allocated lazily, an instance that never receives a reference holds
		// no list.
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
