// Stand-in for the Java peer of MvvmCross.Forms' MvxFormsAndroidSetup`2 (MvvmCross is a NuGet
// package, not part of this project): only its method table is read.
package md5dc55919a607e57f0433b54b398ca53cb;


public class MvxFormsAndroidSetup_2
	extends java.lang.Object
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
	}
}
