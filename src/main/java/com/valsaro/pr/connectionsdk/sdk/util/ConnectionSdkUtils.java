/*
 * Static helpers for the connection SDK: one finds a local network address of the requested
 * family, the other parses a JSON response body held in a byte array and, in debug mode, logs it
 * pretty-printed.
 */
package com.valsaro.pr.connectionsdk.sdk.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.valsaro.pr.androidcommon.log.TmoLog;
import com.valsaro.pr.connectionsdk.sdk.ConnectionSdk;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import javax.net.ssl.SSLContext;

public class ConnectionSdkUtils {
    private static String cachedString = "";

    private static SSLContext sslContext = null;

    public static final String IPV4 = "Ipv4";
    public static final String IPV6 = "Ipv6";

    /**
     * Walks every interface and its addresses in enumeration order and returns the first
     * non-loopback address that matches type, which should be IPV4 or IPV6. Any other type, no
     * match, or an exception while enumerating yields null; exceptions are only logged.
     */
    public static String getIpv4AndIpv6(String type) {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address && type.equals(IPV4)) {

                        return inetAddress.getHostAddress();

                    }
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet6Address && type.equals(IPV6)) {

                        return inetAddress.getHostAddress();

                    }
                }
            }

        } catch (Exception ex) {
            TmoLog.e("IP Address", ex.toString());
        }
        return null;
    }

    public static final JsonElement parseJsonFromByteArray(byte[] bytes) {
        JsonParser parser = new JsonParser();

        // Bytes are decoded with the platform default charset, because no charset is passed to
        // InputStreamReader. Malformed JSON makes parse throw an unchecked Gson exception, which
        // reaches the caller.
        BufferedReader bufReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bytes)));
        JsonElement element = parser.parse(bufReader);

        // Pretty-printing builds a second copy of the document as a string, so it is done only
        // when the SDK debug flag is on.
        if (element != null && ConnectionSdk.getDebug()) {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            String jsonStr = gson.toJson(element);
            TmoLog.d(jsonStr);
        }
        return element;
    }
}
