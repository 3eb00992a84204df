/*
 * Routes error callbacks carrying an exception object into managed code. The static block
 * registers n_onError with the Mono runtime, the constructor creates the managed peer, and onError
 * passes the error along unchanged.
 */
package mono.com.tmobile.tmoid.sdk;

public class ErrorListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.valsaro.tmoid.sdk.ErrorListener
{
	public static final String __md_methods;
	static {
		// Binds onError, with one exception-typed argument and a void result, to its managed
		// handler.
		__md_methods = 
			"n_onError:(Lcom/valsaro/tmoid/sdk/AgentException;)V:GetOnError_Lcom_valsaro_tmoid_sdk_AgentException_Handler:Com.Tmobile.Tmoid.Sdk.IErrorListenerInvoker, BankMobile.TmoSdk\n" +
			"";
		mono.android.Runtime.register ("Com.Tmobile.Tmoid.Sdk.IErrorListenerImplementor, BankMobile.TmoSdk", ErrorListenerImplementor.class, __md_methods);
	}


	public ErrorListenerImplementor ()
	{
		super ();
		if (getClass () == ErrorListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Tmobile.Tmoid.Sdk.IErrorListenerImplementor, BankMobile.TmoSdk", "", this, new java.lang.Object[] {  });
	}


	public void onError (com.valsaro.tmoid.sdk.AgentException error)
	{
		n_onError (error);
	}

	private native void n_onError (com.valsaro.tmoid.sdk.AgentException error);

	private java.util.ArrayList refList;
	/**
	 * Runtime hook that pins a Java object to this peer so it is not collected while the managed
	 * side needs it.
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
