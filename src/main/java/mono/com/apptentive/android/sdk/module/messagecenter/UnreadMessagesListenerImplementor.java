/*
 * Forwards Apptentive unread-message count changes to a managed listener. Loading the class
 * registers it and its single native method with the Mono runtime. Creating it directly activates
 * the matching managed peer, and each count change is then passed straight to the native stub.
 */
package mono.com.apptentive.android.sdk.module.messagecenter;

public class UnreadMessagesListenerImplementor
	implements
		com.apptentive.android.sdk.module.messagecenter.UnreadMessagesListener,
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onUnreadMessageCountChanged:(I)V:GetOnUnreadMessageCountChanged_IHandler:ApptentiveSDK.Android.IUnreadMessagesListenerInvoker, Apptentive.Android\n" +
			"";
		mono.android.Runtime.register ("ApptentiveSDK.Android.IUnreadMessagesListenerImplementor, Apptentive.Android", UnreadMessagesListenerImplementor.class, __md_methods);
	}


	public UnreadMessagesListenerImplementor ()
	{
		if (getClass () == UnreadMessagesListenerImplementor.class)
			mono.android.TypeManager.Activate ("ApptentiveSDK.Android.IUnreadMessagesListenerImplementor, Apptentive.Android", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onUnreadMessageCountChanged (int count)
	{
		// The count crosses as a primitive int, so it is never null and needs no boxing.
		n_onUnreadMessageCountChanged (count);
	}

	private native void n_onUnreadMessageCountChanged (int count);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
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
