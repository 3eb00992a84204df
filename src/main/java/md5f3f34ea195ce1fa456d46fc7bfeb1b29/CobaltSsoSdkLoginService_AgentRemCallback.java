/*
 * Forwards a String report from the SDK's RemListener to a managed callback: the static block
 * registers n_onReport, the constructor binds the managed peer, and onReport passes the string
 * through unchanged.
 */
package md5f3f34ea195ce1fa456d46fc7bfeb1b29;

public class CobaltSsoSdkLoginService_AgentRemCallback
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.valsaro.tmoid.sdk.Agent.RemListener
{
	// Native callbacks registered with the Mono runtime
	public static final String __md_methods;
	static {
		// There is one entry: onReport takes a String and returns void.
		__md_methods = 
			"n_onReport:(Ljava/lang/String;)V:GetOnReport_Ljava_lang_String_Handler:Com.Tmobile.Tmoid.Sdk.IAgentRemListenerInvoker, BankMobile.TmoSdk\n" +
			"";
		mono.android.Runtime.register ("BankMobile.Cobalt.Droid.Services.CobaltSsoSdkLoginService+AgentRemCallback, BankMobile.Cobalt.Droid", CobaltSsoSdkLoginService_AgentRemCallback.class, __md_methods);
	}


	public CobaltSsoSdkLoginService_AgentRemCallback ()
	{
		super ();
		// The check against the exact class keeps subclass constructors from activating this
		// type's peer.
		if (getClass () == CobaltSsoSdkLoginService_AgentRemCallback.class)
			mono.android.TypeManager.Activate ("BankMobile.Cobalt.Droid.Services.CobaltSsoSdkLoginService+AgentRemCallback, BankMobile.Cobalt.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onReport (java.lang.String report)
	{
		n_onReport (report);
	}

	private native void n_onReport (java.lang.String report);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing leaves an empty list in place, so later additions reuse it.
		if (refList != null)
			refList.clear ();
	}
}
