/*
 * Passes the result of a card-list query to a managed listener: a failure arrives as a code with a
 * Bundle, and a success as the raw List of cards. Registration in the static block happens before
 * any construction, and the constructor binds the managed peer.
 */
package md5f21b81a36f178768a3284d70b1c04703;

public class SamsungPayGetAllCardsListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.samsung.android.sdk.samsungpay.v2.card.GetCardListener
{
	// Native callbacks registered with the Mono runtime
	public static final String __md_methods;
	static {
		// onSuccess takes an untyped java.util.List, so element types are not checked on this
		// side.
		__md_methods = 
			"n_onFail:(ILandroid/os/Bundle;)V:GetOnFail_ILandroid_os_Bundle_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.Card.IGetCardListenerInvoker, SamsungPayBinding2\n" +
			"n_onSuccess:(Ljava/util/List;)V:GetOnSuccess_Ljava_util_List_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.Card.IGetCardListenerInvoker, SamsungPayBinding2\n" +
			"";
		mono.android.Runtime.register ("BankMobile.Shared.Droid.Utils.SamsungPayGetAllCardsListener, BankMobile", SamsungPayGetAllCardsListener.class, __md_methods);
	}


	public SamsungPayGetAllCardsListener ()
	{
		super ();
		// Only exact instances of this class activate a managed peer here.
		if (getClass () == SamsungPayGetAllCardsListener.class)
			mono.android.TypeManager.Activate ("BankMobile.Shared.Droid.Utils.SamsungPayGetAllCardsListener, BankMobile", "", this, new java.lang.Object[] {  });
	}


	public void onFail (int code, android.os.Bundle bundle)
	{
		n_onFail (code, bundle);
	}

	private native void n_onFail (int code, android.os.Bundle bundle);


	public void onSuccess (java.util.List cards)
	{
		n_onSuccess (cards);
	}

	private native void n_onSuccess (java.util.List cards);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is allocated only when the first reference is added.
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
