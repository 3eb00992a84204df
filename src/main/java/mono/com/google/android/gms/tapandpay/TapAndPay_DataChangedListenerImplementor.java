/*
 * Relays TapAndPay data-change notifications from Java to a managed handler. onDataChanged takes
 * no arguments, so the native call passes nothing, and the notification carries no data of its
 * own.
 */
package mono.com.google.android.gms.tapandpay;

public class TapAndPay_DataChangedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.google.android.gms.tapandpay.TapAndPay.DataChangedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The signature ()V marks a method with no parameters and a void result.
		__md_methods = 
			"n_onDataChanged:()V:GetOnDataChangedHandler:Com.Google.Android.Gms.Tapandpay.ITapAndPayDataChangedListenerInvoker, BankMobile.GooglePlayServices.TapAndPay\n" +
			"";
		mono.android.Runtime.register ("Com.Google.Android.Gms.Tapandpay.ITapAndPayDataChangedListenerImplementor, BankMobile.GooglePlayServices.TapAndPay", TapAndPay_DataChangedListenerImplementor.class, __md_methods);
	}


	public TapAndPay_DataChangedListenerImplementor ()
	{
		super ();
		if (getClass () == TapAndPay_DataChangedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Google.Android.Gms.Tapandpay.ITapAndPayDataChangedListenerImplementor, BankMobile.GooglePlayServices.TapAndPay", "", this, new java.lang.Object[] {  });
	}

	public void onDataChanged ()
	{
		n_onDataChanged ();
	}

	private native void n_onDataChanged ();

	private java.util.ArrayList refList;
	/**
	 * Creates the list lazily, so an instance that never receives a reference allocates none.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Leaves the list in place for reuse after emptying it.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
