/*
 * Passes each completed barcode read from Java to a managed .NET handler. The static block
 * registers the class and its one native method with the Mono runtime when the class loads. The
 * constructor pairs each new Java object with a managed peer, and barcodeReadComplete hands its
 * event straight to that native method.
 */
package mono.com.cyvaren.kmc.ken.engines;

public class BarCodeReader_BarcodeReadCompleteListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.cyvaren.kmc.ken.engines.BarCodeReader.BarcodeReadCompleteListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The entry holds, separated by colons, the native method name, its JNI signature, the
		// managed connector that supplies the handler, and the invoker type that owns it; a
		// newline ends each entry.
		__md_methods = 
			"n_barcodeReadComplete:(Lcom/cyvaren/kmc/ken/engines/BarCodeReader$BarcodeReadCompleteEvent;)V:GetBarcodeReadComplete_Lcom_cyvaren_kmc_ken_engines_BarCodeReader_BarcodeReadCompleteEvent_Handler:Com.Cyvaren.Kmc.Ken.Engines.BarCodeReader/IBarcodeReadCompleteListenerInvoker, CyvarenMobileSDK\n" +
			"";
		mono.android.Runtime.register ("Com.Cyvaren.Kmc.Ken.Engines.BarCodeReader+IBarcodeReadCompleteListenerImplementor, CyvarenMobileSDK", BarCodeReader_BarcodeReadCompleteListenerImplementor.class, __md_methods);
	}


	public BarCodeReader_BarcodeReadCompleteListenerImplementor ()
	{
		super ();
		if (getClass () == BarCodeReader_BarcodeReadCompleteListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Cyvaren.Kmc.Ken.Engines.BarCodeReader+IBarcodeReadCompleteListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}


	public void barcodeReadComplete (com.cyvaren.kmc.ken.engines.BarCodeReader.BarcodeReadCompleteEvent event)
	{
		n_barcodeReadComplete (event);
	}

	private native void n_barcodeReadComplete (com.cyvaren.kmc.ken.engines.BarCodeReader.BarcodeReadCompleteEvent p0);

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
