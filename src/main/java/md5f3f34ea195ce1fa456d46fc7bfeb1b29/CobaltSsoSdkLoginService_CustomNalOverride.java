/*
 * Supplies NalOverride's settings from managed code: seven boolean show methods and one
 * UserCustomDetails method each return whatever the matching native method returns. Unlike the
 * listener classes, this one extends an SDK class rather than implementing an interface. Loading
 * the class registers all eight natives, and the constructor binds the managed peer before any of
 * these methods can reach it.
 */
package md5f3f34ea195ce1fa456d46fc7bfeb1b29;

public class CobaltSsoSdkLoginService_CustomNalOverride
	extends com.valsaro.tmoid.sdk.NalOverride
	implements
		mono.android.IGCUserPeer
{
	// Native callbacks registered with the Mono runtime
	public static final String __md_methods;
	static {
		// These entries end at the handler getter with no invoker type, unlike the interface
		// listeners' entries; "()Z" is a no-argument method returning boolean.
		__md_methods = 
			"n_showBackButton:()Z:GetShowBackButtonHandler\n" +
			"n_showDefaultReturnHeaderImage:()Z:GetShowDefaultReturnHeaderImageHandler\n" +
			"n_showDefaultReturnHeaderText:()Z:GetShowDefaultReturnHeaderTextHandler\n" +
			"n_showGetTmoidButton:()Z:GetShowGetTmoidButtonHandler\n" +
			"n_showKLMI:()Z:GetShowKLMIHandler\n" +
			"n_showNotMe:()Z:GetShowNotMeHandler\n" +
			"n_showUserId:()Z:GetShowUserIdHandler\n" +
			"n_userCustomDetails:()Lcom/valsaro/tmoid/sdk/UserCustomDetails;:GetUserCustomDetailsHandler\n" +
			"";
		mono.android.Runtime.register ("BankMobile.Cobalt.Droid.Services.CobaltSsoSdkLoginService+CustomNalOverride, BankMobile.Cobalt.Droid", CobaltSsoSdkLoginService_CustomNalOverride.class, __md_methods);
	}


	public CobaltSsoSdkLoginService_CustomNalOverride ()
	{
		// super() runs NalOverride's no-argument constructor before the managed peer is activated.
		super ();
		if (getClass () == CobaltSsoSdkLoginService_CustomNalOverride.class)
			mono.android.TypeManager.Activate ("BankMobile.Cobalt.Droid.Services.CobaltSsoSdkLoginService+CustomNalOverride, BankMobile.Cobalt.Droid", "", this, new java.lang.Object[] {  });
	}


	public boolean showBackButton ()
	{
		// The returned boolean is the managed answer unchanged; no default is applied on this
		// side.
		return n_showBackButton ();
	}

	private native boolean n_showBackButton ();


	public boolean showDefaultReturnHeaderImage ()
	{
		return n_showDefaultReturnHeaderImage ();
	}

	private native boolean n_showDefaultReturnHeaderImage ();


	public boolean showDefaultReturnHeaderText ()
	{
		return n_showDefaultReturnHeaderText ();
	}

	private native boolean n_showDefaultReturnHeaderText ();


	public boolean showGetTmoidButton ()
	{
		return n_showGetTmoidButton ();
	}

	private native boolean n_showGetTmoidButton ();


	public boolean showKLMI ()
	{
		return n_showKLMI ();
	}

	private native boolean n_showKLMI ();


	public boolean showNotMe ()
	{
		return n_showNotMe ();
	}

	private native boolean n_showNotMe ();


	public boolean showUserId ()
	{
		return n_showUserId ();
	}

	private native boolean n_showUserId ();


	/**
	 * The UserCustomDetails object comes from the managed implementation and is returned as is.
	 */
	public com.valsaro.tmoid.sdk.UserCustomDetails userCustomDetails ()
	{
		return n_userCustomDetails ();
	}

	private native com.valsaro.tmoid.sdk.UserCustomDetails n_userCustomDetails ();

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Added references stay reachable until monodroidClearReferences empties the list.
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
