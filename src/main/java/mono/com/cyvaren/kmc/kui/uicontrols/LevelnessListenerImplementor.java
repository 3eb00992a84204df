/*
 * Relays levelness events from Java to a managed .NET listener. onLevelness does nothing but pass
 * its LevelnessEvent to n_onLevelness, whose managed handler the static block registers for the
 * implementor type.
 */
package mono.com.cyvaren.kmc.kui.uicontrols;


public class LevelnessListenerImplementor
	implements
		com.cyvaren.kmc.kui.uicontrols.LevelnessListener,
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the native callback handlers with the Mono runtime.
	static {
		// A single entry: n_onLevelness with a void JNI signature, found through the named handler
		// getter on the levelness invoker type.
		__md_methods = 
			"n_onLevelness:(Lcom/cyvaren/kmc/kui/uicontrols/LevelnessEvent;)V:GetOnLevelness_Lcom_cyvaren_kmc_kui_uicontrols_LevelnessEvent_Handler:Com.Cyvaren.Kmc.Kui.Uicontrols.ILevelnessListenerInvoker, CyvarenMobileSDK\n" +
			"";
		mono.android.Runtime.register ("Com.Cyvaren.Kmc.Kui.Uicontrols.ILevelnessListenerImplementor, CyvarenMobileSDK", LevelnessListenerImplementor.class, __md_methods);
	}


	public LevelnessListenerImplementor ()
	{
		super ();
		// Comparing the runtime class stops subclass constructors from activating the peer through
		// this path.
		if (getClass () == LevelnessListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Cyvaren.Kmc.Kui.Uicontrols.ILevelnessListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}


	public void onLevelness (com.cyvaren.kmc.kui.uicontrols.LevelnessEvent p0)
	{
		n_onLevelness (p0);
	}

	private native void n_onLevelness (com.cyvaren.kmc.kui.uicontrols.LevelnessEvent p0);

	/**
	 * Created lazily on the first add and only emptied on clear, never set back to null.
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
