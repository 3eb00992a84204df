/*
 * Passes app-statistics threshold-reached events from Java into managed code. The static block
 * registers the single native method when the class loads, and the constructor activates a managed
 * peer only for exact instances of this class. thresholdReached forwards each event, and the add
 * and clear methods manage the objects this instance keeps reachable for its peer.
 */
package mono.com.cyvaren.kmc.kut.utilities.appstats;

public class AppstatsThresholdReachedListenerImplementor
	implements
		mono.android.IGCUserPeer,
com.cyvaren.kmc.kut.utilities.appstats.AppstatsThresholdReachedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_thresholdReached:(Lcom/cyvaren/kmc/kut/utilities/appstats/AppStatsThresholdReachedEvent;)V:GetThresholdReached_Lcom_cyvaren_kmc_kut_utilities_appstats_AppStatsThresholdReachedEvent_Handler:Com.Cyvaren.Kmc.Kut.Utilities.Appstats.IAppstatsThresholdReachedListenerInvoker, CyvarenMobileSDK\n" +
			"";
		mono.android.Runtime.register ("Com.Cyvaren.Kmc.Kut.Utilities.Appstats.IAppstatsThresholdReachedListenerImplementor, CyvarenMobileSDK", AppstatsThresholdReachedListenerImplementor.class, __md_methods);
	}


	public AppstatsThresholdReachedListenerImplementor ()
	{
		super ();
		// For a subclass, getClass() differs from this class, and the subclass then leaves
		// activation to its own constructor.
		if (getClass () == AppstatsThresholdReachedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Cyvaren.Kmc.Kut.Utilities.Appstats.IAppstatsThresholdReachedListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}


	public void thresholdReached (com.cyvaren.kmc.kut.utilities.appstats.AppStatsThresholdReachedEvent p0)
	{
		n_thresholdReached (p0);
	}

	/**
	 * This method has no Java body and is implemented in managed code through the registration
	 * above.
	 */
	private native void n_thresholdReached (com.cyvaren.kmc.kut.utilities.appstats.AppStatsThresholdReachedEvent p0);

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
