// Stand-in for the Samsung Pay SDK (not served by any registry; it talks to the Samsung Pay app on
// a Samsung device): only the type the Java peers in mono/com/samsung and md5f21b81a36f178768a3284d70b1c04703 use.
package com.samsung.android.sdk.samsungpay.v2.payment;

public class SpayPublicKey {
}
