/*
 * Bridges OCR result callbacks to a managed .NET type. ocrFailed and ocrSucceeded pass their event
 * object, unchanged and unchecked, to native methods that the static initializer binds through
 * __md_methods. Construction creates the managed counterpart, and refList keeps objects reachable
 * for it.
 */
package mono.com.cyvaren.kmc.ken.engines.ocr;


public class OcrEventListenerImplementor
	implements
		com.cyvaren.kmc.ken.engines.ocr.OcrEventListener,
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the native callback handlers with the Mono runtime.
	static {
		// Each newline-ended entry gives the native name, the JNI signature, the handler getter
		// and the invoker type with its assembly, split by colons. Here there are two entries,
		// failure then success, and the trailing empty string ends the list.
		__md_methods = 
			"n_ocrFailed:(Lcom/cyvaren/kmc/ken/engines/ocr/OcrFailureData;)V:GetOcrFailed_Lcom_cyvaren_kmc_ken_engines_ocr_OcrFailureData_Handler:Com.Cyvaren.Kmc.Ken.Engines.Ocr.IOcrEventListenerInvoker, CyvarenMobileSDK\n" +
			"n_ocrSucceeded:(Lcom/cyvaren/kmc/ken/engines/ocr/OcrResultData;)V:GetOcrSucceeded_Lcom_cyvaren_kmc_ken_engines_ocr_OcrResultData_Handler:Com.Cyvaren.Kmc.Ken.Engines.Ocr.IOcrEventListenerInvoker, CyvarenMobileSDK\n" +
			"";
		mono.android.Runtime.register ("Com.Cyvaren.Kmc.Ken.Engines.Ocr.IOcrEventListenerImplementor, CyvarenMobileSDK", OcrEventListenerImplementor.class, __md_methods);
	}


	public OcrEventListenerImplementor ()
	{
		super ();
		// Only an instance of exactly this class activates its managed peer here, with an empty
		// signature and no arguments; subclasses skip the call.
		if (getClass () == OcrEventListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Cyvaren.Kmc.Ken.Engines.Ocr.IOcrEventListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}


	public void ocrFailed (com.cyvaren.kmc.ken.engines.ocr.OcrFailureData p0)
	{
		n_ocrFailed (p0);
	}

	private native void n_ocrFailed (com.cyvaren.kmc.ken.engines.ocr.OcrFailureData p0);


	public void ocrSucceeded (com.cyvaren.kmc.ken.engines.ocr.OcrResultData p0)
	{
		n_ocrSucceeded (p0);
	}

	private native void n_ocrSucceeded (com.cyvaren.kmc.ken.engines.ocr.OcrResultData p0);

	/**
	 * Created on the first add and emptied, not dropped, on clear. It holds strong Java
	 * references, so added objects stay reachable from this instance until cleared.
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
