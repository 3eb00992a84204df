/*
 * Carries app-statistics export status events from Java to managed code through one native
 * callback. The static block registers the class on load, and that must happen before the callback
 * can reach its managed handler.
 */
package mono.com.cyvaren.kmc.kut.utilities.appstats;

public class AppStatsExportListenerImplementor
	implements
		mono.android.IGCUserPeer,
com.cyvaren.kmc.kut.utilities.appstats.AppStatsExportListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_exportStatusEvent:(Lcom/cyvaren/kmc/kut/utilities/appstats/AppStatsExportEvent;)V:GetExportStatusEvent_Lcom_cyvaren_kmc_kut_utilities_appstats_AppStatsExportEvent_Handler:Com.Cyvaren.Kmc.Kut.Utilities.Appstats.IAppStatsExportListenerInvoker, CyvarenMobileSDK\n" +
			"";
		mono.android.Runtime.register ("Com.Cyvaren.Kmc.Kut.Utilities.Appstats.IAppStatsExportListenerImplementor, CyvarenMobileSDK", AppStatsExportListenerImplementor.class, __md_methods);
	}


	public AppStatsExportListenerImplementor ()
	{
		super ();
		if (getClass () == AppStatsExportListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Cyvaren.Kmc.Kut.Utilities.Appstats.IAppStatsExportListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}


	public void exportStatusEvent (com.cyvaren.kmc.kut.utilities.appstats.AppStatsExportEvent p0)
	{
		// This method only delegates and does no checking or filtering of the event.
		n_exportStatusEvent (p0);
	}

	private native void n_exportStatusEvent (com.cyvaren.kmc.kut.utilities.appstats.AppStatsExportEvent p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps it allocated. Before any add the list is null, and the call does
	 * nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
