/*
 * Passes transaction updates from Java into managed code: onCardInfoUpdated forwards the updated
 * card info and onShippingAddressUpdated the updated address, each straight to a native method.
 * The static block registers which managed handler backs each native method, the constructor
 * activates the managed peer, and refList keeps objects added through monodroidAddReference
 * reachable until monodroidClearReferences empties it.
 */
package mono.com.samsung.android.sdk.samsungpay.payment;

public class PaymentManager_TransactionInfoListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.samsung.android.sdk.samsungpay.payment.PaymentManager.TransactionInfoListener
{
	public static final String __md_methods;
	static {
		// In JNI signatures a nested class is written with a dollar sign, so the address entry
		// names PaymentInfo$Address where the Java source writes PaymentInfo.Address.
		__md_methods = 
			"n_onCardInfoUpdated:(Lcom/samsung/android/sdk/samsungpay/payment/CardInfo;)V:GetOnCardInfoUpdated_Lcom_samsung_android_sdk_samsungpay_payment_CardInfo_Handler:Com.Samsung.Android.Sdk.Samsungpay.Payment.PaymentManager/ITransactionInfoListenerInvoker, SamsungPayBinding2\n" +
			"n_onShippingAddressUpdated:(Lcom/samsung/android/sdk/samsungpay/payment/PaymentInfo$Address;)V:GetOnShippingAddressUpdated_Lcom_samsung_android_sdk_samsungpay_payment_PaymentInfo_Address_Handler:Com.Samsung.Android.Sdk.Samsungpay.Payment.PaymentManager/ITransactionInfoListenerInvoker, SamsungPayBinding2\n" +
			"";
		mono.android.Runtime.register ("Com.Samsung.Android.Sdk.Samsungpay.Payment.PaymentManager+ITransactionInfoListenerImplementor, SamsungPayBinding2", PaymentManager_TransactionInfoListenerImplementor.class, __md_methods);
	}
	
	
	public PaymentManager_TransactionInfoListenerImplementor ()
	{
		super ();
		if (getClass () == PaymentManager_TransactionInfoListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Samsung.Android.Sdk.Samsungpay.Payment.PaymentManager+ITransactionInfoListenerImplementor, SamsungPayBinding2", "", this, new java.lang.Object[] {  });
	}
	
	public void onCardInfoUpdated (com.samsung.android.sdk.samsungpay.payment.CardInfo p0)
	{
		n_onCardInfoUpdated (p0);
	}
	
	private native void n_onCardInfoUpdated (com.samsung.android.sdk.samsungpay.payment.CardInfo p0);
	
	/**
	 * No null check or copy is made; the argument reaches the native method exactly as received.
	 */
	public void onShippingAddressUpdated (com.samsung.android.sdk.samsungpay.payment.PaymentInfo.Address p0)
	{
		n_onShippingAddressUpdated (p0);
	}
	
	private native void n_onShippingAddressUpdated (com.samsung.android.sdk.samsungpay.payment.PaymentInfo.Address p0);
	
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
