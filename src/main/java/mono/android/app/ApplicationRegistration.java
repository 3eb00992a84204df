/*
 * Registers the app's Java application and setup classes with the Mono runtime, pairing each one
 * with the assembly-qualified managed type it stands for and that class's table of native methods.
 * Calls made on instances of these classes can then be routed to their managed counterparts.
 */
package mono.android.app;

import md5702c4e6f49b399d530966a331ed5c70c.DroidApp;

import md581583bafa7d5f44c2120ea906811d5e2.MvxAndroidApplication;

import md5ac3ee8fc6c360d503ebc23d1753a0dfa.DroidAppBase;

import md5dc55919a607e57f0433b54b398ca53cb.MvxFormsAndroidSetup_2;

public class ApplicationRegistration {
	public static void registerApplications ()
	{
			// Reading each class's static __md_methods field forces that class to load and run its
			// static initializer before the runtime receives its method table.
			mono.android.Runtime.register ("BankMobile.Droid.DroidApp, BankMobile.Cobalt.Droid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", DroidApp.class, DroidApp.__md_methods);
			mono.android.Runtime.register ("MvvmCross.Forms.Platforms.Android.Core.MvxFormsAndroidSetup`2, BankMobile, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", MvxFormsAndroidSetup_2.class, MvxFormsAndroidSetup_2.__md_methods);
			mono.android.Runtime.register ("MvvmCross.Platforms.Android.Views.MvxAndroidApplication, BankMobile, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", MvxAndroidApplication.class, MvxAndroidApplication.__md_methods);
			mono.android.Runtime.register ("BankMobile.Shared.Droid.DroidAppBase, BankMobile, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", DroidAppBase.class, DroidAppBase.__md_methods);
	}
}
