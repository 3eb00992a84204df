/*
 * Java peer for a managed picker renderer built on ViewRenderer_2. Its registration carries an
 * empty method list, so no Java method of this class calls into native code; click handling sits
 * in the separate listener peer. The three constructors forward to the matching superclass
 * constructor and activate the managed type with a signature matching the arguments. The reference
 * list keeps objects reachable from this peer until cleared.
 */
package md52a387b1bd8819cf8f250049e39851966;

public class CustomPickerRenderer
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
		mono.android.Runtime.register ("BankMobile.Shared.Droid.Renderers.CustomPickerRenderer, BankMobile", CustomPickerRenderer.class, __md_methods);
	}


	public CustomPickerRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		// Superclass construction comes first so the view exists when its managed peer is
		// activated.
		super (context, attrs, defStyleAttr);
		// Subclasses activate their own managed peer
		if (getClass () == CustomPickerRenderer.class)
			mono.android.TypeManager.Activate ("BankMobile.Shared.Droid.Renderers.CustomPickerRenderer, BankMobile", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	public CustomPickerRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		// Two managed types in the signature match the two objects in the argument array; adding
		// an argument means changing both.
		if (getClass () == CustomPickerRenderer.class)
			mono.android.TypeManager.Activate ("BankMobile.Shared.Droid.Renderers.CustomPickerRenderer, BankMobile", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public CustomPickerRenderer (android.content.Context context)
	{
		super (context);
		if (getClass () == CustomPickerRenderer.class)
			mono.android.TypeManager.Activate ("BankMobile.Shared.Droid.Renderers.CustomPickerRenderer, BankMobile", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	/**
	 * Created on demand by the first added reference.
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
		// Guarded because clearing can arrive before any reference was added.
		if (refList != null)
			refList.clear ();
	}
}
