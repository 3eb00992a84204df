/*
 * Passes card-information callbacks from Java into managed code: onResult and onFailure hand their
 * arguments unchanged to native methods, which the runtime binds to managed handlers using the
 * table the static block registers. The constructor ties each instance to its managed peer, and
 * refList keeps added objects reachable.
 */
package mono.com.samsung.android.sdk.samsungpay.payment;

public class PaymentManager_CardInfoListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.samsung.android.sdk.samsungpay.payment.PaymentManager.CardInfoListener
{
	public static final String __md_methods;
	static {
		// Each newline-ended entry names a native method, its JNI signature, the managed handler
		// and the invoker type; the closing empty string just ends the concatenation.
		__md_methods = 
			"n_onFailure:(ILjava/lang/String;)V:GetOnFailure_ILjava_lang_String_Handler:Com.Samsung.Android.Sdk.Samsungpay.Payment.PaymentManager/ICardInfoListenerInvoker, SamsungPayBinding2\n" +
			"n_onResult:(Ljava/util/List;)V:GetOnResult_Ljava_util_List_Handler:Com.Samsung.Android.Sdk.Samsungpay.Payment.PaymentManager/ICardInfoListenerInvoker, SamsungPayBinding2\n" +
			"";
		mono.android.Runtime.register ("Com.Samsung.Android.Sdk.Samsungpay.Payment.PaymentManager+ICardInfoListenerImplementor, SamsungPayBinding2", PaymentManager_CardInfoListenerImplementor.class, __md_methods);
	}
	
	
	public PaymentManager_CardInfoListenerImplementor ()
	{
		super ();
		// Only an instance of exactly this class is activated here with this type name; a subclass
		// instance skips the call.
		if (getClass () == PaymentManager_CardInfoListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Samsung.Android.Sdk.Samsungpay.Payment.PaymentManager+ICardInfoListenerImplementor, SamsungPayBinding2", "", this, new java.lang.Object[] {  });
	}
	
	public void onFailure (int p0, java.lang.String p1)
	{
		n_onFailure (p0, p1);
	}
	
	private native void n_onFailure (int p0, java.lang.String p1);
	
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
		if (refList != null)
			refList.clear ();
	}
}
