/*
 * Lets managed code act as a volume-license listener. The Java licensing code calls
 * licenseOperationFailed or licenseOperationSucceeded, and each call is forwarded through its own
 * native method to the managed implementation. Both native methods are registered together when
 * the class loads, and the constructor pairs each new instance with a managed object.
 */
package mono.com.cyvaren.kmc.kut.utilities;

public class Licensing_VolumeLicenseEventListenerImplementor
	implements
		mono.android.IGCUserPeer,
com.cyvaren.kmc.kut.utilities.Licensing.VolumeLicenseEventListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// There are two entries, one per callback. The $ in each JNI signature marks a nested
		// class, while the managed type names here use / and + for nesting.
		__md_methods = 
			"n_licenseOperationFailed:(Lcom/cyvaren/kmc/kut/utilities/Licensing$VolumeLicenseFailureData;)V:GetLicenseOperationFailed_Lcom_cyvaren_kmc_kut_utilities_Licensing_VolumeLicenseFailureData_Handler:Com.Cyvaren.Kmc.Kut.Utilities.Licensing/IVolumeLicenseEventListenerInvoker, CyvarenMobileSDK\n" +
			"n_licenseOperationSucceeded:(Lcom/cyvaren/kmc/kut/utilities/Licensing$VolumeLicenseResultData;)V:GetLicenseOperationSucceeded_Lcom_cyvaren_kmc_kut_utilities_Licensing_VolumeLicenseResultData_Handler:Com.Cyvaren.Kmc.Kut.Utilities.Licensing/IVolumeLicenseEventListenerInvoker, CyvarenMobileSDK\n" +
			"";
		mono.android.Runtime.register ("Com.Cyvaren.Kmc.Kut.Utilities.Licensing+IVolumeLicenseEventListenerImplementor, CyvarenMobileSDK", Licensing_VolumeLicenseEventListenerImplementor.class, __md_methods);
	}


	public Licensing_VolumeLicenseEventListenerImplementor ()
	{
		super ();
		if (getClass () == Licensing_VolumeLicenseEventListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Cyvaren.Kmc.Kut.Utilities.Licensing+IVolumeLicenseEventListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Failure and success go to separate native methods, so each one reaches its own managed
	 * handler.
	 */
	public void licenseOperationFailed (com.cyvaren.kmc.kut.utilities.Licensing.VolumeLicenseFailureData p0)
	{
		n_licenseOperationFailed (p0);
	}

	private native void n_licenseOperationFailed (com.cyvaren.kmc.kut.utilities.Licensing.VolumeLicenseFailureData p0);


	public void licenseOperationSucceeded (com.cyvaren.kmc.kut.utilities.Licensing.VolumeLicenseResultData p0)
	{
		n_licenseOperationSucceeded (p0);
	}

	private native void n_licenseOperationSucceeded (com.cyvaren.kmc.kut.utilities.Licensing.VolumeLicenseResultData p0);

	/**
	 * This list is held only to keep the added objects reachable from Java, and nothing in this
	 * class reads them.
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
