// Stand-in for Xamarin.Android's mono.android.TypeManager (the Mono runtime is not part of this
// project). The real Activate() creates the managed twin of a Java peer; this one records which
// peer asked for which managed type, with the constructor signature and arguments.
package mono.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TypeManager {

	/** One activation request, as a peer's constructor made it. */
	public static final class Activation {
		public final String managedType;
		public final String signature;
		public final Object instance;
		public final Object[] args;

		Activation (String managedType, String signature, Object instance, Object[] args)
		{
			this.managedType = managedType;
			this.signature = signature;
			this.instance = instance;
			this.args = args;
		}
	}

	private static final List<Activation> activations = new ArrayList<> ();

	private TypeManager ()
	{
	}

	public static synchronized void Activate (String managedType, String signature, Object instance, Object[] args)
	{
		activations.add (new Activation (managedType, signature, instance, args));
	}

	public static synchronized List<Activation> getActivations ()
	{
		return Collections.unmodifiableList (new ArrayList<> (activations));
	}
}
