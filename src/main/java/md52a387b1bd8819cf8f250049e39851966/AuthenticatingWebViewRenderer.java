/*
 * Java-side peer for a managed renderer type, extending a web view renderer. The static block
 * registers the class with the Mono runtime using an empty method list, so no Java callbacks are
 * routed to native code from this class. The three constructors mirror the Android view
 * constructors and activate the managed counterpart with a type signature that matches the
 * arguments. monodroidAddReference and monodroidClearReferences keep extra objects reachable from
 * this peer.
 */
package md52a387b1bd8819cf8f250049e39851966;

public class AuthenticatingWebViewRenderer
	extends md51558244f76c53b6aeda52c8a337f2c37.WebViewRenderer
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	// Registers this Java peer with the managed type in the Mono runtime
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("BankMobile.Shared.Droid.Renderers.AuthenticatingWebViewRenderer, BankMobile", AuthenticatingWebViewRenderer.class, __md_methods);
	}


	public AuthenticatingWebViewRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		// super runs first, so the Android view is fully constructed before its managed peer is
		// activated with the same arguments.
		super (context, attrs, defStyleAttr);
		// Subclasses activate their own managed peer
		if (getClass () == AuthenticatingWebViewRenderer.class)
			mono.android.TypeManager.Activate ("BankMobile.Shared.Droid.Renderers.AuthenticatingWebViewRenderer, BankMobile", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	public AuthenticatingWebViewRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		// The signature string lists the managed parameter types in argument order, separated by
		// colons, and must stay aligned with the Object array passed beside it.
		if (getClass () == AuthenticatingWebViewRenderer.class)
			mono.android.TypeManager.Activate ("BankMobile.Shared.Droid.Renderers.AuthenticatingWebViewRenderer, BankMobile", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public AuthenticatingWebViewRenderer (android.content.Context context)
	{
		super (context);
		if (getClass () == AuthenticatingWebViewRenderer.class)
			mono.android.TypeManager.Activate ("BankMobile.Shared.Droid.Renderers.AuthenticatingWebViewRenderer, BankMobile", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	/**
	 * Created on the first added reference; it stays null if nothing is ever added.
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
		// Clearing drops the held objects but keeps the list for reuse; a list that was never
		// created stays null.
		if (refList != null)
			refList.clear ();
	}
}
