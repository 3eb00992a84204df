/*
 * Bridges the task-completed listener interface to a managed .NET implementation. The static block
 * registers the class with the Mono runtime, and the constructor attaches a managed peer.
 * onTaskCompleted passes each event to native code, which runs the managed handler. refList holds
 * Java objects that the managed side needs kept alive.
 */
package mono.com.cyvaren.kmc.kut.utilities.async;

public class TaskRunner_TaskCompletedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.cyvaren.kmc.kut.utilities.async.TaskRunner.TaskCompletedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-terminated record gives the native method name, its JNI signature, the
		// handler getter, and the managed invoker type with its assembly. The JNI signature must
		// match the declaration of n_onTaskCompleted.
		__md_methods = 
			"n_onTaskCompleted:(Lcom/cyvaren/kmc/kut/utilities/async/TaskRunner$TaskCompletedEvent;)V:GetOnTaskCompleted_Lcom_cyvaren_kmc_kut_utilities_async_TaskRunner_TaskCompletedEvent_Handler:Com.Cyvaren.Kmc.Kut.Utilities.Async.TaskRunner/ITaskCompletedListenerInvoker, CyvarenMobileSDK\n" +
			"";
		mono.android.Runtime.register ("Com.Cyvaren.Kmc.Kut.Utilities.Async.TaskRunner+ITaskCompletedListenerImplementor, CyvarenMobileSDK", TaskRunner_TaskCompletedListenerImplementor.class, __md_methods);
	}


	public TaskRunner_TaskCompletedListenerImplementor ()
	{
		super ();
		if (getClass () == TaskRunner_TaskCompletedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Cyvaren.Kmc.Kut.Utilities.Async.TaskRunner+ITaskCompletedListenerImplementor, CyvarenMobileSDK", "", this, new java.lang.Object[] {  });
	}

	public void onTaskCompleted (com.cyvaren.kmc.kut.utilities.async.TaskRunner.TaskCompletedEvent p0)
	{
		n_onTaskCompleted (p0);
	}

	private native void n_onTaskCompleted (com.cyvaren.kmc.kut.utilities.async.TaskRunner.TaskCompletedEvent p0);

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
