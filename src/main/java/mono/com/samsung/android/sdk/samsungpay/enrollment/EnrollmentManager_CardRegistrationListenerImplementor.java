/*
 * Exposes the card registration listener to managed code through two callbacks: a failure carrying
 * an int code and a success with no data. Each callback is forwarded to its own native method. The
 * class is registered with its managed type at load time, and each direct instance activates a
 * managed peer on construction.
 */
package mono.com.samsung.android.sdk.samsungpay.enrollment;

public class EnrollmentManager_CardRegistrationListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.samsung.android.sdk.samsungpay.enrollment.EnrollmentManager.CardRegistrationListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// There is one record per native method: (I)V matches the int parameter of onFailed, and
		// ()V matches the argument-less onRegistered.
		__md_methods = 
			"n_onFailed:(I)V:GetOnFailed_IHandler:Com.Samsung.Android.Sdk.Samsungpay.Enrollment.EnrollmentManager/ICardRegistrationListenerInvoker, SamsungPayBinding2\n" +
			"n_onRegistered:()V:GetOnRegisteredHandler:Com.Samsung.Android.Sdk.Samsungpay.Enrollment.EnrollmentManager/ICardRegistrationListenerInvoker, SamsungPayBinding2\n" +
			"";
		mono.android.Runtime.register ("Com.Samsung.Android.Sdk.Samsungpay.Enrollment.EnrollmentManager+ICardRegistrationListenerImplementor, SamsungPayBinding2", EnrollmentManager_CardRegistrationListenerImplementor.class, __md_methods);
	}


	public EnrollmentManager_CardRegistrationListenerImplementor ()
	{
		super ();
		if (getClass () == EnrollmentManager_CardRegistrationListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Samsung.Android.Sdk.Samsungpay.Enrollment.EnrollmentManager+ICardRegistrationListenerImplementor, SamsungPayBinding2", "", this, new java.lang.Object[] {  });
	}

	public void onFailed (int p0)
	{
		// The int code reaches the managed handler untouched; this class does not interpret it.
		n_onFailed (p0);
	}

	private native void n_onFailed (int p0);


	public void onRegistered ()
	{
		n_onRegistered ();
	}

	private native void n_onRegistered ();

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
