/*
 * Hands license found events from Java to a managed .NET listener. licenseFound forwards its
 * LicenseFoundEvent to n_licenseFound, which the class registers at load time for the managed
 * implementor. The constructor activates the managed peer, and refList keeps the objects it adds.
 */
package mono.com.cyvaren.kmc.kui.uicontrols;


public class LicenseFoundListenerImplementor
	implements
		com.cyvaren.kmc.kui.uicontrols.LicenseFoundListener,
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the native callback handlers with the Mono runtime.
	static {
		// Entry fields, separated by colons: the native name, a JNI signature taking a
		// LicenseFoundEvent, the handler getter, and the invoker type with its assembly.
		__md_methods = 
			"n_licenseFound:(Lcom/cyvaren/kmc/kui/uicontrols/LicenseFoundEvent;)V:GetLicenseFound_Lcom_cyvaren_kmc_kui_uicontrols_LicenseFoundEvent_Handler:Com.Cyvaren.Kmc.Kui.Uicontrols.ILicenseFoundListenerInvoker, CyvarenMobileSDK\n" +
			"";
		mono.android.Runtime.register ("Com.Cyvaren.Kmc.Kui.Uicontrols.ILicenseFoundListenerImplementor, CyvarenMobileSDK", LicenseFoundListenerImplementor.class, __md_methods);
	}


	public LicenseFoundListenerImplementor ()
	{
		super ();
		// The peer is activated without arguments, and only when this exact class is being built.
		if (getClass () == LicenseFoundListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Cyvaren.Kmc.Kui.Uicontrols.ILicenseFoundListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}


	public void licenseFound (com.cyvaren.kmc.kui.uicontrols.LicenseFoundEvent p0)
	{
		n_licenseFound (p0);
	}

	private native void n_licenseFound (com.cyvaren.kmc.kui.uicontrols.LicenseFoundEvent p0);

	/**
	 * Keeps each added object, duplicates included, until the whole list is cleared.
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
