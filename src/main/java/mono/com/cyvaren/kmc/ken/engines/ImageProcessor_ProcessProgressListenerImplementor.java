/*
 * Forwards image-processing progress events from Java to managed code. Java calls processProgress,
 * which calls the private native n_processProgress. The runtime routes that call to the managed
 * handler named in __md_methods, which was bound when the class loaded.
 */
package mono.com.cyvaren.kmc.ken.engines;

public class ImageProcessor_ProcessProgressListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.cyvaren.kmc.ken.engines.ImageProcessor.ProcessProgressListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_processProgress:(Lcom/cyvaren/kmc/ken/engines/ImageProcessor$ProcessProgressEvent;)V:GetProcessProgress_Lcom_cyvaren_kmc_ken_engines_ImageProcessor_ProcessProgressEvent_Handler:Com.Cyvaren.Kmc.Ken.Engines.ImageProcessor/IProcessProgressListenerInvoker, CyvarenMobileSDK\n" +
			"";
		mono.android.Runtime.register ("Com.Cyvaren.Kmc.Ken.Engines.ImageProcessor+IProcessProgressListenerImplementor, CyvarenMobileSDK", ImageProcessor_ProcessProgressListenerImplementor.class, __md_methods);
	}


	public ImageProcessor_ProcessProgressListenerImplementor ()
	{
		super ();
		// Comparing the exact class keeps a subclass from activating this managed type in place of
		// its own.
		if (getClass () == ImageProcessor_ProcessProgressListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Cyvaren.Kmc.Ken.Engines.ImageProcessor+IProcessProgressListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}


	public void processProgress (com.cyvaren.kmc.ken.engines.ImageProcessor.ProcessProgressEvent event)
	{
		n_processProgress (event);
	}

	private native void n_processProgress (com.cyvaren.kmc.ken.engines.ImageProcessor.ProcessProgressEvent p0);

	private java.util.ArrayList refList;
	/**
	 * Appends duplicates and null as well; each call adds one more entry.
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
