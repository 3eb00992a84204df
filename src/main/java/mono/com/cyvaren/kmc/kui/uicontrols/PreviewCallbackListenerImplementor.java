/*
 * Delivers preview frame events from Java to a managed .NET listener. onPreviewFrame forwards each
 * PreviewFrameEvent to n_onPreviewFrame, which is bound when the class loads. The constructor
 * activates the managed peer, and refList keeps the objects it adds reachable.
 */
package mono.com.cyvaren.kmc.kui.uicontrols;


public class PreviewCallbackListenerImplementor
	implements
		com.cyvaren.kmc.kui.uicontrols.PreviewCallbackListener,
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the native callback handlers with the Mono runtime.
	static {
		// One newline-ended entry with the name, a JNI signature taking a PreviewFrameEvent and
		// returning void, the handler getter, and the invoker type with its assembly.
		__md_methods = 
			"n_onPreviewFrame:(Lcom/cyvaren/kmc/kui/uicontrols/PreviewFrameEvent;)V:GetOnPreviewFrame_Lcom_cyvaren_kmc_kui_uicontrols_PreviewFrameEvent_Handler:Com.Cyvaren.Kmc.Kui.Uicontrols.IPreviewCallbackListenerInvoker, CyvarenMobileSDK\n" +
			"";
		mono.android.Runtime.register ("Com.Cyvaren.Kmc.Kui.Uicontrols.IPreviewCallbackListenerImplementor, CyvarenMobileSDK", PreviewCallbackListenerImplementor.class, __md_methods);
	}


	public PreviewCallbackListenerImplementor ()
	{
		super ();
		// Activation of the managed peer is limited to exact instances of this class, with no
		// constructor arguments.
		if (getClass () == PreviewCallbackListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Cyvaren.Kmc.Kui.Uicontrols.IPreviewCallbackListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}


	public void onPreviewFrame (com.cyvaren.kmc.kui.uicontrols.PreviewFrameEvent p0)
	{
		n_onPreviewFrame (p0);
	}

	private native void n_onPreviewFrame (com.cyvaren.kmc.kui.uicontrols.PreviewFrameEvent p0);

	/**
	 * Stays null until a reference is added; clearing keeps the list allocated for further adds.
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
