/*
 * Relays MST payment listener results from Java to managed handlers. The static block binds onFail
 * and onSuccess to their native counterparts, and the constructor activates the managed side. Each
 * callback is a one-line pass-through with no checks, so null arguments reach managed code as they
 * are.
 */
package mono.com.samsung.android.sdk.samsungpay.v2.payment;


public class MstPaymentListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.samsung.android.sdk.samsungpay.v2.payment.MstPaymentListener
{
	public static final String __md_methods;
	static {
		// The onSuccess entry encodes one SpayResponseInfo object argument and a void return. The
		// trailing empty string only closes the concatenation.
		__md_methods = 
			"n_onFail:(ILandroid/os/Bundle;)V:GetOnFail_ILandroid_os_Bundle_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.Payment.IMstPaymentListenerInvoker, SamsungPayBinding2\n" +
			"n_onSuccess:(Lcom/samsung/android/sdk/samsungpay/v2/payment/SpayResponseInfo;)V:GetOnSuccess_Lcom_samsung_android_sdk_samsungpay_v2_payment_SpayResponseInfo_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.Payment.IMstPaymentListenerInvoker, SamsungPayBinding2\n" +
			"";
		mono.android.Runtime.register ("Com.Samsung.Android.Sdk.Samsungpay.V2.Payment.IMstPaymentListenerImplementor, SamsungPayBinding2", MstPaymentListenerImplementor.class, __md_methods);
	}


	public MstPaymentListenerImplementor ()
	{
		super ();
		if (getClass () == MstPaymentListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Samsung.Android.Sdk.Samsungpay.V2.Payment.IMstPaymentListenerImplementor, SamsungPayBinding2", "", this, new java.lang.Object[] {  });
	}


	public void onFail (int p0, android.os.Bundle p1)
	{
		n_onFail (p0, p1);
	}

	private native void n_onFail (int p0, android.os.Bundle p1);


	public void onSuccess (com.samsung.android.sdk.samsungpay.v2.payment.SpayResponseInfo p0)
	{
		n_onSuccess (p0);
	}

	private native void n_onSuccess (com.samsung.android.sdk.samsungpay.v2.payment.SpayResponseInfo p0);

	private java.util.ArrayList refList;
	/**
	 * The list is created on first use, so a peer that never receives a reference allocates
	 * nothing, and duplicate references are kept.
	 */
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
