/*
 * Reports image-analysis progress from Java to a managed handler. Registration at class load ties
 * n_analysisProgress to its managed handler, and the constructor creates the managed peer. Each
 * analysisProgress call forwards its event one to one, so the managed side sees progress events in
 * the order, and on the thread, in which they arrive.
 */
package mono.com.cyvaren.kmc.ken.engines;

public class ImageProcessor_AnalysisProgressListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.cyvaren.kmc.ken.engines.ImageProcessor.AnalysisProgressListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// A single entry followed by a newline; the trailing empty string only closes the
		// concatenation.
		__md_methods = 
			"n_analysisProgress:(Lcom/cyvaren/kmc/ken/engines/ImageProcessor$AnalysisProgressEvent;)V:GetAnalysisProgress_Lcom_cyvaren_kmc_ken_engines_ImageProcessor_AnalysisProgressEvent_Handler:Com.Cyvaren.Kmc.Ken.Engines.ImageProcessor/IAnalysisProgressListenerInvoker, CyvarenMobileSDK\n" +
			"";
		mono.android.Runtime.register ("Com.Cyvaren.Kmc.Ken.Engines.ImageProcessor+IAnalysisProgressListenerImplementor, CyvarenMobileSDK", ImageProcessor_AnalysisProgressListenerImplementor.class, __md_methods);
	}


	public ImageProcessor_AnalysisProgressListenerImplementor ()
	{
		super ();
		// The empty signature string and empty argument array ask the runtime for the managed
		// type's parameterless constructor.
		if (getClass () == ImageProcessor_AnalysisProgressListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Cyvaren.Kmc.Ken.Engines.ImageProcessor+IAnalysisProgressListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}


	public void analysisProgress (com.cyvaren.kmc.ken.engines.ImageProcessor.AnalysisProgressEvent event)
	{
		n_analysisProgress (event);
	}

	private native void n_analysisProgress (com.cyvaren.kmc.ken.engines.ImageProcessor.AnalysisProgressEvent p0);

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
