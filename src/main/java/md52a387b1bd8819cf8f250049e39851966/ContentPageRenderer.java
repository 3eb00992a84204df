/*
 * Java peer for a managed page renderer built on the base page renderer. The static block ties the
 * class to its managed type without listing any native methods, so all behaviour comes from the
 * superclass. The three constructors mirror the standard Android view constructors and each
 * activates the managed peer with a signature matching its argument list. Added references are
 * kept in a lazily created list until the runtime clears them.
 */
package md52a387b1bd8819cf8f250049e39851966;

public class ContentPageRenderer
	extends md51558244f76c53b6aeda52c8a337f2c37.PageRenderer
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	// Registers this Java peer with the managed type in the Mono runtime
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("BankMobile.Shared.Droid.Renderers.ContentPageRenderer, BankMobile", ContentPageRenderer.class, __md_methods);
	}


	public ContentPageRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		// The base page renderer is initialised before activation, so the managed peer sees a
		// constructed view.
		super (context, attrs, defStyleAttr);
		// Subclasses activate their own managed peer
		if (getClass () == ContentPageRenderer.class)
			mono.android.TypeManager.Activate ("BankMobile.Shared.Droid.Renderers.ContentPageRenderer, BankMobile", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	public ContentPageRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		// The signature names two managed types separated by a colon, one for each element of the
		// argument array.
		if (getClass () == ContentPageRenderer.class)
			mono.android.TypeManager.Activate ("BankMobile.Shared.Droid.Renderers.ContentPageRenderer, BankMobile", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public ContentPageRenderer (android.content.Context context)
	{
		super (context);
		if (getClass () == ContentPageRenderer.class)
			mono.android.TypeManager.Activate ("BankMobile.Shared.Droid.Renderers.ContentPageRenderer, BankMobile", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	/**
	 * Allocated lazily; a peer that is never given a reference keeps this null.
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
		// Leaves the list allocated but empty, so later additions reuse it.
		if (refList != null)
			refList.clear ();
	}
}
