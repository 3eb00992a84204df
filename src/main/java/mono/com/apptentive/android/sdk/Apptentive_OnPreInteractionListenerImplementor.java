/*
 * Implements the Apptentive pre-interaction listener for managed code. The static block registers
 * the class and its single boolean-returning native method with the Mono runtime. The constructor
 * activates the managed peer for this exact class. shouldEngageInteraction hands the interaction
 * name and data map to that peer and returns its answer.
 */
package mono.com.apptentive.android.sdk;

public class Apptentive_OnPreInteractionListenerImplementor
	implements
		com.apptentive.android.sdk.Apptentive.OnPreInteractionListener,
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_shouldEngageInteraction:(Ljava/lang/String;Ljava/util/Map;)Z:GetShouldEngageInteraction_Ljava_lang_String_Ljava_util_Map_Handler:ApptentiveSDK.Android.Apptentive/IOnPreInteractionListenerInvoker, Apptentive.Android\n" +
			"";
		mono.android.Runtime.register ("ApptentiveSDK.Android.Apptentive+IOnPreInteractionListenerImplementor, Apptentive.Android", Apptentive_OnPreInteractionListenerImplementor.class, __md_methods);
	}


	public Apptentive_OnPreInteractionListenerImplementor ()
	{
		if (getClass () == Apptentive_OnPreInteractionListenerImplementor.class)
			mono.android.TypeManager.Activate ("ApptentiveSDK.Android.Apptentive+IOnPreInteractionListenerImplementor, Apptentive.Android", "", this, new java.lang.Object[] {  });
	}


	@Override
	public boolean shouldEngageInteraction (java.lang.String name, java.util.Map data)
	{
		// Whatever the managed implementation returns becomes the result. The name and map are
		// passed through without checks, so a null argument reaches the managed side as is.
		return n_shouldEngageInteraction (name, data);
	}

	private native boolean n_shouldEngageInteraction (java.lang.String name, java.util.Map data);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// References added here stay strongly held by this Java object until
		// monodroidClearReferences is called.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
