/*
 * Java peer of a managed WebViewClient nested type. The WebView calls the three overridden
 * callbacks, and each one forwards its arguments unchanged to a native method bound at
 * registration. shouldOverrideUrlLoading returns whatever the managed side decides. The
 * no-argument constructor activates the managed peer with an empty signature, and the reference
 * list keeps added objects reachable from this peer.
 */
package md52a387b1bd8819cf8f250049e39851966;

public class AuthenticatingWebViewRenderer_AuthenticatingWebViewClient
	extends android.webkit.WebViewClient
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	// Registers this Java peer and its native callbacks with the Mono runtime
	static {
		// Each newline-terminated entry has the form name:JNI signature:handler getter, and the
		// trailing empty string ends the list; every entry must match a native declaration below
		// exactly or binding fails.
		__md_methods = 
			"n_onReceivedHttpAuthRequest:(Landroid/webkit/WebView;Landroid/webkit/HttpAuthHandler;Ljava/lang/String;Ljava/lang/String;)V:GetOnReceivedHttpAuthRequest_Landroid_webkit_WebView_Landroid_webkit_HttpAuthHandler_Ljava_lang_String_Ljava_lang_String_Handler\n" +
			"n_onPageFinished:(Landroid/webkit/WebView;Ljava/lang/String;)V:GetOnPageFinished_Landroid_webkit_WebView_Ljava_lang_String_Handler\n" +
			"n_shouldOverrideUrlLoading:(Landroid/webkit/WebView;Landroid/webkit/WebResourceRequest;)Z:GetShouldOverrideUrlLoading_Landroid_webkit_WebView_Landroid_webkit_WebResourceRequest_Handler\n" +
			"";
		mono.android.Runtime.register ("BankMobile.Shared.Droid.Renderers.AuthenticatingWebViewRenderer+AuthenticatingWebViewClient, BankMobile", AuthenticatingWebViewRenderer_AuthenticatingWebViewClient.class, __md_methods);
	}


	/**
	 * With no constructor arguments, activation passes an empty signature and an empty argument
	 * array.
	 */
	public AuthenticatingWebViewRenderer_AuthenticatingWebViewClient ()
	{
		super ();
		// Subclasses activate their own managed peer
		if (getClass () == AuthenticatingWebViewRenderer_AuthenticatingWebViewClient.class)
			mono.android.TypeManager.Activate ("BankMobile.Shared.Droid.Renderers.AuthenticatingWebViewRenderer+AuthenticatingWebViewClient, BankMobile", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onReceivedHttpAuthRequest (android.webkit.WebView view, android.webkit.HttpAuthHandler handler, java.lang.String host, java.lang.String realm)
	{
		// Every argument is passed through unchanged, including the handler on which the request
		// is resolved.
		n_onReceivedHttpAuthRequest (view, handler, host, realm);
	}

	private native void n_onReceivedHttpAuthRequest (android.webkit.WebView view, android.webkit.HttpAuthHandler handler, java.lang.String host, java.lang.String realm);


	@Override
	public void onPageFinished (android.webkit.WebView view, java.lang.String url)
	{
		// Called by the WebView when a page finishes loading; the URL is forwarded as received.
		n_onPageFinished (view, url);
	}

	private native void n_onPageFinished (android.webkit.WebView view, java.lang.String url);


	@Override
	public boolean shouldOverrideUrlLoading (android.webkit.WebView view, android.webkit.WebResourceRequest request)
	{
		// Per the WebViewClient contract, true stops the WebView from loading the URL itself and
		// false lets loading continue.
		return n_shouldOverrideUrlLoading (view, request);
	}

	/**
	 * Only the WebResourceRequest overload is overridden, and its JNI signature in the method list
	 * ends in Z for the boolean result.
	 */
	private native boolean n_shouldOverrideUrlLoading (android.webkit.WebView view, android.webkit.WebResourceRequest request);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is allocated on first use, so a peer that never receives a reference never
		// holds one.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// A null check is needed because clearing may come before any reference was added.
		if (refList != null)
			refList.clear ();
	}
}
