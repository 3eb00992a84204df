/*
 * Forwards camera initialized events from Java to a managed .NET listener. n_onCameraInitialized
 * is bound at class load from __md_methods. Once the constructor has set up the managed peer,
 * onCameraInitialized can pass its CameraInitializationEvent straight through.
 */
package mono.com.cyvaren.kmc.kui.uicontrols;


public class CameraInitializationListenerImplementor
	implements
		com.cyvaren.kmc.kui.uicontrols.CameraInitializationListener,
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the native callback handlers with the Mono runtime.
	static {
		// A newline ends the sole entry and the empty string closes the concatenation, so exactly
		// one callback is registered.
		__md_methods = 
			"n_onCameraInitialized:(Lcom/cyvaren/kmc/kui/uicontrols/CameraInitializationEvent;)V:GetOnCameraInitialized_Lcom_cyvaren_kmc_kui_uicontrols_CameraInitializationEvent_Handler:Com.Cyvaren.Kmc.Kui.Uicontrols.ICameraInitializationListenerInvoker, CyvarenMobileSDK\n" +
			"";
		mono.android.Runtime.register ("Com.Cyvaren.Kmc.Kui.Uicontrols.ICameraInitializationListenerImplementor, CyvarenMobileSDK", CameraInitializationListenerImplementor.class, __md_methods);
	}


	public CameraInitializationListenerImplementor ()
	{
		super ();
		// The empty signature and empty argument array select a no-argument managed construction;
		// subclasses skip this step.
		if (getClass () == CameraInitializationListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Cyvaren.Kmc.Kui.Uicontrols.ICameraInitializationListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}


	public void onCameraInitialized (com.cyvaren.kmc.kui.uicontrols.CameraInitializationEvent p0)
	{
		n_onCameraInitialized (p0);
	}

	private native void n_onCameraInitialized (com.cyvaren.kmc.kui.uicontrols.CameraInitializationEvent p0);

	/**
	 * Allocated only when monodroidAddReference first runs; the null check makes clearing a
	 * never-used instance a no-op.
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
