/*
 * Passes torch-luminance events from the Java listener interface into managed code. The static
 * block must run before any callback so that the native method has a managed target, and the
 * constructor then builds the managed object paired with this instance.
 */
package mono.com.cyvaren.kmc.kui.uicontrols;

public class TorchLuminanceListenerImplementor
	implements
		mono.android.IGCUserPeer,
com.cyvaren.kmc.kui.uicontrols.TorchLuminanceListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onTorchLuminance:(Lcom/cyvaren/kmc/kui/uicontrols/TorchLuminanceEvent;)V:GetOnTorchLuminance_Lcom_cyvaren_kmc_kui_uicontrols_TorchLuminanceEvent_Handler:Com.Cyvaren.Kmc.Kui.Uicontrols.ITorchLuminanceListenerInvoker, CyvarenMobileSDK\n" +
			"";
		// Binds the native methods listed in __md_methods to the managed type named in the first
		// argument.
		mono.android.Runtime.register ("Com.Cyvaren.Kmc.Kui.Uicontrols.ITorchLuminanceListenerImplementor, CyvarenMobileSDK", TorchLuminanceListenerImplementor.class, __md_methods);
	}


	public TorchLuminanceListenerImplementor ()
	{
		super ();
		if (getClass () == TorchLuminanceListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Cyvaren.Kmc.Kui.Uicontrols.ITorchLuminanceListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}


	public void onTorchLuminance (com.cyvaren.kmc.kui.uicontrols.TorchLuminanceEvent p0)
	{
		// The event is forwarded unchanged, null included, and any handling of it happens on the
		// managed side.
		n_onTorchLuminance (p0);
	}

	private native void n_onTorchLuminance (com.cyvaren.kmc.kui.uicontrols.TorchLuminanceEvent p0);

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
