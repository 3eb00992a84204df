/*
 * Carries a result from the SDK's DatListener to a managed callback: a String named dat together
 * with a KeyPair. Loading the class registers the native method, construction binds the peer, and
 * onSuccess forwards both values without inspecting them.
 */
package md5f3f34ea195ce1fa456d46fc7bfeb1b29;

public class CobaltSsoSdkLoginService_AgentDatCallback
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.valsaro.tmoid.sdk.Agent.DatListener
{
	// Native callbacks registered with the Mono runtime
	public static final String __md_methods;
	static {
		// The signature "(Ljava/lang/String;Ljava/security/KeyPair;)V" gives two object arguments
		// and a void return.
		__md_methods = 
			"n_onSuccess:(Ljava/lang/String;Ljava/security/KeyPair;)V:GetOnSuccess_Ljava_lang_String_Ljava_security_KeyPair_Handler:Com.Tmobile.Tmoid.Sdk.IAgentDatListenerInvoker, BankMobile.TmoSdk\n" +
			"";
		mono.android.Runtime.register ("BankMobile.Cobalt.Droid.Services.CobaltSsoSdkLoginService+AgentDatCallback, BankMobile.Cobalt.Droid", CobaltSsoSdkLoginService_AgentDatCallback.class, __md_methods);
	}


	public CobaltSsoSdkLoginService_AgentDatCallback ()
	{
		super ();
		if (getClass () == CobaltSsoSdkLoginService_AgentDatCallback.class)
			mono.android.TypeManager.Activate ("BankMobile.Cobalt.Droid.Services.CobaltSsoSdkLoginService+AgentDatCallback, BankMobile.Cobalt.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onSuccess (java.lang.String dat, java.security.KeyPair keyPair)
	{
		// Arguments go across in the order they are declared: dat first, then keyPair.
		n_onSuccess (dat, keyPair);
	}

	private native void n_onSuccess (java.lang.String dat, java.security.KeyPair keyPair);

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
