/*
 * Forwards the view tree's pre-draw callback to a managed object: loading the class registers the
 * native method table, the constructor binds the managed peer, and onPreDraw returns whatever that
 * peer returns.
 */
package md5ee5b60f064920f450f5349c9a8a74654;

public class OnPreDrawListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		android.view.ViewTreeObserver.OnPreDrawListener
{
	// Native callbacks registered with the Mono runtime
	public static final String __md_methods;
	static {
		// Entries read name:JNI signature:handler getter:invoker type, one per newline; "()Z" is a
		// no-argument method returning boolean.
		__md_methods = 
			"n_onPreDraw:()Z:GetOnPreDrawHandler:Android.Views.ViewTreeObserver/IOnPreDrawListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("BankMobile.Shared.Droid.Effects.OnPreDrawListener, BankMobile", OnPreDrawListener.class, __md_methods);
	}


	public OnPreDrawListener ()
	{
		super ();
		// Only an exact instance of this class activates a managed peer here, so a subclass
		// constructor skips this step.
		if (getClass () == OnPreDrawListener.class)
			mono.android.TypeManager.Activate ("BankMobile.Shared.Droid.Effects.OnPreDrawListener, BankMobile", "", this, new java.lang.Object[] {  });
	}


	public boolean onPreDraw ()
	{
		return n_onPreDraw ();
	}

	private native boolean n_onPreDraw ();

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
