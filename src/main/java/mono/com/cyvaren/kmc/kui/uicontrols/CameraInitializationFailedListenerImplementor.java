/*
 * Routes camera initialization failure events to a managed .NET type. Loading the class registers
 * n_onCameraInitializationFailed for the managed implementor, and construction activates the
 * managed peer. onCameraInitializationFailed then forwards each event without checking or changing
 * it.
 */
package mono.com.cyvaren.kmc.kui.uicontrols;


public class CameraInitializationFailedListenerImplementor
	implements
		com.cyvaren.kmc.kui.uicontrols.CameraInitializationFailedListener,
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the native callback handlers with the Mono runtime.
	static {
		// Colon-separated fields give the native name, a JNI signature taking a
		// CameraInitializationFailedEvent and returning void, the handler getter, and the invoker
		// type with its assembly.
		__md_methods = 
			"n_onCameraInitializationFailed:(Lcom/cyvaren/kmc/kui/uicontrols/CameraInitializationFailedEvent;)V:GetOnCameraInitializationFailed_Lcom_cyvaren_kmc_kui_uicontrols_CameraInitializationFailedEvent_Handler:Com.Cyvaren.Kmc.Kui.Uicontrols.ICameraInitializationFailedListenerInvoker, CyvarenMobileSDK\n" +
			"";
		mono.android.Runtime.register ("Com.Cyvaren.Kmc.Kui.Uicontrols.ICameraInitializationFailedListenerImplementor, CyvarenMobileSDK", CameraInitializationFailedListenerImplementor.class, __md_methods);
	}


	public CameraInitializationFailedListenerImplementor ()
	{
		super ();
		// The getClass comparison limits activation to exact instances; a subclass does not
		// activate the peer through this constructor.
		if (getClass () == CameraInitializationFailedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Cyvaren.Kmc.Kui.Uicontrols.ICameraInitializationFailedListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}


	public void onCameraInitializationFailed (com.cyvaren.kmc.kui.uicontrols.CameraInitializationFailedEvent p0)
	{
		n_onCameraInitializationFailed (p0);
	}

	private native void n_onCameraInitializationFailed (com.cyvaren.kmc.kui.uicontrols.CameraInitializationFailedEvent p0);

	/**
	 * Keeps added objects reachable through this instance until monodroidClearReferences empties
	 * the list; the list itself is kept after clearing.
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
