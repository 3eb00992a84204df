/*
 * Static helpers that build a 3GPP NAI realm from an IMSI's leading digits, pack an int into a
 * fixed-width big-endian byte array, and convert a byte count to a bit count.
 */
package com.valsaro.tmoid.helperlib.sit.eap;

public class EapAkaUtil {

    public static String getNaiRealm(String imsi) {
        String naiRealm = null;

        // IMSIs that are null or shorter than seven characters give null.
        if (imsi != null && imsi.length() > 6) {
            // MCC is the first three IMSI digits, MNC the next three
            int beginIndex = 0;
            int endIndex = 3;
            String mcc = imsi.substring(beginIndex, endIndex);

            beginIndex = endIndex;
            endIndex += 3;
            String mnc = imsi.substring(beginIndex, endIndex);

            // For example, IMSI 310260123456789 yields nai.epc.mnc260.mcc310.3gppnetwork.org.
            naiRealm = String.format("nai.epc.mnc%s.mcc%s.3gppnetwork.org", mnc, mcc);
        }

        return naiRealm;
    }

    public static byte[] intToByteArray(int value, int byteCount) {
        byte[] byteArray = null;

        // A byteCount of zero or less returns null.
        if (byteCount > 0) {
            byteArray = new byte[byteCount];

            // Big-endian: least significant byte goes last
            for (int i = byteCount - 1; i >= 0; i--) {
                // Only the low byteCount bytes survive, so 0x1234 with byteCount 1 gives {0x34}.
                byteArray[i] = (byte) (value & 0xFF);
                // The arithmetic shift makes a negative value fill bytes beyond the fourth with
                // 0xFF.
                value >>= 8;
            }
        }

        return byteArray;
    }

    public static int bytesToBitsLength(int numOfBytes) {
        return numOfBytes * 8;
    }

    private EapAkaUtil() {
    }
}
