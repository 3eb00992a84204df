/*
 * Adapts a two-argument completion callback, carrying a result object and an exception, to a
 * managed listener that is registered with the Mono runtime when this class loads.
 */
package mono.com.cyvaren.mobile.sdk.extract.id;

public class ICompletionListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.cyvaren.mobile.sdk.extract.id.ICompletionListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onComplete:(Ljava/lang/Object;Ljava/lang/Exception;)V:GetOnComplete_Ljava_lang_Object_Ljava_lang_Exception_Handler:Com.Cyvaren.Mobile.Sdk.Extract.ID.ICompletionListenerInvoker, CyvarenMobileSDK\n" +
			"";
		mono.android.Runtime.register ("Com.Cyvaren.Mobile.Sdk.Extract.ID.ICompletionListenerImplementor, CyvarenMobileSDK", ICompletionListenerImplementor.class, __md_methods);
	}


	public ICompletionListenerImplementor ()
	{
		super ();
		// A subclass bypasses activation here.
		if (getClass () == ICompletionListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Cyvaren.Mobile.Sdk.Extract.ID.ICompletionListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}

	public void onComplete (java.lang.Object p0, java.lang.Exception p1)
	{
		// Both arguments are forwarded unchanged, nulls included; the Java side does not decide
		// between success and failure.
		n_onComplete (p0, p1);
	}

	private native void n_onComplete (java.lang.Object p0, java.lang.Exception p1);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing before any add does nothing, and after a clear the list stays allocated for
		// reuse.
		if (refList != null)
			refList.clear ();
	}
}
