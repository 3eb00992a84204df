/*
 * Relays document-type result events to a managed .NET type. kfsDocumentTypeResultReady passes its
 * event, null included, straight to a native method that is bound when the class loads. The
 * constructor creates the managed peer, and refList pins the Java objects that peer needs.
 */
package mono.com.cyvaren.kmc.klo.logistics;


public class KfsDocTypeResultEventListenerImplementor
	implements
		com.cyvaren.kmc.klo.logistics.KfsDocTypeResultEventListener,
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the native callback handlers with the Mono runtime.
	static {
		// One colon-separated entry: the native name, a JNI signature taking a
		// KfsDocTypeResultEvent and returning void, the handler getter, and the invoker type with
		// its assembly. The empty string ends the list.
		__md_methods = 
			"n_kfsDocumentTypeResultReady:(Lcom/cyvaren/kmc/klo/logistics/KfsDocTypeResultEvent;)V:GetKfsDocumentTypeResultReady_Lcom_cyvaren_kmc_klo_logistics_KfsDocTypeResultEvent_Handler:Com.Cyvaren.Kmc.Klo.Logistics.IKfsDocTypeResultEventListenerInvoker, CyvarenMobileSDK\n" +
			"";
		mono.android.Runtime.register ("Com.Cyvaren.Kmc.Klo.Logistics.IKfsDocTypeResultEventListenerImplementor, CyvarenMobileSDK", KfsDocTypeResultEventListenerImplementor.class, __md_methods);
	}


	public KfsDocTypeResultEventListenerImplementor ()
	{
		super ();
		// The exact-class check keeps subclasses from activating the managed peer here; this class
		// activates it with no constructor arguments.
		if (getClass () == KfsDocTypeResultEventListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Cyvaren.Kmc.Klo.Logistics.IKfsDocTypeResultEventListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}


	public void kfsDocumentTypeResultReady (com.cyvaren.kmc.klo.logistics.KfsDocTypeResultEvent p0)
	{
		n_kfsDocumentTypeResultReady (p0);
	}

	private native void n_kfsDocumentTypeResultReady (com.cyvaren.kmc.klo.logistics.KfsDocTypeResultEvent p0);

	/**
	 * Created lazily on the first monodroidAddReference call, so clearing before any add does
	 * nothing.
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
