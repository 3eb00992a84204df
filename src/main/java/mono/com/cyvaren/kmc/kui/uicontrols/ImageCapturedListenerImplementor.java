/*
 * Sends captured image events from Java to a managed .NET listener. onImageCaptured forwards each
 * ImageCapturedEvent to n_onImageCaptured, which is registered against the managed implementor
 * type when the class loads. Construction activates the managed peer, and refList holds the
 * objects that peer adds.
 */
package mono.com.cyvaren.kmc.kui.uicontrols;


public class ImageCapturedListenerImplementor
	implements
		com.cyvaren.kmc.kui.uicontrols.ImageCapturedListener,
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the native callback handlers with the Mono runtime.
	static {
		// The fields are the native method name, the JNI signature, the handler getter and the
		// invoker type with its assembly, in that order, one entry per line.
		__md_methods = 
			"n_onImageCaptured:(Lcom/cyvaren/kmc/kui/uicontrols/ImageCapturedEvent;)V:GetOnImageCaptured_Lcom_cyvaren_kmc_kui_uicontrols_ImageCapturedEvent_Handler:Com.Cyvaren.Kmc.Kui.Uicontrols.IImageCapturedListenerInvoker, CyvarenMobileSDK\n" +
			"";
		mono.android.Runtime.register ("Com.Cyvaren.Kmc.Kui.Uicontrols.IImageCapturedListenerImplementor, CyvarenMobileSDK", ImageCapturedListenerImplementor.class, __md_methods);
	}


	public ImageCapturedListenerImplementor ()
	{
		super ();
		// Activation happens here only for exact instances; a subclass instance does not activate
		// the peer on this path.
		if (getClass () == ImageCapturedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Cyvaren.Kmc.Kui.Uicontrols.IImageCapturedListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}


	public void onImageCaptured (com.cyvaren.kmc.kui.uicontrols.ImageCapturedEvent p0)
	{
		n_onImageCaptured (p0);
	}

	private native void n_onImageCaptured (com.cyvaren.kmc.kui.uicontrols.ImageCapturedEvent p0);

	/**
	 * Strong Java references that stay in place until monodroidClearReferences runs.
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
