/*
 * An Application class whose setup hands the app to the Mono runtime. The constructor registers
 * the context, and onCreate loads the runtime before the inherited startup runs. A reference list
 * keeps Java objects reachable until it is cleared.
 */
package md5702c4e6f49b399d530966a331ed5c70c;


public class DroidApp
	extends md5ac3ee8fc6c360d503ebc23d1753a0dfa.DroidAppBase
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
	}

	public DroidApp ()
	{
		// DroidAppBase's constructor has already run by this point, so setContext is called twice
		// for each DroidApp, first by the base and then here.
		mono.MonoPackageManager.setContext (this);
	}

	// Loads the runtime and registers the Application-level peers before anything else runs
	@Override
	public void onCreate ()
	{
		// The APK's sourceDir is the only path passed, and loading happens before super.onCreate,
		// so the runtime is up before the inherited onCreate runs.
		mono.MonoPackageManager.LoadApplication (this, getApplicationInfo (), new String[] { getApplicationInfo ().sourceDir });
		super.onCreate ();
	}

	/**
	 * Created on the first add and holds strong references to the added objects; clearing it
	 * empties the list but keeps it allocated.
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
