/*
 * Forwards login state changes from the Java listener interface to a managed Mono peer. The static
 * block registers the single native method with mono.android.Runtime when the class loads, and the
 * constructor activates the managed type. loginStateChanged then hands both LoginState arguments
 * unchanged to that native method.
 */
package mono.com.tmobile.tmoid.sdk.impl.inbound.nal;

public class LoginStateListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.valsaro.tmoid.sdk.impl.inbound.nal.LoginStateListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_loginStateChanged:(Lcom/valsaro/tmoid/sdk/impl/inbound/nal/LoginState;Lcom/valsaro/tmoid/sdk/impl/inbound/nal/LoginState;)V:GetLoginStateChanged_Lcom_valsaro_tmoid_sdk_impl_inbound_nal_LoginState_Lcom_valsaro_tmoid_sdk_impl_inbound_nal_LoginState_Handler:Com.Tmobile.Tmoid.Sdk.Impl.Inbound.Nal.ILoginStateListenerInvoker, BankMobile.TmoSdk\n" +
			"";
		mono.android.Runtime.register ("Com.Tmobile.Tmoid.Sdk.Impl.Inbound.Nal.ILoginStateListenerImplementor, BankMobile.TmoSdk", LoginStateListenerImplementor.class, __md_methods);
	}


	public LoginStateListenerImplementor ()
	{
		super ();
		if (getClass () == LoginStateListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Tmobile.Tmoid.Sdk.Impl.Inbound.Nal.ILoginStateListenerImplementor, BankMobile.TmoSdk", "", this, new java.lang.Object[] {  });
	}


	public void loginStateChanged (com.valsaro.tmoid.sdk.impl.inbound.nal.LoginState p0, com.valsaro.tmoid.sdk.impl.inbound.nal.LoginState p1)
	{
		n_loginStateChanged (p0, p1);
	}

	private native void n_loginStateChanged (com.valsaro.tmoid.sdk.impl.inbound.nal.LoginState p0, com.valsaro.tmoid.sdk.impl.inbound.nal.LoginState p1);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Does nothing if monodroidAddReference was never called, because the list is only created on
	 * first add.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
