// Stand-in for Xamarin.Android's mono.android.Runtime (the Mono runtime is not part of this project).
// The real register() binds a peer's native n_* methods to managed handlers through JNI; this one
// records each peer's managed type name, Java class and method table, which is all the Java half
// hands over.
package mono.android;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Runtime {

	/** One registered peer: its Java class and its "name:signature:handler" method table. */
	public static final class Registration {
		public final Class<?> type;
		public final String methods;

		Registration (Class<?> type, String methods)
		{
			this.type = type;
			this.methods = methods;
		}
	}

	private static final Map<String, Registration> registrations = new LinkedHashMap<> ();

	private Runtime ()
	{
	}

	public static synchronized void register (String managedType, Class<?> javaType, String methods)
	{
		registrations.put (managedType, new Registration (javaType, methods));
	}

	/** What has been registered so far, by managed type name, in registration order. */
	public static synchronized Map<String, Registration> getRegistrations ()
	{
		return Collections.unmodifiableMap (new LinkedHashMap<> (registrations));
	}
}
