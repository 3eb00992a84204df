/*
 * Relays write-to-file status events for app statistics from the Java listener into managed code.
 * Loading the class registers the native method, and constructing a direct instance activates its
 * managed counterpart. The reference list keeps reachable the Java objects that the counterpart
 * still uses.
 */
package mono.com.cyvaren.kmc.kut.utilities.appstats;

public class AppStatsWriteFileListenerImplementor
	implements
		mono.android.IGCUserPeer,
com.cyvaren.kmc.kut.utilities.appstats.AppStatsWriteFileListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The entry holds the Java name, the JNI signature, the managed handler getter and the
		// invoker type, separated by colons, and the event type is AppStatsWritetoFileEvent.
		__md_methods = 
			"n_writeFileStatusEvent:(Lcom/cyvaren/kmc/kut/utilities/appstats/AppStatsWritetoFileEvent;)V:GetWriteFileStatusEvent_Lcom_cyvaren_kmc_kut_utilities_appstats_AppStatsWritetoFileEvent_Handler:Com.Cyvaren.Kmc.Kut.Utilities.Appstats.IAppStatsWriteFileListenerInvoker, CyvarenMobileSDK\n" +
			"";
		mono.android.Runtime.register ("Com.Cyvaren.Kmc.Kut.Utilities.Appstats.IAppStatsWriteFileListenerImplementor, CyvarenMobileSDK", AppStatsWriteFileListenerImplementor.class, __md_methods);
	}


	public AppStatsWriteFileListenerImplementor ()
	{
		super ();
		if (getClass () == AppStatsWriteFileListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Cyvaren.Kmc.Kut.Utilities.Appstats.IAppStatsWriteFileListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}


	public void writeFileStatusEvent (com.cyvaren.kmc.kut.utilities.appstats.AppStatsWritetoFileEvent p0)
	{
		n_writeFileStatusEvent (p0);
	}

	private native void n_writeFileStatusEvent (com.cyvaren.kmc.kut.utilities.appstats.AppStatsWritetoFileEvent p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Called with no prior adds, this is a no-op because refList is still null.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
