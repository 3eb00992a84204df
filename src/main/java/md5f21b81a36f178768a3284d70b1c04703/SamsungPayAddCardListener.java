/*
 * Relays the three outcomes of an add-card request (failure, progress and success) to a managed
 * listener. The static block registers the native methods before any instance exists. The
 * constructor binds the managed peer, and each public callback passes its arguments unchanged to
 * the matching native method. Objects passed to monodroidAddReference stay reachable from this
 * instance until monodroidClearReferences runs.
 */
package md5f21b81a36f178768a3284d70b1c04703;

public class SamsungPayAddCardListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.samsung.android.sdk.samsungpay.v2.card.AddCardListener
{
	// Native callbacks registered with the Mono runtime
	public static final String __md_methods;
	static {
		// There is one entry per callback; for example "(IILandroid/os/Bundle;)V" is onProgress,
		// which takes two ints and a Bundle and returns void.
		__md_methods = 
			"n_onFail:(ILandroid/os/Bundle;)V:GetOnFail_ILandroid_os_Bundle_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.Card.IAddCardListenerInvoker, SamsungPayBinding2\n" +
			"n_onProgress:(IILandroid/os/Bundle;)V:GetOnProgress_IILandroid_os_Bundle_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.Card.IAddCardListenerInvoker, SamsungPayBinding2\n" +
			"n_onSuccess:(ILcom/samsung/android/sdk/samsungpay/v2/card/Card;)V:GetOnSuccess_ILcom_samsung_android_sdk_samsungpay_v2_card_Card_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.Card.IAddCardListenerInvoker, SamsungPayBinding2\n" +
			"";
		mono.android.Runtime.register ("BankMobile.Shared.Droid.Utils.SamsungPayAddCardListener, BankMobile", SamsungPayAddCardListener.class, __md_methods);
	}


	public SamsungPayAddCardListener ()
	{
		super ();
		// Activation runs only when the runtime class is exactly this one, so subclasses skip it.
		if (getClass () == SamsungPayAddCardListener.class)
			mono.android.TypeManager.Activate ("BankMobile.Shared.Droid.Utils.SamsungPayAddCardListener, BankMobile", "", this, new java.lang.Object[] {  });
	}


	public void onFail (int code, android.os.Bundle bundle)
	{
		n_onFail (code, bundle);
	}

	private native void n_onFail (int code, android.os.Bundle bundle);


	public void onProgress (int current, int total, android.os.Bundle bundle)
	{
		n_onProgress (current, total, bundle);
	}

	private native void n_onProgress (int current, int total, android.os.Bundle bundle);


	public void onSuccess (int code, com.samsung.android.sdk.samsungpay.v2.card.Card card)
	{
		n_onSuccess (code, card);
	}

	private native void n_onSuccess (int code, com.samsung.android.sdk.samsungpay.v2.card.Card card);

	/**
	 * The list is created lazily when the first reference is added; clearing empties it but keeps
	 * the list.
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
