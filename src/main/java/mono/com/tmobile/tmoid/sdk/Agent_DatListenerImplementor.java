/*
 * Forwards a success callback carrying a string and a key pair into managed code. The static block
 * registers the native method, the constructor binds the instance to its managed peer, and
 * onSuccess passes both values unchanged, so a null arrives as null on the managed side.
 */
package mono.com.tmobile.tmoid.sdk;

public class Agent_DatListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.valsaro.tmoid.sdk.Agent.DatListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onSuccess:(Ljava/lang/String;Ljava/security/KeyPair;)V:GetOnSuccess_Ljava_lang_String_Ljava_security_KeyPair_Handler:Com.Tmobile.Tmoid.Sdk.IAgentDatListenerInvoker, BankMobile.TmoSdk\n" +
			"";
		mono.android.Runtime.register ("Com.Tmobile.Tmoid.Sdk.IAgentDatListenerImplementor, BankMobile.TmoSdk", Agent_DatListenerImplementor.class, __md_methods);
	}


	public Agent_DatListenerImplementor ()
	{
		super ();
		if (getClass () == Agent_DatListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Tmobile.Tmoid.Sdk.IAgentDatListenerImplementor, BankMobile.TmoSdk", "", this, new java.lang.Object[] {  });
	}


	public void onSuccess (java.lang.String token, java.security.KeyPair keyPair)
	{
		n_onSuccess (token, keyPair);
	}

	private native void n_onSuccess (java.lang.String token, java.security.KeyPair keyPair);

	private java.util.ArrayList refList;
	/**
	 * Called by the runtime to pin a Java object to this peer; duplicates are kept, since nothing
	 * checks for them before adding.
	 */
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
