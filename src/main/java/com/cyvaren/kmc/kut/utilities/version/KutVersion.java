/*
 * Supplies a fixed package version string through a static accessor.
 */
package com.cyvaren.kmc.kut.utilities.version;

public class KutVersion
{

	public static String getPackageVersion()
	{
		return "3.1.0.1.0.591";
	}
}
