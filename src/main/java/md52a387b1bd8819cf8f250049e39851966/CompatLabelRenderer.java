/*
 * Java peer for a managed label renderer built on ViewRenderer_2. Registration passes an empty
 * method list, so this class routes no callbacks of its own to native code and only links its type
 * to the managed one. Each of the three constructors calls the matching superclass constructor and
 * then activates the managed peer with a signature describing those arguments. The reference list
 * holds objects the runtime asks this peer to keep reachable.
 */
package md52a387b1bd8819cf8f250049e39851966;

public class CompatLabelRenderer
	extends md51558244f76c53b6aeda52c8a337f2c37.ViewRenderer_2
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	// Registers this Java peer with the managed type in the Mono runtime
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("BankMobile.Shared.Droid.Renderers.CompatLabelRenderer, BankMobile", CompatLabelRenderer.class, __md_methods);
	}


	public CompatLabelRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		// The superclass constructor must run first, so the view is built before the managed
		// counterpart is attached.
		super (context, attrs, defStyleAttr);
		// Subclasses activate their own managed peer
		if (getClass () == CompatLabelRenderer.class)
			mono.android.TypeManager.Activate ("BankMobile.Shared.Droid.Renderers.CompatLabelRenderer, BankMobile", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	public CompatLabelRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		// This two-argument form sends only the Context and IAttributeSet types, matching the
		// two-element argument array.
		if (getClass () == CompatLabelRenderer.class)
			mono.android.TypeManager.Activate ("BankMobile.Shared.Droid.Renderers.CompatLabelRenderer, BankMobile", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public CompatLabelRenderer (android.content.Context context)
	{
		super (context);
		if (getClass () == CompatLabelRenderer.class)
			mono.android.TypeManager.Activate ("BankMobile.Shared.Droid.Renderers.CompatLabelRenderer, BankMobile", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	/**
	 * Stays null until monodroidAddReference is first called.
	 */
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Skips clearing when no list was ever created.
		if (refList != null)
			refList.clear ();
	}
}
