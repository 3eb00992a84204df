/*
 * Passes payment status callbacks from Java into managed code: onSuccess forwards a PaymentInfo
 * and a string, onFailure an int code and a string, each to a native method bound to a managed
 * handler through the table registered in the static block. The constructor activates the managed
 * peer, and refList holds any objects added for it.
 */
package mono.com.samsung.android.sdk.samsungpay.payment;

public class PaymentManager_StatusListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.samsung.android.sdk.samsungpay.payment.PaymentManager.StatusListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onFailure:(ILjava/lang/String;)V:GetOnFailure_ILjava_lang_String_Handler:Com.Samsung.Android.Sdk.Samsungpay.Payment.PaymentManager/IStatusListenerInvoker, SamsungPayBinding2\n" +
			"n_onSuccess:(Lcom/samsung/android/sdk/samsungpay/payment/PaymentInfo;Ljava/lang/String;)V:GetOnSuccess_Lcom_samsung_android_sdk_samsungpay_payment_PaymentInfo_Ljava_lang_String_Handler:Com.Samsung.Android.Sdk.Samsungpay.Payment.PaymentManager/IStatusListenerInvoker, SamsungPayBinding2\n" +
			"";
		// Registration runs once at class initialisation, before any constructor or callback on
		// this class can run.
		mono.android.Runtime.register ("Com.Samsung.Android.Sdk.Samsungpay.Payment.PaymentManager+IStatusListenerImplementor, SamsungPayBinding2", PaymentManager_StatusListenerImplementor.class, __md_methods);
	}
	
	
	public PaymentManager_StatusListenerImplementor ()
	{
		super ();
		if (getClass () == PaymentManager_StatusListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Samsung.Android.Sdk.Samsungpay.Payment.PaymentManager+IStatusListenerImplementor, SamsungPayBinding2", "", this, new java.lang.Object[] {  });
	}
	
	public void onFailure (int p0, java.lang.String p1)
	{
		n_onFailure (p0, p1);
	}
	
	private native void n_onFailure (int p0, java.lang.String p1);
	
	public void onSuccess (com.samsung.android.sdk.samsungpay.payment.PaymentInfo p0, java.lang.String p1)
	{
		n_onSuccess (p0, p1);
	}
	
	private native void n_onSuccess (com.samsung.android.sdk.samsungpay.payment.PaymentInfo p0, java.lang.String p1);
	
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	/**
	 * Clearing empties the list but keeps it allocated; with no list yet, nothing happens.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
