/*
 * Receives stability-delay events from Java and hands each one to managed code through a native
 * method. Class loading registers that native method, construction creates the managed peer, and
 * the reference list keeps reachable the Java objects that the peer still needs.
 */
package mono.com.cyvaren.kmc.kui.uicontrols;

public class StabilityDelayListenerImplementor
	implements
		mono.android.IGCUserPeer,
com.cyvaren.kmc.kui.uicontrols.StabilityDelayListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// There is one newline-ended entry per native method, giving the Java name, the JNI
		// signature, the managed handler getter and the invoker type.
		__md_methods = 
			"n_onStabilityDelay:(Lcom/cyvaren/kmc/kui/uicontrols/StabilityDelayEvent;)V:GetOnStabilityDelay_Lcom_cyvaren_kmc_kui_uicontrols_StabilityDelayEvent_Handler:Com.Cyvaren.Kmc.Kui.Uicontrols.IStabilityDelayListenerInvoker, CyvarenMobileSDK\n" +
			"";
		mono.android.Runtime.register ("Com.Cyvaren.Kmc.Kui.Uicontrols.IStabilityDelayListenerImplementor, CyvarenMobileSDK", StabilityDelayListenerImplementor.class, __md_methods);
	}


	public StabilityDelayListenerImplementor ()
	{
		super ();
		// A subclass skips activation here so that only its own constructor creates a peer, which
		// avoids two managed objects for one Java object.
		if (getClass () == StabilityDelayListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Cyvaren.Kmc.Kui.Uicontrols.IStabilityDelayListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}


	public void onStabilityDelay (com.cyvaren.kmc.kui.uicontrols.StabilityDelayEvent p0)
	{
		n_onStabilityDelay (p0);
	}

	private native void n_onStabilityDelay (com.cyvaren.kmc.kui.uicontrols.StabilityDelayEvent p0);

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
