/*
 * Relays image classification results from Java to managed code. The single native method is bound
 * during static initialization, so the binding exists before any instance can be built. The event
 * reaches the managed handler exactly as the caller passed it.
 */
package mono.com.cyvaren.kmc.ken.engines;

public class ImageClassificationCompletedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.cyvaren.kmc.ken.engines.ImageClassificationCompletedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onImageClassified:(Lcom/cyvaren/kmc/ken/engines/ImageClassificationCompleteEvent;)V:GetOnImageClassified_Lcom_cyvaren_kmc_ken_engines_ImageClassificationCompleteEvent_Handler:Com.Cyvaren.Kmc.Ken.Engines.IImageClassificationCompletedListenerInvoker, CyvarenMobileSDK\n" +
			"";
		mono.android.Runtime.register ("Com.Cyvaren.Kmc.Ken.Engines.IImageClassificationCompletedListenerImplementor, CyvarenMobileSDK", ImageClassificationCompletedListenerImplementor.class, __md_methods);
	}


	public ImageClassificationCompletedListenerImplementor ()
	{
		super ();
		// Only an object of exactly this class activates a managed peer here; a subclass instance
		// skips this step.
		if (getClass () == ImageClassificationCompletedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Cyvaren.Kmc.Ken.Engines.IImageClassificationCompletedListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}


	public void onImageClassified (com.cyvaren.kmc.ken.engines.ImageClassificationCompleteEvent event)
	{
		n_onImageClassified (event);
	}

	private native void n_onImageClassified (com.cyvaren.kmc.ken.engines.ImageClassificationCompleteEvent p0);

	/**
	 * Holds objects the managed side asks this peer to keep reachable; the list is created on the
	 * first monodroidAddReference call and is only emptied, never set back to null.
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
