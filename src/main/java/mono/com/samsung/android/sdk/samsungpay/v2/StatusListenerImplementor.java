/*
 * Passes status callbacks from the v2 API into managed code: onSuccess and onFail each forward an
 * int code and a Bundle to a native method, which is bound to a managed handler by the table
 * registered at class load. The constructor activates the managed peer and refList holds added
 * references.
 */
package mono.com.samsung.android.sdk.samsungpay.v2;

public class StatusListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.samsung.android.sdk.samsungpay.v2.StatusListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onFail:(ILandroid/os/Bundle;)V:GetOnFail_ILandroid_os_Bundle_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.IStatusListenerInvoker, SamsungPayBinding2\n" +
			"n_onSuccess:(ILandroid/os/Bundle;)V:GetOnSuccess_ILandroid_os_Bundle_Handler:Com.Samsung.Android.Sdk.Samsungpay.V2.IStatusListenerInvoker, SamsungPayBinding2\n" +
			"";
		mono.android.Runtime.register ("Com.Samsung.Android.Sdk.Samsungpay.V2.IStatusListenerImplementor, SamsungPayBinding2", StatusListenerImplementor.class, __md_methods);
	}
	
	
	public StatusListenerImplementor ()
	{
		super ();
		// The empty signature string and empty argument array mean the managed peer is built with
		// no constructor arguments.
		if (getClass () == StatusListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Samsung.Android.Sdk.Samsungpay.V2.IStatusListenerImplementor, SamsungPayBinding2", "", this, new java.lang.Object[] {  });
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
		refList.add (obj);
	}
	
	/**
	 * Does nothing if no reference was ever added, since the list is only created on the first
	 * addition.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
