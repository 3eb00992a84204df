/*
 * Delivers ID extraction outcomes, an IIdExtractionResult plus an AggregateException, to managed
 * code. The static block binds the one native method by its JNI signature, and the constructor
 * creates a managed counterpart for exact instances. onExtractionComplete hands both values to
 * that native method.
 */
package mono.com.cyvaren.mobile.sdk.extract.id;

public class IIdExtractionListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.cyvaren.mobile.sdk.extract.id.IIdExtractionListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The signature encodes both parameter types, so renaming or reordering them in the Java
		// method without updating this record would break the native binding.
		__md_methods = 
			"n_onExtractionComplete:(Lcom/cyvaren/mobile/sdk/extract/id/IIdExtractionResult;Lcom/cyvaren/mobile/sdk/extract/id/AggregateException;)V:GetOnExtractionComplete_Lcom_cyvaren_mobile_sdk_extract_id_IIdExtractionResult_Lcom_cyvaren_mobile_sdk_extract_id_AggregateException_Handler:Com.Cyvaren.Mobile.Sdk.Extract.ID.IIdExtractionListenerInvoker, CyvarenMobileSDK\n" +
			"";
		mono.android.Runtime.register ("Com.Cyvaren.Mobile.Sdk.Extract.ID.IIdExtractionListenerImplementor, CyvarenMobileSDK", IIdExtractionListenerImplementor.class, __md_methods);
	}


	public IIdExtractionListenerImplementor ()
	{
		super ();
		if (getClass () == IIdExtractionListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Cyvaren.Mobile.Sdk.Extract.ID.IIdExtractionListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}

	public void onExtractionComplete (com.cyvaren.mobile.sdk.extract.id.IIdExtractionResult p0, com.cyvaren.mobile.sdk.extract.id.AggregateException p1)
	{
		n_onExtractionComplete (p0, p1);
	}

	private native void n_onExtractionComplete (com.cyvaren.mobile.sdk.extract.id.IIdExtractionResult p0, com.cyvaren.mobile.sdk.extract.id.AggregateException p1);

	/**
	 * Holds Java objects that the managed peer needs kept alive; it stays null until the first
	 * monodroidAddReference call.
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
