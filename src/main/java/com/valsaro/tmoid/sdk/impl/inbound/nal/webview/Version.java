/*
 * Wraps a dotted numeric version string such as 1.10.2 and orders versions numerically part by
 * part, not as text. The constructor logs and drops any string that is not digits separated by
 * dots, leaving a null version. compareTo, equals and hashCode all treat a missing part as 0, so
 * 1.2 and 1.2.0 are equal and hash alike.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal.webview;

import timber.log.Timber;

public class Version implements Comparable<Version> {

    private String version;

    public final String get() {
        return this.version;
    }

    /**
     * Keeps the string only if it is digits and dots with no empty part, such as 1.2 or 007.
     * Strings like 1.2-beta or 1..2 are logged and stored as null.
     */
    public Version(String version) {
        this.version = version;
        if (version == null)
            Timber.w("version is null");
        else if (!version.matches("[0-9]+(\\.[0-9]+)*")) {
            Timber.w("Invalid version format: " + version);
            this.version =null;
        }
    }

    @Override
    public int compareTo(Version that) {
        if (that == null)
            return 1;
        // A null version sorts before any valid one, and two null versions compare equal.
        if (this.get() == null || that.get() == null)
            return this.get() == null ? (that.get() == null ? 0 : -1) : 1;
        String[] thisParts = this.get().split("\\.");
        String[] thatParts = that.get().split("\\.");
        // Shorter versions are padded with 0. Comparing 1.9 with 1.10.0 runs until the second
        // step: 1 equals 1, then 9 < 10 returns -1.
        int length = Math.max(thisParts.length, thatParts.length);
        for(int i = 0; i < length; i++) {
            int thisPart, thatPart;
            if(i < thisParts.length)
                thisPart = Integer.parseInt(thisParts[i]);
            else
                thisPart = 0;
            if(i < thatParts.length)
                thatPart = Integer.parseInt(thatParts[i]);
            else
                thatPart = 0;
            if(thisPart < thatPart)
                return -1;
            if(thisPart > thatPart)
                return 1;
        }
        return 0;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that)
            return true;
        if (that == null)
            return false;
        if (this.getClass() != that.getClass())
            return false;
        // Equality means compareTo returns 0, so Version("1.0") equals Version("1"), and two
        // instances with null versions are equal.
        return this.compareTo((Version) that) == 0;
    }

    @Override
    public int hashCode() {
        // version is null when it was missing or had an invalid format
        int hash = 0;
        if (version != null) {
            // Trailing zero parts and leading zeros are ignored, matching compareTo.
            String[] parts = version.split("\\.");
            int end = parts.length;
            // For 01.2.0 this drops the trailing 0, then strips 01 to 1, hashing the parts 1 and 2
            // exactly as for 1.2.
            while (end > 0 && parts[end - 1].matches("0+"))
                end--;
            for (int i = 0; i < end; i++)
                hash = 31 * hash + parts[i].replaceFirst("^0+(?=.)", "").hashCode();
        }
        return hash;
    }
}
