/*
 * Relays a sheet-update callback from Java into a managed peer via the Mono runtime. The static
 * block registers the native method before any instance exists, the constructor binds each new
 * instance to its managed counterpart, and onResult hands both arguments unchanged to that native
 * method.
 */
package mono.com.samsung.android.sdk.samsungpay.v2.payment.sheet;

public class SheetUpdatedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.samsung.android.sdk.samsungpay.v2.payment.sheet.SheetUpdatedListener
{
	public static final String __md_methods;
	static {
		// Colon-separated entry: native name, JNI signature, managed handler and invoker type; the
		// runtime binds n_onResult from it.
		__md_methods = 
			"n_onResult:(Ljava/lang/String;Lcom/samsung/android/sdk/samsungpay/v2/payment/sheet/CustomSheet;)V:GetOnResult_Ljava_lang_String_Lcom_samsung_android_sdk_samsungpay_v2_payment_sheet_CustomSheet_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.Payment.Sheet.ISheetUpdatedListenerInvoker, SamsungPayBinding2\n" +
			"";
		mono.android.Runtime.register ("Com.Samsung.Android.Sdk.Samsungpay.V2.Payment.Sheet.ISheetUpdatedListenerImplementor, SamsungPayBinding2", SheetUpdatedListenerImplementor.class, __md_methods);
	}


	public SheetUpdatedListenerImplementor ()
	{
		super ();
		// Only an exact instance activates here, so a subclass can bind its own managed type
		// instead.
		if (getClass () == SheetUpdatedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Samsung.Android.Sdk.Samsungpay.V2.Payment.Sheet.ISheetUpdatedListenerImplementor, SamsungPayBinding2", "", this, new java.lang.Object[] {  });
	}


	public void onResult (java.lang.String result, com.samsung.android.sdk.samsungpay.v2.payment.sheet.CustomSheet sheet)
	{
		n_onResult (result, sheet);
	}

	private native void n_onResult (java.lang.String result, com.samsung.android.sdk.samsungpay.v2.payment.sheet.CustomSheet sheet);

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
