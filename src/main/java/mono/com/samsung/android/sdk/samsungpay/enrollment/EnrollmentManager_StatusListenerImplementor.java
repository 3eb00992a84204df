/*
 * Connects the enrollment status listener to a managed implementation. onFailed, with a code and
 * message, and onReady, with a JSON object, are each passed to a native method bound when the
 * class loads. Constructing a direct instance creates its managed peer, and the reference list
 * keeps Java objects alive for it.
 */
package mono.com.samsung.android.sdk.samsungpay.enrollment;

public class EnrollmentManager_StatusListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.samsung.android.sdk.samsungpay.enrollment.EnrollmentManager.StatusListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The onFailed signature here is (ILjava/lang/String;)V, unlike the single-int onFailed of
		// the card registration listener, so each class needs its own record.
		__md_methods = 
			"n_onFailed:(ILjava/lang/String;)V:GetOnFailed_ILjava_lang_String_Handler:Com.Samsung.Android.Sdk.Samsungpay.Enrollment.EnrollmentManager/IStatusListenerInvoker, SamsungPayBinding2\n" +
			"n_onReady:(Lorg/json/JSONObject;)V:GetOnReady_Lorg_json_JSONObject_Handler:Com.Samsung.Android.Sdk.Samsungpay.Enrollment.EnrollmentManager/IStatusListenerInvoker, SamsungPayBinding2\n" +
			"";
		mono.android.Runtime.register ("Com.Samsung.Android.Sdk.Samsungpay.Enrollment.EnrollmentManager+IStatusListenerImplementor, SamsungPayBinding2", EnrollmentManager_StatusListenerImplementor.class, __md_methods);
	}


	public EnrollmentManager_StatusListenerImplementor ()
	{
		super ();
		if (getClass () == EnrollmentManager_StatusListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Samsung.Android.Sdk.Samsungpay.Enrollment.EnrollmentManager+IStatusListenerImplementor, SamsungPayBinding2", "", this, new java.lang.Object[] {  });
	}

	public void onFailed (int p0, java.lang.String p1)
	{
		n_onFailed (p0, p1);
	}

	private native void n_onFailed (int p0, java.lang.String p1);


	public void onReady (org.json.JSONObject p0)
	{
		// The JSONObject is passed to the native method as an object reference, not as serialized
		// text.
		n_onReady (p0);
	}

	private native void n_onReady (org.json.JSONObject p0);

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
