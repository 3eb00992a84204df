/*
 * Hands each processed output image from Java to a managed handler through the native method
 * n_imageOut. The static registration binds n_imageOut, and the constructor gives each instance
 * the managed peer that imageOut calls into.
 */
package mono.com.cyvaren.kmc.ken.engines;

public class ImageProcessor_ImageOutListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.cyvaren.kmc.ken.engines.ImageProcessor.ImageOutListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_imageOut:(Lcom/cyvaren/kmc/ken/engines/ImageProcessor$ImageOutEvent;)V:GetImageOut_Lcom_cyvaren_kmc_ken_engines_ImageProcessor_ImageOutEvent_Handler:Com.Cyvaren.Kmc.Ken.Engines.ImageProcessor/IImageOutListenerInvoker, CyvarenMobileSDK\n" +
			"";
		// Registers under the managed type name, given together with its assembly, so the runtime
		// can map this Java class to that type.
		mono.android.Runtime.register ("Com.Cyvaren.Kmc.Ken.Engines.ImageProcessor+IImageOutListenerImplementor, CyvarenMobileSDK", ImageProcessor_ImageOutListenerImplementor.class, __md_methods);
	}


	public ImageProcessor_ImageOutListenerImplementor ()
	{
		super ();
		if (getClass () == ImageProcessor_ImageOutListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Cyvaren.Kmc.Ken.Engines.ImageProcessor+IImageOutListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}


	public void imageOut (com.cyvaren.kmc.ken.engines.ImageProcessor.ImageOutEvent event)
	{
		n_imageOut (event);
	}

	private native void n_imageOut (com.cyvaren.kmc.ken.engines.ImageProcessor.ImageOutEvent p0);

	/**
	 * Keeps objects strongly reachable from this peer for as long as they stay in the list.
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
