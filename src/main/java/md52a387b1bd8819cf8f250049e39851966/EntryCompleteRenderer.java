/*
 * Java peer for a managed entry renderer extending the base entry renderer. The static block
 * registers the type with an empty method list, so this class adds no native callbacks and relies
 * on the superclass for behaviour. Each of the three constructors mirrors an Android view
 * constructor and activates the managed peer with a signature listing its argument types.
 * monodroidAddReference and monodroidClearReferences manage a list that keeps added objects
 * reachable from this peer.
 */
package md52a387b1bd8819cf8f250049e39851966;

public class EntryCompleteRenderer
	extends md51558244f76c53b6aeda52c8a337f2c37.EntryRenderer
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	// Registers this Java peer with the managed type in the Mono runtime
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("BankMobile.Shared.Droid.Renderers.EntryCompleteRenderer, BankMobile", EntryCompleteRenderer.class, __md_methods);
	}


	public EntryCompleteRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		// Calling super first ensures the entry view is initialised before the managed peer is
		// attached.
		super (context, attrs, defStyleAttr);
		// Subclasses activate their own managed peer
		if (getClass () == EntryCompleteRenderer.class)
			mono.android.TypeManager.Activate ("BankMobile.Shared.Droid.Renderers.EntryCompleteRenderer, BankMobile", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	public EntryCompleteRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		// The signature string and argument array must agree in count and order: here Context,
		// then IAttributeSet.
		if (getClass () == EntryCompleteRenderer.class)
			mono.android.TypeManager.Activate ("BankMobile.Shared.Droid.Renderers.EntryCompleteRenderer, BankMobile", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public EntryCompleteRenderer (android.content.Context context)
	{
		super (context);
		if (getClass () == EntryCompleteRenderer.class)
			mono.android.TypeManager.Activate ("BankMobile.Shared.Droid.Renderers.EntryCompleteRenderer, BankMobile", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	/**
	 * Remains null until the first reference is added.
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
		// Only empties an existing list; no list is created just to be cleared.
		if (refList != null)
			refList.clear ();
	}
}
