/*
 * Passes card operation results into managed code: onSuccess and onFail both forward an int code
 * and a Bundle to native methods, which the runtime binds to managed handlers from the table
 * registered in the static block. The constructor activates the managed peer; refList holds added
 * objects.
 */
package mono.com.samsung.android.sdk.samsungpay.v2.card;

public class CardListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.samsung.android.sdk.samsungpay.v2.card.CardListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onFail:(ILandroid/os/Bundle;)V:GetOnFail_ILandroid_os_Bundle_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.Card.ICardListenerInvoker, SamsungPayBinding2\n" +
			"n_onSuccess:(ILandroid/os/Bundle;)V:GetOnSuccess_ILandroid_os_Bundle_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.Card.ICardListenerInvoker, SamsungPayBinding2\n" +
			"";
		mono.android.Runtime.register ("Com.Samsung.Android.Sdk.Samsungpay.V2.Card.ICardListenerImplementor, SamsungPayBinding2", CardListenerImplementor.class, __md_methods);
	}
	
	
	public CardListenerImplementor ()
	{
		super ();
		// A subclass instance fails this exact-class test, so this constructor does not activate
		// it with this class's type name.
		if (getClass () == CardListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Samsung.Android.Sdk.Samsungpay.V2.Card.ICardListenerImplementor, SamsungPayBinding2", "", this, new java.lang.Object[] {  });
	}
	
	public void onFail (int p0, android.os.Bundle p1)
	{
		n_onFail (p0, p1);
	}
	
	private native void n_onFail (int p0, android.os.Bundle p1);
	
	public void onSuccess (int p0, android.os.Bundle p1)
	{
		n_onSuccess (p0, p1);
	}
	
	private native void n_onSuccess (int p0, android.os.Bundle p1);
	
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Duplicates are kept; adding the same object twice stores it twice until the list is
		// cleared.
		refList.add (obj);
	}
	
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
