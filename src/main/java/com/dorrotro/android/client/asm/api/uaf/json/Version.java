/*
 * Models a major.minor version that orders by major, then by minor. Its fields are null when it is
 * built with the no-argument constructor. Equality and hashing both derive from the two numbers,
 * so versions that compare equal share the same "major.minor" string and hash.
 */
package com.dorrotro.android.client.asm.api.uaf.json;

import com.google.gson.annotations.Expose;
import com.dorrotro.android.client.utils.Logger;

public class Version implements Comparable<Version> {
	
	private final static String TAG = Version.class.getSimpleName();
	
	@Expose public final Short major;
	@Expose public final Short minor;
	
	public Version() {
		this.major = null;
		this.minor = null;
	}

	public Version(short major, short minor) {
		this.major = major;
		this.minor = minor;
	}
	
	@Override
	public String toString() {
		return major + "." + minor;
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Version)) return false;
		Version otherVersion = (Version)other;
		return this.compareTo(otherVersion) == 0;
	}
	
	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public int compareTo(Version another) {
		// The Short values unbox and subtract as ints, so 1.2 against 1.5 gives -3. A null major
		// or minor on either side throws, so compareTo and equals need isValid to hold first.
		if (major.equals(another.major)) return minor - another.minor;
		return major - another.major;
	}

	public boolean isValid() {
		final boolean isValid = major!=null && minor!=null;
		if( !isValid) Logger.e(TAG, "Major or minor version is incorrect.");
		return isValid;
	}
}
