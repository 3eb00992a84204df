/*
 * Carries standard transaction callbacks from Java to managed handlers: address updates, card
 * updates, failure and success. The static block registers four native methods under one managed
 * implementor type before any instance is built. The constructor then links each exact instance to
 * its managed peer. Every listener method is a direct call to its native counterpart with the same
 * arguments, with no locking or queuing, so call order and thread are whatever the caller uses.
 * refList keeps objects reachable for the managed peer until cleared.
 */
package mono.com.samsung.android.sdk.samsungpay.v2.payment;


public class PaymentManager_TransactionInfoListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager.TransactionInfoListener
{
	public static final String __md_methods;
	static {
		// Entries are listed alphabetically by method name. n_onCardInfoUpdated here takes one
		// CardInfo and returns void, unlike the custom-sheet listener's form, which takes a
		// CardInfo plus a CustomSheet.
		__md_methods = 
			"n_onAddressUpdated:(Lcom/samsung/android/sdk/samsungpay/v2/payment/PaymentInfo;)V:GetOnAddressUpdated_Lcom_samsung_android_sdk_samsungpay_v2_payment_PaymentInfo_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.Payment.PaymentManager/ITransactionInfoListenerInvoker, SamsungPayBinding2\n" +
			"n_onCardInfoUpdated:(Lcom/samsung/android/sdk/samsungpay/v2/payment/CardInfo;)V:GetOnCardInfoUpdated_Lcom_samsung_android_sdk_samsungpay_v2_payment_CardInfo_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.Payment.PaymentManager/ITransactionInfoListenerInvoker, SamsungPayBinding2\n" +
			"n_onFailure:(ILandroid/os/Bundle;)V:GetOnFailure_ILandroid_os_Bundle_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.Payment.PaymentManager/ITransactionInfoListenerInvoker, SamsungPayBinding2\n" +
			"n_onSuccess:(Lcom/samsung/android/sdk/samsungpay/v2/payment/PaymentInfo;Ljava/lang/String;Landroid/os/Bundle;)V:GetOnSuccess_Lcom_samsung_android_sdk_samsungpay_v2_payment_PaymentInfo_Ljava_lang_String_Landroid_os_Bundle_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.Payment.PaymentManager/ITransactionInfoListenerInvoker, SamsungPayBinding2\n" +
			"";
		mono.android.Runtime.register ("Com.Samsung.Android.Sdk.Samsungpay.V2.Payment.PaymentManager+ITransactionInfoListenerImplementor, SamsungPayBinding2", PaymentManager_TransactionInfoListenerImplementor.class, __md_methods);
	}


	public PaymentManager_TransactionInfoListenerImplementor ()
	{
		super ();
		if (getClass () == PaymentManager_TransactionInfoListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Samsung.Android.Sdk.Samsungpay.V2.Payment.PaymentManager+ITransactionInfoListenerImplementor, SamsungPayBinding2", "", this, new java.lang.Object[] {  });
	}


	public void onAddressUpdated (com.samsung.android.sdk.samsungpay.v2.payment.PaymentInfo p0)
	{
		n_onAddressUpdated (p0);
	}

	private native void n_onAddressUpdated (com.samsung.android.sdk.samsungpay.v2.payment.PaymentInfo p0);


	public void onCardInfoUpdated (com.samsung.android.sdk.samsungpay.v2.payment.CardInfo p0)
	{
		n_onCardInfoUpdated (p0);
	}

	private native void n_onCardInfoUpdated (com.samsung.android.sdk.samsungpay.v2.payment.CardInfo p0);


	public void onFailure (int p0, android.os.Bundle p1)
	{
		// The int status code and the Bundle arrive unchecked, so a null Bundle reaches the
		// managed handler as null.
		n_onFailure (p0, p1);
	}

	private native void n_onFailure (int p0, android.os.Bundle p1);


	public void onSuccess (com.samsung.android.sdk.samsungpay.v2.payment.PaymentInfo p0, java.lang.String p1, android.os.Bundle p2)
	{
		n_onSuccess (p0, p1, p2);
	}

	private native void n_onSuccess (com.samsung.android.sdk.samsungpay.v2.payment.PaymentInfo p0, java.lang.String p1, android.os.Bundle p2);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Because creation is lazy, refList stays null until the first reference is added, which
		// is why both methods test it.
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
