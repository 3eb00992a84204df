/*
 * Routes custom-sheet transaction callbacks from Java into managed code. The static block
 * registers three native callbacks under one managed implementor type: card-info updates, failure
 * and success. The constructor activates a managed peer for exact instances. Each public method
 * forwards its arguments in the same order to its native twin, so the managed handler sees exactly
 * what the caller passed. refList and its two methods hold and release references on behalf of the
 * managed side.
 */
package mono.com.samsung.android.sdk.samsungpay.v2.payment;


public class PaymentManager_CustomSheetTransactionInfoListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager.CustomSheetTransactionInfoListener
{
	public static final String __md_methods;
	static {
		// The onSuccess signature ending in Ljava/lang/String;Landroid/os/Bundle;)V lists three
		// object arguments in call order and a void return, matching n_onSuccess below.
		__md_methods = 
			"n_onCardInfoUpdated:(Lcom/samsung/android/sdk/samsungpay/v2/payment/CardInfo;Lcom/samsung/android/sdk/samsungpay/v2/payment/sheet/CustomSheet;)V:GetOnCardInfoUpdated_Lcom_samsung_android_sdk_samsungpay_v2_payment_CardInfo_Lcom_samsung_android_sdk_samsungpay_v2_payment_sheet_CustomSheet_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.Payment.PaymentManager/ICustomSheetTransactionInfoListenerInvoker, SamsungPayBinding2\n" +
			"n_onFailure:(ILandroid/os/Bundle;)V:GetOnFailure_ILandroid_os_Bundle_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.Payment.PaymentManager/ICustomSheetTransactionInfoListenerInvoker, SamsungPayBinding2\n" +
			"n_onSuccess:(Lcom/samsung/android/sdk/samsungpay/v2/payment/CustomSheetPaymentInfo;Ljava/lang/String;Landroid/os/Bundle;)V:GetOnSuccess_Lcom_samsung_android_sdk_samsungpay_v2_payment_CustomSheetPaymentInfo_Ljava_lang_String_Landroid_os_Bundle_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.Payment.PaymentManager/ICustomSheetTransactionInfoListenerInvoker, SamsungPayBinding2\n" +
			"";
		mono.android.Runtime.register ("Com.Samsung.Android.Sdk.Samsungpay.V2.Payment.PaymentManager+ICustomSheetTransactionInfoListenerImplementor, SamsungPayBinding2", PaymentManager_CustomSheetTransactionInfoListenerImplementor.class, __md_methods);
	}


	public PaymentManager_CustomSheetTransactionInfoListenerImplementor ()
	{
		super ();
		// Because the exact class is compared, a subclass instance does not trigger activation of
		// this implementor type here.
		if (getClass () == PaymentManager_CustomSheetTransactionInfoListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Samsung.Android.Sdk.Samsungpay.V2.Payment.PaymentManager+ICustomSheetTransactionInfoListenerImplementor, SamsungPayBinding2", "", this, new java.lang.Object[] {  });
	}


	public void onCardInfoUpdated (com.samsung.android.sdk.samsungpay.v2.payment.CardInfo p0, com.samsung.android.sdk.samsungpay.v2.payment.sheet.CustomSheet p1)
	{
		// The card and the sheet are both passed through untouched, and nothing comes back to the
		// caller from the managed handler.
		n_onCardInfoUpdated (p0, p1);
	}

	private native void n_onCardInfoUpdated (com.samsung.android.sdk.samsungpay.v2.payment.CardInfo p0, com.samsung.android.sdk.samsungpay.v2.payment.sheet.CustomSheet p1);


	public void onFailure (int p0, android.os.Bundle p1)
	{
		n_onFailure (p0, p1);
	}

	private native void n_onFailure (int p0, android.os.Bundle p1);


	public void onSuccess (com.samsung.android.sdk.samsungpay.v2.payment.CustomSheetPaymentInfo p0, java.lang.String p1, android.os.Bundle p2)
	{
		n_onSuccess (p0, p1, p2);
	}

	private native void n_onSuccess (com.samsung.android.sdk.samsungpay.v2.payment.CustomSheetPaymentInfo p0, java.lang.String p1, android.os.Bundle p2);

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
