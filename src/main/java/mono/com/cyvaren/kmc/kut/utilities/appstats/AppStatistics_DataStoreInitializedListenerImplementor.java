/*
 * Forwards the data-store-initialized notification, which carries a single String, from Java into
 * managed code. Registration at class load links the native method, and the constructor activates
 * the managed peer for direct instances.
 */
package mono.com.cyvaren.kmc.kut.utilities.appstats;

public class AppStatistics_DataStoreInitializedListenerImplementor
	implements
		mono.android.IGCUserPeer,
com.cyvaren.kmc.kut.utilities.appstats.AppStatistics.DataStoreInitializedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_dataStoreInitialized:(Ljava/lang/String;)V:GetDataStoreInitialized_Ljava_lang_String_Handler:Com.Cyvaren.Kmc.Kut.Utilities.Appstats.AppStatistics/IDataStoreInitializedListenerInvoker, CyvarenMobileSDK\n" +
			"";
		mono.android.Runtime.register ("Com.Cyvaren.Kmc.Kut.Utilities.Appstats.AppStatistics+IDataStoreInitializedListenerImplementor, CyvarenMobileSDK", AppStatistics_DataStoreInitializedListenerImplementor.class, __md_methods);
	}


	/**
	 * Activation passes an empty signature and no arguments, which matches this no-argument
	 * constructor.
	 */
	public AppStatistics_DataStoreInitializedListenerImplementor ()
	{
		super ();
		if (getClass () == AppStatistics_DataStoreInitializedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Cyvaren.Kmc.Kut.Utilities.Appstats.AppStatistics+IDataStoreInitializedListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}


	public void dataStoreInitialized (java.lang.String p0)
	{
		n_dataStoreInitialized (p0);
	}

	private native void n_dataStoreInitialized (java.lang.String p0);

	private java.util.ArrayList refList;
	/**
	 * The list is created on first use, so an instance that never receives a reference allocates
	 * nothing, and duplicates and null are kept as added.
	 */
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
