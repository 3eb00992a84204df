/*
 * Relays cookie events from a Java CookieWatcher.Listener to a managed Mono peer. Loading the
 * class registers two native methods with mono.android.Runtime, and construction activates the
 * managed type. After that, cookie_added and cookie_removed pass their string arguments unchanged
 * to those native methods.
 */
package mono.com.tmobile.tmoid.sdk.impl.inbound.nal.webview;

public class CookieWatcher_ListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.valsaro.tmoid.sdk.impl.inbound.nal.webview.CookieWatcher.Listener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_cookie_added:(Ljava/lang/String;Ljava/lang/String;)V:GetCookie_added_Ljava_lang_String_Ljava_lang_String_Handler:Com.Tmobile.Tmoid.Sdk.Impl.Inbound.Nal.Webview.CookieWatcher/IListenerInvoker, BankMobile.TmoSdk\n" +
			"n_cookie_removed:(Ljava/lang/String;)V:GetCookie_removed_Ljava_lang_String_Handler:Com.Tmobile.Tmoid.Sdk.Impl.Inbound.Nal.Webview.CookieWatcher/IListenerInvoker, BankMobile.TmoSdk\n" +
			"";
		// Runs once per class load, so the method table is bound before any instance exists.
		mono.android.Runtime.register ("Com.Tmobile.Tmoid.Sdk.Impl.Inbound.Nal.Webview.CookieWatcher+IListenerImplementor, BankMobile.TmoSdk", CookieWatcher_ListenerImplementor.class, __md_methods);
	}


	public CookieWatcher_ListenerImplementor ()
	{
		super ();
		// A Java subclass fails this exact-class test and does not activate the managed type
		// through this constructor.
		if (getClass () == CookieWatcher_ListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Tmobile.Tmoid.Sdk.Impl.Inbound.Nal.Webview.CookieWatcher+IListenerImplementor, BankMobile.TmoSdk", "", this, new java.lang.Object[] {  });
	}


	public void cookie_added (java.lang.String p0, java.lang.String p1)
	{
		n_cookie_added (p0, p1);
	}

	private native void n_cookie_added (java.lang.String p0, java.lang.String p1);


	public void cookie_removed (java.lang.String p0)
	{
		n_cookie_removed (p0);
	}

	private native void n_cookie_removed (java.lang.String p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// The list is created on first use and keeps each added object reachable while this peer
		// is.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
