/*
 * Passes add-card callbacks into managed code: onProgress forwards two ints and a Bundle,
 * onSuccess an int and the added Card, onFail an int and a Bundle, each unchanged to a native
 * method. The static block registers which managed handler backs each of these three native
 * methods; the constructor activates the managed peer; refList keeps added objects reachable.
 */
package mono.com.samsung.android.sdk.samsungpay.v2.card;

public class AddCardListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.samsung.android.sdk.samsungpay.v2.card.AddCardListener
{
	public static final String __md_methods;
	static {
		// The table has three entries, one per native method, and each signature must match its
		// native declaration for binding to succeed.
		__md_methods = 
			"n_onFail:(ILandroid/os/Bundle;)V:GetOnFail_ILandroid_os_Bundle_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.Card.IAddCardListenerInvoker, SamsungPayBinding2\n" +
			"n_onProgress:(IILandroid/os/Bundle;)V:GetOnProgress_IILandroid_os_Bundle_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.Card.IAddCardListenerInvoker, SamsungPayBinding2\n" +
			"n_onSuccess:(ILcom/samsung/android/sdk/samsungpay/v2/card/Card;)V:GetOnSuccess_ILcom_samsung_android_sdk_samsungpay_v2_card_Card_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.Card.IAddCardListenerInvoker, SamsungPayBinding2\n" +
			"";
		mono.android.Runtime.register ("Com.Samsung.Android.Sdk.Samsungpay.V2.Card.IAddCardListenerImplementor, SamsungPayBinding2", AddCardListenerImplementor.class, __md_methods);
	}
	
	
	public AddCardListenerImplementor ()
	{
		super ();
		if (getClass () == AddCardListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Samsung.Android.Sdk.Samsungpay.V2.Card.IAddCardListenerImplementor, SamsungPayBinding2", "", this, new java.lang.Object[] {  });
	}
	
	public void onFail (int p0, android.os.Bundle p1)
	{
		n_onFail (p0, p1);
	}
	
	private native void n_onFail (int p0, android.os.Bundle p1);
	
	public void onProgress (int p0, int p1, android.os.Bundle p2)
	{
		n_onProgress (p0, p1, p2);
	}
	
	private native void n_onProgress (int p0, int p1, android.os.Bundle p2);
	
	public void onSuccess (int p0, com.samsung.android.sdk.samsungpay.v2.card.Card p1)
	{
		n_onSuccess (p0, p1);
	}
	
	private native void n_onSuccess (int p0, com.samsung.android.sdk.samsungpay.v2.card.Card p1);
	
	/**
	 * An object held here has a strong reference from this instance, so it stays reachable as long
	 * as this instance does unless the list is cleared.
	 */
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
