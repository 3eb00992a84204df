/*
 * Delivers transaction-result callbacks from Java to managed code. The static block registers
 * onFail and onSuccess as native methods, and the constructor activates the managed peer. Each
 * callback forwards its arguments unchanged, and success carries only a Bundle.
 */
package mono.com.samsung.android.sdk.samsungpay.v2.payment;


public class TransactionResultListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.samsung.android.sdk.samsungpay.v2.payment.TransactionResultListener
{
	public static final String __md_methods;
	static {
		// Success is encoded as (Landroid/os/Bundle;)V, meaning one Bundle and a void return,
		// while failure takes an int plus a Bundle.
		__md_methods = 
			"n_onFail:(ILandroid/os/Bundle;)V:GetOnFail_ILandroid_os_Bundle_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.Payment.ITransactionResultListenerInvoker, SamsungPayBinding2\n" +
			"n_onSuccess:(Landroid/os/Bundle;)V:GetOnSuccess_Landroid_os_Bundle_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.Payment.ITransactionResultListenerInvoker, SamsungPayBinding2\n" +
			"";
		mono.android.Runtime.register ("Com.Samsung.Android.Sdk.Samsungpay.V2.Payment.ITransactionResultListenerImplementor, SamsungPayBinding2", TransactionResultListenerImplementor.class, __md_methods);
	}


	public TransactionResultListenerImplementor ()
	{
		super ();
		if (getClass () == TransactionResultListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Samsung.Android.Sdk.Samsungpay.V2.Payment.ITransactionResultListenerImplementor, SamsungPayBinding2", "", this, new java.lang.Object[] {  });
	}


	public void onFail (int p0, android.os.Bundle p1)
	{
		n_onFail (p0, p1);
	}

	private native void n_onFail (int p0, android.os.Bundle p1);


	public void onSuccess (android.os.Bundle p0)
	{
		n_onSuccess (p0);
	}

	private native void n_onSuccess (android.os.Bundle p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing releases the held references but leaves the empty list for reuse, and calling
		// it before any add is harmless.
		if (refList != null)
			refList.clear ();
	}
}
