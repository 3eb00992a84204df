/*
 * Passes setup-information callbacks from Java into managed code: onResult, with no arguments, and
 * onFailure, with only an int code, each call their native counterpart, bound to a managed handler
 * through the method table registered when the class loads.
 */
package mono.com.samsung.android.sdk.samsungpay.payment;

public class PaymentManager_SetupInfoListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.samsung.android.sdk.samsungpay.payment.PaymentManager.SetupInfoListener
{
	public static final String __md_methods;
	static {
		// The ()V and (I)V signatures must match the native declarations below, or the handlers
		// cannot be bound.
		__md_methods = 
			"n_onFailure:(I)V:GetOnFailure_IHandler:Com.Samsung.Android.Sdk.Samsungpay.Payment.PaymentManager/ISetupInfoListenerInvoker, SamsungPayBinding2\n" +
			"n_onResult:()V:GetOnResultHandler:Com.Samsung.Android.Sdk.Samsungpay.Payment.PaymentManager/ISetupInfoListenerInvoker, SamsungPayBinding2\n" +
			"";
		mono.android.Runtime.register ("Com.Samsung.Android.Sdk.Samsungpay.Payment.PaymentManager+ISetupInfoListenerImplementor, SamsungPayBinding2", PaymentManager_SetupInfoListenerImplementor.class, __md_methods);
	}
	
	
	public PaymentManager_SetupInfoListenerImplementor ()
	{
		super ();
		if (getClass () == PaymentManager_SetupInfoListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Samsung.Android.Sdk.Samsungpay.Payment.PaymentManager+ISetupInfoListenerImplementor, SamsungPayBinding2", "", this, new java.lang.Object[] {  });
	}
	
	public void onFailure (int p0)
	{
		n_onFailure (p0);
	}
	
	private native void n_onFailure (int p0);
	
	public void onResult ()
	{
		n_onResult ();
	}
	
	private native void n_onResult ();
	
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on the first added reference, so an instance that never receives one
		// allocates nothing.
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
