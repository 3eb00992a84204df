/*
 * Delivers barcode detection events from Java to a managed .NET listener. barCodeFound hands its
 * BarCodeFoundEvent directly to n_barCodeFound, which the static initializer links to a managed
 * handler. Instances also keep a list of objects the managed side wants held.
 */
package mono.com.cyvaren.kmc.kui.uicontrols;


public class BarCodeFoundListenerImplementor
	implements
		com.cyvaren.kmc.kui.uicontrols.BarCodeFoundListener,
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the native callback handlers with the Mono runtime.
	static {
		// A single entry naming n_barCodeFound, its void JNI signature, the handler getter and the
		// invoker type in its assembly; the trailing empty string adds nothing.
		__md_methods = 
			"n_barCodeFound:(Lcom/cyvaren/kmc/kui/uicontrols/BarCodeFoundEvent;)V:GetBarCodeFound_Lcom_cyvaren_kmc_kui_uicontrols_BarCodeFoundEvent_Handler:Com.Cyvaren.Kmc.Kui.Uicontrols.IBarCodeFoundListenerInvoker, CyvarenMobileSDK\n" +
			"";
		mono.android.Runtime.register ("Com.Cyvaren.Kmc.Kui.Uicontrols.IBarCodeFoundListenerImplementor, CyvarenMobileSDK", BarCodeFoundListenerImplementor.class, __md_methods);
	}


	public BarCodeFoundListenerImplementor ()
	{
		super ();
		// Creates the managed counterpart, with no arguments, only for direct instances of this
		// class.
		if (getClass () == BarCodeFoundListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Cyvaren.Kmc.Kui.Uicontrols.IBarCodeFoundListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}


	public void barCodeFound (com.cyvaren.kmc.kui.uicontrols.BarCodeFoundEvent p0)
	{
		n_barCodeFound (p0);
	}

	private native void n_barCodeFound (com.cyvaren.kmc.kui.uicontrols.BarCodeFoundEvent p0);

	/**
	 * Null until the first reference is added; add keeps duplicates, as ArrayList does.
	 */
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
