/*
 * Lets Java callers invoke a managed Mono peer through this listener interface. Class loading
 * registers the native method table, construction activates the managed type, and both click
 * callbacks forward to native methods.
 */
package mono.com.tmobile.tmoid.sdk;

public class PushMessageActionsListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.valsaro.tmoid.sdk.PushMessageActionsListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onAcceptClick:()V:GetOnAcceptClickHandler:Com.Tmobile.Tmoid.Sdk.IPushMessageActionsListenerInvoker, BankMobile.TmoSdk\n" +
			"n_onDeclineClick:()V:GetOnDeclineClickHandler:Com.Tmobile.Tmoid.Sdk.IPushMessageActionsListenerInvoker, BankMobile.TmoSdk\n" +
			"";
		mono.android.Runtime.register ("Com.Tmobile.Tmoid.Sdk.IPushMessageActionsListenerImplementor, BankMobile.TmoSdk", PushMessageActionsListenerImplementor.class, __md_methods);
	}


	public PushMessageActionsListenerImplementor ()
	{
		super ();
		// Only an instance of this exact class activates the managed type here; a subclass skips
		// this call.
		if (getClass () == PushMessageActionsListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Tmobile.Tmoid.Sdk.IPushMessageActionsListenerImplementor, BankMobile.TmoSdk", "", this, new java.lang.Object[] {  });
	}


	public void onAcceptClick ()
	{
		n_onAcceptClick ();
	}

	private native void n_onAcceptClick ();


	public void onDeclineClick ()
	{
		n_onDeclineClick ();
	}

	private native void n_onDeclineClick ();

	private java.util.ArrayList refList;
	/**
	 * Holding obj in this list keeps it reachable from Java for as long as this peer is.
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
