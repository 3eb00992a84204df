/*
 * Passes card-list results into managed code: onSuccess forwards the received List, onFail an int
 * code and a Bundle, each to a native method bound to a managed handler by the table registered
 * when the class loads. The constructor activates the managed peer, and refList keeps added
 * objects reachable.
 */
package mono.com.samsung.android.sdk.samsungpay.v2.card;

public class GetCardListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.samsung.android.sdk.samsungpay.v2.card.GetCardListener
{
	public static final String __md_methods;
	static {
		// The success entry's signature takes a raw java.util.List, matching the untyped parameter
		// of the native declaration below.
		__md_methods = 
			"n_onFail:(ILandroid/os/Bundle;)V:GetOnFail_ILandroid_os_Bundle_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.Card.IGetCardListenerInvoker, SamsungPayBinding2\n" +
			"n_onSuccess:(Ljava/util/List;)V:GetOnSuccess_Ljava_util_List_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.Card.IGetCardListenerInvoker, SamsungPayBinding2\n" +
			"";
		mono.android.Runtime.register ("Com.Samsung.Android.Sdk.Samsungpay.V2.Card.IGetCardListenerImplementor, SamsungPayBinding2", GetCardListenerImplementor.class, __md_methods);
	}
	
	
	public GetCardListenerImplementor ()
	{
		super ();
		if (getClass () == GetCardListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Samsung.Android.Sdk.Samsungpay.V2.Card.IGetCardListenerImplementor, SamsungPayBinding2", "", this, new java.lang.Object[] {  });
	}
	
	public void onFail (int p0, android.os.Bundle p1)
	{
		n_onFail (p0, p1);
	}
	
	private native void n_onFail (int p0, android.os.Bundle p1);
	
	public void onSuccess (java.util.List p0)
	{
		n_onSuccess (p0);
	}
	
	private native void n_onSuccess (java.util.List p0);
	
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	public void monodroidClearReferences ()
	{
		// The list object survives clearing, so later additions reuse it rather than allocating
		// again.
		if (refList != null)
			refList.clear ();
	}
}
