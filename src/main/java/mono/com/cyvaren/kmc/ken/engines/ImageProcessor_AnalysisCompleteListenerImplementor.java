/*
 * Delivers analysis-complete events from the image processor to a managed handler. The static
 * block must finish before analysisComplete runs, since it binds n_analysisComplete, and calling
 * an unbound native method throws UnsatisfiedLinkError. Each instance gets its managed counterpart
 * in the constructor.
 */
package mono.com.cyvaren.kmc.ken.engines;

public class ImageProcessor_AnalysisCompleteListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.cyvaren.kmc.ken.engines.ImageProcessor.AnalysisCompleteListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_analysisComplete:(Lcom/cyvaren/kmc/ken/engines/ImageProcessor$AnalysisCompleteEvent;)V:GetAnalysisComplete_Lcom_cyvaren_kmc_ken_engines_ImageProcessor_AnalysisCompleteEvent_Handler:Com.Cyvaren.Kmc.Ken.Engines.ImageProcessor/IAnalysisCompleteListenerInvoker, CyvarenMobileSDK\n" +
			"";
		mono.android.Runtime.register ("Com.Cyvaren.Kmc.Ken.Engines.ImageProcessor+IAnalysisCompleteListenerImplementor, CyvarenMobileSDK", ImageProcessor_AnalysisCompleteListenerImplementor.class, __md_methods);
	}


	public ImageProcessor_AnalysisCompleteListenerImplementor ()
	{
		super ();
		if (getClass () == ImageProcessor_AnalysisCompleteListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Cyvaren.Kmc.Ken.Engines.ImageProcessor+IAnalysisCompleteListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}


	public void analysisComplete (com.cyvaren.kmc.ken.engines.ImageProcessor.AnalysisCompleteEvent event)
	{
		// The native call is synchronous, so the caller waits until the managed handler has
		// returned.
		n_analysisComplete (event);
	}

	/**
	 * Declared private so that from Java only analysisComplete reaches the managed handler.
	 */
	private native void n_analysisComplete (com.cyvaren.kmc.ken.engines.ImageProcessor.AnalysisCompleteEvent p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Does nothing when no reference was ever added, because the list is created lazily.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
