/*
 * Carries session state change events from Java into a managed .NET listener.
 * kfsSessionStateChanged does no work of its own and forwards its argument to
 * n_kfsSessionStateChanged, whose handler the static block registers for the managed implementor
 * type.
 */
package mono.com.cyvaren.kmc.klo.logistics;


public class KfsSessionStateEventListenerImplementor
	implements
		com.cyvaren.kmc.klo.logistics.KfsSessionStateEventListener,
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the native callback handlers with the Mono runtime.
	static {
		// Each entry has the form name:signature:handler getter:invoker type, assembly, ended by a
		// newline. Only one entry is listed, so this is the only native method registered.
		__md_methods = 
			"n_kfsSessionStateChanged:(Lcom/cyvaren/kmc/klo/logistics/KfsSessionStateEvent;)V:GetKfsSessionStateChanged_Lcom_cyvaren_kmc_klo_logistics_KfsSessionStateEvent_Handler:Com.Cyvaren.Kmc.Klo.Logistics.IKfsSessionStateEventListenerInvoker, CyvarenMobileSDK\n" +
			"";
		mono.android.Runtime.register ("Com.Cyvaren.Kmc.Klo.Logistics.IKfsSessionStateEventListenerImplementor, CyvarenMobileSDK", KfsSessionStateEventListenerImplementor.class, __md_methods);
	}


	public KfsSessionStateEventListenerImplementor ()
	{
		super ();
		// Activation runs only when the object is exactly this class; with an empty signature
		// string and no arguments, the managed peer is built through its parameterless
		// constructor.
		if (getClass () == KfsSessionStateEventListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Cyvaren.Kmc.Klo.Logistics.IKfsSessionStateEventListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}


	public void kfsSessionStateChanged (com.cyvaren.kmc.klo.logistics.KfsSessionStateEvent p0)
	{
		n_kfsSessionStateChanged (p0);
	}

	private native void n_kfsSessionStateChanged (com.cyvaren.kmc.klo.logistics.KfsSessionStateEvent p0);

	/**
	 * Strong references for objects the managed side keeps; clearing empties the list but keeps it
	 * allocated for later adds.
	 */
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
