/*
 * Routes all eight Apache Commons IO FileAlterationListener callbacks to a managed Mono peer. When
 * the class loads, the static block registers a table of eight native methods with
 * mono.android.Runtime. The constructor then activates the managed type, but only for direct
 * instances. Each public callback passes its File or FileAlterationObserver argument unchanged to
 * its native counterpart. The refList methods let the runtime keep Java objects tied to this peer
 * reachable and later release them.
 */
package mono.org.apache.commons.io.monitor;

public class FileAlterationListenerImplementor
	implements
		mono.android.IGCUserPeer,
		org.apache.commons.io.monitor.FileAlterationListener
{
	public static final String __md_methods;
	static {
		// Eight entries, one per native method below, each naming the method, its JNI signature,
		// the handler getter and the managed invoker type; the final empty string only closes the
		// concatenation.
		__md_methods = 
			"n_onDirectoryChange:(Ljava/io/File;)V:GetOnDirectoryChange_Ljava_io_File_Handler:Org.Apache.Commons.IO.Monitor.IFileAlterationListenerInvoker, CyvarenMobileSDK\n" +
			"n_onDirectoryCreate:(Ljava/io/File;)V:GetOnDirectoryCreate_Ljava_io_File_Handler:Org.Apache.Commons.IO.Monitor.IFileAlterationListenerInvoker, CyvarenMobileSDK\n" +
			"n_onDirectoryDelete:(Ljava/io/File;)V:GetOnDirectoryDelete_Ljava_io_File_Handler:Org.Apache.Commons.IO.Monitor.IFileAlterationListenerInvoker, CyvarenMobileSDK\n" +
			"n_onFileChange:(Ljava/io/File;)V:GetOnFileChange_Ljava_io_File_Handler:Org.Apache.Commons.IO.Monitor.IFileAlterationListenerInvoker, CyvarenMobileSDK\n" +
			"n_onFileCreate:(Ljava/io/File;)V:GetOnFileCreate_Ljava_io_File_Handler:Org.Apache.Commons.IO.Monitor.IFileAlterationListenerInvoker, CyvarenMobileSDK\n" +
			"n_onFileDelete:(Ljava/io/File;)V:GetOnFileDelete_Ljava_io_File_Handler:Org.Apache.Commons.IO.Monitor.IFileAlterationListenerInvoker, CyvarenMobileSDK\n" +
			"n_onStart:(Lorg/apache/commons/io/monitor/FileAlterationObserver;)V:GetOnStart_Lorg_apache_commons_io_monitor_FileAlterationObserver_Handler:Org.Apache.Commons.IO.Monitor.IFileAlterationListenerInvoker, CyvarenMobileSDK\n" +
			"n_onStop:(Lorg/apache/commons/io/monitor/FileAlterationObserver;)V:GetOnStop_Lorg_apache_commons_io_monitor_FileAlterationObserver_Handler:Org.Apache.Commons.IO.Monitor.IFileAlterationListenerInvoker, CyvarenMobileSDK\n" +
			"";
		mono.android.Runtime.register ("Org.Apache.Commons.IO.Monitor.IFileAlterationListenerImplementor, CyvarenMobileSDK", FileAlterationListenerImplementor.class, __md_methods);
	}


	public FileAlterationListenerImplementor ()
	{
		super ();
		// Skipped for subclasses, so only a direct instance of this class activates the managed
		// type.
		if (getClass () == FileAlterationListenerImplementor.class)
			mono.android.TypeManager.Activate ("Org.Apache.Commons.IO.Monitor.IFileAlterationListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}


	public void onDirectoryChange (java.io.File p0)
	{
		n_onDirectoryChange (p0);
	}

	private native void n_onDirectoryChange (java.io.File p0);


	public void onDirectoryCreate (java.io.File p0)
	{
		n_onDirectoryCreate (p0);
	}

	private native void n_onDirectoryCreate (java.io.File p0);


	public void onDirectoryDelete (java.io.File p0)
	{
		n_onDirectoryDelete (p0);
	}

	private native void n_onDirectoryDelete (java.io.File p0);


	public void onFileChange (java.io.File p0)
	{
		n_onFileChange (p0);
	}

	private native void n_onFileChange (java.io.File p0);


	public void onFileCreate (java.io.File p0)
	{
		n_onFileCreate (p0);
	}

	private native void n_onFileCreate (java.io.File p0);


	public void onFileDelete (java.io.File p0)
	{
		n_onFileDelete (p0);
	}

	private native void n_onFileDelete (java.io.File p0);


	/**
	 * Receives the observer rather than a File, which is why its JNI signature in the table above
	 * differs from the six file and directory entries.
	 */
	public void onStart (org.apache.commons.io.monitor.FileAlterationObserver p0)
	{
		n_onStart (p0);
	}

	private native void n_onStart (org.apache.commons.io.monitor.FileAlterationObserver p0);


	public void onStop (org.apache.commons.io.monitor.FileAlterationObserver p0)
	{
		n_onStop (p0);
	}

	private native void n_onStop (org.apache.commons.io.monitor.FileAlterationObserver p0);

	private java.util.ArrayList refList;
	/**
	 * Creates the list on the first call; each added object stays strongly referenced until
	 * monodroidClearReferences runs.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps it allocated, and does nothing if no reference was ever added.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
