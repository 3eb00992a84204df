// Stand-in for the Java peer of MvvmCross's MvxAndroidApplication (MvvmCross is a NuGet package, not
// part of this project): an android.app.Application peer with no callbacks of its own.
package md581583bafa7d5f44c2120ea906811d5e2;


public class MvxAndroidApplication
	extends android.app.Application
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
	}

	public MvxAndroidApplication ()
	{
		mono.MonoPackageManager.setContext (this);
	}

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
