/*
 * Passes autofocus results from Java to a managed .NET listener. The static block registers
 * n_onAutoFocus for the managed implementor type, and the constructor brings up the managed peer.
 * onAutoFocus then forwards each event to that native method unchanged.
 */
package mono.com.cyvaren.kmc.kui.uicontrols;


public class AutoFocusResultListenerImplementor
	implements
		com.cyvaren.kmc.kui.uicontrols.AutoFocusResultListener,
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the native callback handlers with the Mono runtime.
	static {
		// Describes the native binding for onAutoFocus: it takes an AutoFocusResultEvent, returns
		// void, and is resolved through the named handler getter on the invoker type.
		__md_methods = 
			"n_onAutoFocus:(Lcom/cyvaren/kmc/kui/uicontrols/AutoFocusResultEvent;)V:GetOnAutoFocus_Lcom_cyvaren_kmc_kui_uicontrols_AutoFocusResultEvent_Handler:Com.Cyvaren.Kmc.Kui.Uicontrols.IAutoFocusResultListenerInvoker, CyvarenMobileSDK\n" +
			"";
		mono.android.Runtime.register ("Com.Cyvaren.Kmc.Kui.Uicontrols.IAutoFocusResultListenerImplementor, CyvarenMobileSDK", AutoFocusResultListenerImplementor.class, __md_methods);
	}


	public AutoFocusResultListenerImplementor ()
	{
		super ();
		// Subclasses bypass activation here, because the check compares the runtime class with
		// this one.
		if (getClass () == AutoFocusResultListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Cyvaren.Kmc.Kui.Uicontrols.IAutoFocusResultListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}


	public void onAutoFocus (com.cyvaren.kmc.kui.uicontrols.AutoFocusResultEvent p0)
	{
		n_onAutoFocus (p0);
	}

	private native void n_onAutoFocus (com.cyvaren.kmc.kui.uicontrols.AutoFocusResultEvent p0);

	/**
	 * Holds Java objects added for the managed peer; no entry is removed singly, only all at once
	 * by monodroidClearReferences.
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
