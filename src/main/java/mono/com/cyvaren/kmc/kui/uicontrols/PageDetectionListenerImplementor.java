/*
 * Passes page detection events from Java to a managed .NET listener. The static block binds
 * n_pageDetected for the managed implementor type, and pageDetected forwards every
 * PageDetectionEvent to it unchanged. Construction sets up the managed peer.
 */
package mono.com.cyvaren.kmc.kui.uicontrols;


public class PageDetectionListenerImplementor
	implements
		com.cyvaren.kmc.kui.uicontrols.PageDetectionListener,
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the native callback handlers with the Mono runtime.
	static {
		// Describes the one native callback: its name, its void JNI signature over
		// PageDetectionEvent, the handler getter, and the invoker type in its assembly.
		__md_methods = 
			"n_pageDetected:(Lcom/cyvaren/kmc/kui/uicontrols/PageDetectionEvent;)V:GetPageDetected_Lcom_cyvaren_kmc_kui_uicontrols_PageDetectionEvent_Handler:Com.Cyvaren.Kmc.Kui.Uicontrols.IPageDetectionListenerInvoker, CyvarenMobileSDK\n" +
			"";
		mono.android.Runtime.register ("Com.Cyvaren.Kmc.Kui.Uicontrols.IPageDetectionListenerImplementor, CyvarenMobileSDK", PageDetectionListenerImplementor.class, __md_methods);
	}


	public PageDetectionListenerImplementor ()
	{
		super ();
		// Subclasses are excluded by the exact-class test; here the peer is activated with no
		// constructor arguments.
		if (getClass () == PageDetectionListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Cyvaren.Kmc.Kui.Uicontrols.IPageDetectionListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}


	public void pageDetected (com.cyvaren.kmc.kui.uicontrols.PageDetectionEvent p0)
	{
		n_pageDetected (p0);
	}

	private native void n_pageDetected (com.cyvaren.kmc.kui.uicontrols.PageDetectionEvent p0);

	/**
	 * A lazily allocated holder of Java references for the managed side; monodroidClearReferences
	 * empties it without releasing the list.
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
