/*
 * Forwards encryption-key listener callbacks from Java into the managed runtime. The static block
 * registers both native callbacks before any instance exists, and the constructor ties each new
 * object to a managed peer. onFail and onSuccess pass their arguments unchanged to native methods,
 * and refList holds references for that peer.
 */
package mono.com.samsung.android.sdk.samsungpay.v2.payment;


public class EncryptionKeyListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.samsung.android.sdk.samsungpay.v2.payment.EncryptionKeyListener
{
	public static final String __md_methods;
	static {
		// Each line gives the native method, its JNI signature, a handler getter and an invoker
		// type. For example, (ILandroid/os/Bundle;)V reads as an int, a Bundle and a void return.
		__md_methods = 
			"n_onFail:(ILandroid/os/Bundle;)V:GetOnFail_ILandroid_os_Bundle_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.Payment.IEncryptionKeyListenerInvoker, SamsungPayBinding2\n" +
			"n_onSuccess:(Lcom/samsung/android/sdk/samsungpay/v2/payment/SpayPublicKey;)V:GetOnSuccess_Lcom_samsung_android_sdk_samsungpay_v2_payment_SpayPublicKey_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.Payment.IEncryptionKeyListenerInvoker, SamsungPayBinding2\n" +
			"";
		mono.android.Runtime.register ("Com.Samsung.Android.Sdk.Samsungpay.V2.Payment.IEncryptionKeyListenerImplementor, SamsungPayBinding2", EncryptionKeyListenerImplementor.class, __md_methods);
	}


	public EncryptionKeyListenerImplementor ()
	{
		super ();
		// Subclasses skip this call, so activation runs here only for an exact instance, with no
		// constructor arguments.
		if (getClass () == EncryptionKeyListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Samsung.Android.Sdk.Samsungpay.V2.Payment.IEncryptionKeyListenerImplementor, SamsungPayBinding2", "", this, new java.lang.Object[] {  });
	}


	public void onFail (int p0, android.os.Bundle p1)
	{
		n_onFail (p0, p1);
	}

	private native void n_onFail (int p0, android.os.Bundle p1);


	public void onSuccess (com.samsung.android.sdk.samsungpay.v2.payment.SpayPublicKey p0)
	{
		n_onSuccess (p0);
	}

	private native void n_onSuccess (com.samsung.android.sdk.samsungpay.v2.payment.SpayPublicKey p0);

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
