// Stand-in for Xamarin.Android's mono.MonoPackageManager (the Mono runtime is not part of this
// project). The real LoadApplication loads libmonodroid and the assemblies; this one keeps the
// context and registers the Application-level peers, once, as the real one does last.
package mono;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class MonoPackageManager {

	static Context Context;
	static boolean initialized;

	private MonoPackageManager ()
	{
	}

	public static void setContext (Context context)
	{
		Context = context;
	}

	public static synchronized void LoadApplication (Context context, ApplicationInfo runtimePackage, String[] apks)
	{
		if (context instanceof android.app.Application)
			Context = context;
		if (initialized)
			return;
		mono.android.app.ApplicationRegistration.registerApplications ();
		initialized = true;
	}
}
