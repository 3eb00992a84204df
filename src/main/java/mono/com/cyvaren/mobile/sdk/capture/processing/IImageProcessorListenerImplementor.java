/*
 * Routes processed images from the Java image processor listener into a managed handler. It
 * follows the same pattern: register when the class loads, activate a peer on construction, and
 * forward each call through a native method.
 */
package mono.com.cyvaren.mobile.sdk.capture.processing;

public class IImageProcessorListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.cyvaren.mobile.sdk.capture.processing.IImageProcessorListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onImageProcessed:(Lcom/cyvaren/kmc/ken/engines/data/Image;)V:GetOnImageProcessed_Lcom_cyvaren_kmc_ken_engines_data_Image_Handler:Com.Cyvaren.Mobile.Sdk.Capture.Processing.IImageProcessorListenerInvoker, CyvarenMobileSDK\n" +
			"";
		// Runs once when the class loads, so the native method is linked to its managed handler
		// before any instance can receive onImageProcessed.
		mono.android.Runtime.register ("Com.Cyvaren.Mobile.Sdk.Capture.Processing.IImageProcessorListenerImplementor, CyvarenMobileSDK", IImageProcessorListenerImplementor.class, __md_methods);
	}


	public IImageProcessorListenerImplementor ()
	{
		super ();
		if (getClass () == IImageProcessorListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Cyvaren.Mobile.Sdk.Capture.Processing.IImageProcessorListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}

	public void onImageProcessed (com.cyvaren.kmc.ken.engines.data.Image p0)
	{
		n_onImageProcessed (p0);
	}

	private native void n_onImageProcessed (com.cyvaren.kmc.ken.engines.data.Image p0);

	private java.util.ArrayList refList;
	/**
	 * Adds obj to a list created on first use, which keeps obj strongly reachable from this
	 * object; the same object may be added more than once.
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
