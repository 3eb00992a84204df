/*
 * Hands the two results of a status query to a managed listener: success with a status int, or
 * failure with an error code, each with a Bundle. The class registers its native methods when it
 * loads and binds a managed peer when it is constructed; both public callbacks only delegate.
 */
package md5f21b81a36f178768a3284d70b1c04703;

public class SamsungPayStatusListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.samsung.android.sdk.samsungpay.v2.StatusListener
{
	// Native callbacks registered with the Mono runtime
	public static final String __md_methods;
	static {
		// Both callbacks share the signature "(ILandroid/os/Bundle;)V": an int and a Bundle,
		// returning void.
		__md_methods = 
			"n_onFail:(ILandroid/os/Bundle;)V:GetOnFail_ILandroid_os_Bundle_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.IStatusListenerInvoker, SamsungPayBinding2\n" +
			"n_onSuccess:(ILandroid/os/Bundle;)V:GetOnSuccess_ILandroid_os_Bundle_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.IStatusListenerInvoker, SamsungPayBinding2\n" +
			"";
		mono.android.Runtime.register ("BankMobile.Shared.Droid.Utils.SamsungPayStatusListener, BankMobile", SamsungPayStatusListener.class, __md_methods);
	}


	public SamsungPayStatusListener ()
	{
		super ();
		if (getClass () == SamsungPayStatusListener.class)
			mono.android.TypeManager.Activate ("BankMobile.Shared.Droid.Utils.SamsungPayStatusListener, BankMobile", "", this, new java.lang.Object[] {  });
	}


	public void onFail (int code, android.os.Bundle bundle)
	{
		n_onFail (code, bundle);
	}

	private native void n_onFail (int code, android.os.Bundle bundle);


	public void onSuccess (int status, android.os.Bundle bundle)
	{
		// The status value is forwarded without interpretation; its meaning is left to the managed
		// side.
		n_onSuccess (status, bundle);
	}

	private native void n_onSuccess (int status, android.os.Bundle bundle);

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
