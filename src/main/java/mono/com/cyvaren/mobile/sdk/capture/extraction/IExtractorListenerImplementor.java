/*
 * Lets managed code receive extraction results through the IExtractorListener interface. Loading
 * the class registers the type and its single method record, and construction creates the matching
 * managed object. Each onExtractionComplete call goes straight to the native stub.
 * monodroidAddReference and monodroidClearReferences manage a list of objects that this peer holds
 * alive.
 */
package mono.com.cyvaren.mobile.sdk.capture.extraction;

public class IExtractorListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.cyvaren.mobile.sdk.capture.extraction.IExtractorListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onExtractionComplete:(Lcom/cyvaren/mobile/sdk/capture/extraction/ExtractorResponse;)V:GetOnExtractionComplete_Lcom_cyvaren_mobile_sdk_capture_extraction_ExtractorResponse_Handler:Com.Cyvaren.Mobile.Sdk.Capture.Extraction.IExtractorListenerInvoker, CyvarenMobileSDK\n" +
			"";
		mono.android.Runtime.register ("Com.Cyvaren.Mobile.Sdk.Capture.Extraction.IExtractorListenerImplementor, CyvarenMobileSDK", IExtractorListenerImplementor.class, __md_methods);
	}


	public IExtractorListenerImplementor ()
	{
		super ();
		// Only an exact instance of this class activates a managed peer here, with no constructor
		// arguments; a subclass skips this call.
		if (getClass () == IExtractorListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Cyvaren.Mobile.Sdk.Capture.Extraction.IExtractorListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}

	public void onExtractionComplete (com.cyvaren.mobile.sdk.capture.extraction.ExtractorResponse p0)
	{
		n_onExtractionComplete (p0);
	}

	private native void n_onExtractionComplete (com.cyvaren.mobile.sdk.capture.extraction.ExtractorResponse p0);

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
