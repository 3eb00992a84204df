/*
 * Click listener peer: Android calls onClick, which forwards the view to a native method bound to
 * managed code when the class registers with the Mono runtime. Because the callback comes from an
 * Android interface rather than a superclass, the method list entry also names the managed invoker
 * type for OnClickListener. Construction activates the managed peer with no arguments.
 */
package md52a387b1bd8819cf8f250049e39851966;

public class CustomPickerRenderer_PickerListener
	extends java.lang.Object
	implements
		android.view.View.OnClickListener,
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	// Registers this Java peer and its native callbacks with the Mono runtime
	static {
		// The fourth colon-separated field names the managed interface invoker; the trailing empty
		// string ends the list.
		__md_methods = 
			"n_onClick:(Landroid/view/View;)V:GetOnClick_Landroid_view_View_Handler:Android.Views.View/IOnClickListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("BankMobile.Shared.Droid.Renderers.CustomPickerRenderer+PickerListener, BankMobile", CustomPickerRenderer_PickerListener.class, __md_methods);
	}


	public CustomPickerRenderer_PickerListener ()
	{
		super ();
		// Subclasses activate their own managed peer
		if (getClass () == CustomPickerRenderer_PickerListener.class)
			mono.android.TypeManager.Activate ("BankMobile.Shared.Droid.Renderers.CustomPickerRenderer+PickerListener, BankMobile", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onClick (android.view.View view)
	{
		// The view is passed through unchanged; what a click does is decided on the managed side.
		n_onClick (view);
	}

	private native void n_onClick (android.view.View view);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Lazily created, so listeners that are never given references hold no list.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
