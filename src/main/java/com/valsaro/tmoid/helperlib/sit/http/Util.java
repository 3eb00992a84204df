/*
 * Static helpers used by the API code. Two gzip routines turn bytes into gzip bytes and gzip bytes
 * back into text; both log any failure and rethrow it as an IOException. Two routines read the
 * msisdn from the "network" claim of a DAT token's JWT payload. A last routine picks one query
 * parameter out of a URL. The token and URL helpers print failures instead of throwing, and fall
 * back to false, null or an empty string.
 */
package com.valsaro.tmoid.helperlib.sit.http;

import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.CryptoException;
import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.CryptoUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Utility methods for dealing with the API.
 */
public class Util {

    /**
     * Convert uncompressed byte array to compressed byte array
     *
     * @param rawBytes Uncompressed byte array
     * @return a compressed byte array
     */
    public static byte[] gzipCompress(byte[] rawBytes) throws IOException {
        // The flag lets the finally block close the stream only on failure, since the success path
        // has already closed it.
        GZIPOutputStream gzipOut = null;
        byte[] byteArray;
        boolean failed = false;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            gzipOut = new GZIPOutputStream(byteOut);
            gzipOut.write(rawBytes);
            gzipOut.flush();
            // Closing writes the gzip trailer, so it must come before toByteArray or the output
            // would be cut short.
            gzipOut.close();

            byteArray = byteOut.toByteArray();

        } catch (Exception e) {
            Timber.d(e, "request failed with exception: ");
            failed = true;
            // Every exception, runtime ones included, reaches the caller wrapped in an
            // IOException.
            throw new IOException(e);
        } finally {
            if (failed && gzipOut != null) {
                try {
                    gzipOut.close();
                } catch(Exception e) {}
            }
        }

        return byteArray;
    }

    /**
     * extract gzip compressed byte array to the string
     * @param gzipByteData gzip compressed byte array
     * @return return String result
     * @throws IOException standard exception
     */
    public static String gzipExtract(byte[] gzipByteData) throws IOException {

        GZIPInputStream gzipIn = null;
        String retData = null;
        try {
            ByteArrayInputStream byteIn = new ByteArrayInputStream(gzipByteData);
            gzipIn = new GZIPInputStream(byteIn);

            // The reader decodes with the platform default charset.
            InputStreamReader reader = new InputStreamReader(gzipIn);
            BufferedReader in = new BufferedReader(reader);

            String read;
            StringBuilder sb = new StringBuilder();
            // readLine drops line terminators, so decompressed "a\nb" comes back as "ab".
            while ((read = in.readLine()) != null) {
                sb.append(read);
            }

            retData = sb.toString();

        } catch (Exception e) {
            Timber.d(e, "request failed with exception: ");
            throw new IOException(e);
        } finally {
            if (gzipIn != null) {
                try {
                    gzipIn.close();
                } catch (Exception e) {
                }
            }
        }
        return retData;
    }

    /**
     * Checks whether the msisdn in the DAT token's network claim matches the entered msisdn,
     * ignoring case.
     */
    public static boolean compareDatMsisdnToEnteredMsisdn(String enteredMsisdn, String datToken) {
        // An empty token returns false without any parsing.
        if (!datToken.isEmpty()) {
            CryptoUtils.JWT jwt = new CryptoUtils.JWT(datToken);
            try {
                // A token that fails to parse, a payload that is not JSON, or a "network" value
                // that is not an object throws; the catch blocks print it and the method returns
                // false.
                jwt.parse();
                String payload = jwt.getPayloadString();
                JSONObject json = new JSONObject(payload);
                if (json.has("network")) {
                    JSONObject networkJsonObject = json.getJSONObject("network");
                    if (networkJsonObject.has("msisdn")) {
                        String datmsisdn = networkJsonObject.getString("msisdn");
                        // The match is case-insensitive but otherwise exact, so "+15550100" does
                        // not match "15550100".
                        if (enteredMsisdn.equalsIgnoreCase(datmsisdn)) {
                            return true;
                        }
                    }
                }
            } catch (CryptoException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public static String getMsisdnFromDatToken(String datToken) {
        // Follows the same path as compareDatMsisdnToEnteredMsisdn, but returns the claim itself.
        // It returns null for an empty token, a missing claim or a parse failure.
        if (!datToken.isEmpty()) {
            CryptoUtils.JWT jwt = new CryptoUtils.JWT(datToken);
            try {
                jwt.parse();
                String payload = jwt.getPayloadString();
                JSONObject json = new JSONObject(payload);
                if (json.has("network")) {
                    JSONObject networkJsonObject = json.getJSONObject("network");
                    if (networkJsonObject.has("msisdn")) {
                        return networkJsonObject.getString("msisdn");
                    }
                }
            } catch (CryptoException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static String getRequestIdValue(String redirectUrl, String key) {
        URL myurl;
        String query = "";
        String stateValue = "";
        try {
            myurl = new URL(redirectUrl);
            // If the URL is malformed, query stays "" and the lookup below returns "". getQuery
            // gives null when there is no query, and the next step handles that.
            query = myurl.getQuery();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        Map<String, String> query_pairs = new LinkedHashMap<String, String>();

        // Each pair is split at its first '=', and values are not URL-decoded. Pairs without '='
        // are skipped, and a repeated key keeps its last value. For example, "?a=1&b=x=y" with key
        // "b" yields "x=y".
        String[] pairs = query == null ? new String[0] : query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            if (idx != -1) {
                query_pairs.put(pair.substring(0, idx), pair.substring(idx + 1));
            }
        }
        // An absent key leaves the result as "", not null.
        if (query_pairs.containsKey(key)) {
            stateValue = query_pairs.get(key);
        }
        return stateValue;
    }

}
