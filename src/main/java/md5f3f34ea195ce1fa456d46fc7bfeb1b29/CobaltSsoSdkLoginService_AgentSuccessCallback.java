/*
 * Signals a no-argument success from the SDK to a managed callback. Registration happens when the
 * class loads, the managed peer is bound in the constructor, and onSuccess only invokes the native
 * method.
 */
package md5f3f34ea195ce1fa456d46fc7bfeb1b29;

public class CobaltSsoSdkLoginService_AgentSuccessCallback
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.valsaro.tmoid.sdk.Agent.SuccessListener
{
	// Native callbacks registered with the Mono runtime
	public static final String __md_methods;
	static {
		// The "()V" signature means the callback carries no data, only the fact that it fired.
		__md_methods = 
			"n_onSuccess:()V:GetOnSuccessHandler:Com.Tmobile.Tmoid.Sdk.IAgentSuccessListenerInvoker, BankMobile.TmoSdk\n" +
			"";
		mono.android.Runtime.register ("BankMobile.Cobalt.Droid.Services.CobaltSsoSdkLoginService+AgentSuccessCallback, BankMobile.Cobalt.Droid", CobaltSsoSdkLoginService_AgentSuccessCallback.class, __md_methods);
	}


	public CobaltSsoSdkLoginService_AgentSuccessCallback ()
	{
		super ();
		if (getClass () == CobaltSsoSdkLoginService_AgentSuccessCallback.class)
			mono.android.TypeManager.Activate ("BankMobile.Cobalt.Droid.Services.CobaltSsoSdkLoginService+AgentSuccessCallback, BankMobile.Cobalt.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onSuccess ()
	{
		n_onSuccess ();
	}

	private native void n_onSuccess ();

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// A null list means no reference has been added yet.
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
