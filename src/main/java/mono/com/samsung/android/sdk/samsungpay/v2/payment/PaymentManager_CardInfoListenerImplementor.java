/*
 * Passes card-list query results from Java to managed code. The static block registers onFailure
 * and onResult, and the constructor links each instance to its managed peer. After that, every
 * call on an instance goes straight to a native method. The list reaches managed code untyped, as
 * a raw java.util.List.
 */
package mono.com.samsung.android.sdk.samsungpay.v2.payment;


public class PaymentManager_CardInfoListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager.CardInfoListener
{
	public static final String __md_methods;
	static {
		// The invoker type is written with a slash for the nested PaymentManager interface, while
		// the registered type name uses a plus sign.
		__md_methods = 
			"n_onFailure:(ILandroid/os/Bundle;)V:GetOnFailure_ILandroid_os_Bundle_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.Payment.PaymentManager/ICardInfoListenerInvoker, SamsungPayBinding2\n" +
			"n_onResult:(Ljava/util/List;)V:GetOnResult_Ljava_util_List_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.Payment.PaymentManager/ICardInfoListenerInvoker, SamsungPayBinding2\n" +
			"";
		mono.android.Runtime.register ("Com.Samsung.Android.Sdk.Samsungpay.V2.Payment.PaymentManager+ICardInfoListenerImplementor, SamsungPayBinding2", PaymentManager_CardInfoListenerImplementor.class, __md_methods);
	}


	public PaymentManager_CardInfoListenerImplementor ()
	{
		super ();
		if (getClass () == PaymentManager_CardInfoListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Samsung.Android.Sdk.Samsungpay.V2.Payment.PaymentManager+ICardInfoListenerImplementor, SamsungPayBinding2", "", this, new java.lang.Object[] {  });
	}


	public void onFailure (int p0, android.os.Bundle p1)
	{
		n_onFailure (p0, p1);
	}

	private native void n_onFailure (int p0, android.os.Bundle p1);


	public void onResult (java.util.List p0)
	{
		n_onResult (p0);
	}

	private native void n_onResult (java.util.List p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing empties the list but keeps it, and before any reference is added this does
		// nothing.
		if (refList != null)
			refList.clear ();
	}
}
