/*
 * Base Application for DroidApp, extending MvxAndroidApplication. It hands itself to the Mono
 * runtime when constructed and keeps its own list of objects kept reachable for the runtime.
 */
package md5ac3ee8fc6c360d503ebc23d1753a0dfa;


public class DroidAppBase
	extends md581583bafa7d5f44c2120ea906811d5e2.MvxAndroidApplication
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
	}

	public DroidAppBase ()
	{
		mono.MonoPackageManager.setContext (this);
	}

	/**
	 * Separate from DroidApp's list of the same name. It is created lazily and emptied, not
	 * discarded, by monodroidClearReferences.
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
