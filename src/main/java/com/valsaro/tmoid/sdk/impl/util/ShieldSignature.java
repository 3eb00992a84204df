/*
 * Signs an HTTPS request by adding content length, SHA-256 body hash, date, device surrogate,
 * content type and an HMAC-SHA256 Authorization header to a connection. addShieldHeaders builds a
 * header map and passes it to getAuthorisationHeaderValue. That method lowercases and sorts the
 * header names, joins verb, path, query, headers and the signed-name list into a newline-separated
 * canonical request, hashes it, and signs the hex hash with the secret key. The host header and
 * any additional headers are signed but are not added to the connection. The hash and hex helpers
 * are public and also work on their own.
 */
package com.valsaro.tmoid.sdk.impl.util;

import com.valsaro.tmoid.sdk.AgentException;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.net.ssl.HttpsURLConnection;

public class ShieldSignature {

    private static final String HMAC_SHA256 = "HmacSHA256";
    public static final char LINE_END = '\n';
    public static final String UTF_8 = "UTF-8";

    public static final String SLASH = "/";
    public static final String COLON = ":";
    public static final String SEMICOLON = ";";
    private static final String SIGNATURE = ",Signature=";
    private static final String SIGNATURE_HEADERS = " SignedHeaders=";

    /**
     * Starts both the string to sign and the Authorization value.
     */
    private static final String SIGNATURE_ALGORITHM_AND_VERSION = "TMO1-HMAC-SHA256";

    private static final String AUTHORIZATION_HEADER = "Authorization";

    private static final String MESSAGE_DIGEST_ALGORITHM = "SHA-256";
    // Header names used for generation of the signature
    private static final String X_TMO_DATE = "x-tmo-date";
    private static final String X_TMO_CONTENT_SHA256 = "x-tmo-content-sha256";
    private static final String X_TMO_CONTENT_LENGTH = "x-tmo-content-length";
    private static final String X_TMO_DEVICE_SURROGATE = "x-tmo-device-surrogate";

    // Further headers included in the signature
    private static final String HOST = "host";
    public static final String CONTENT_TYPE = "content-type";
    private static final String CONTENT_TYPE_JSON = "application/json";

    /**
     * Adds the content length, content hash, date, device surrogate, content type and
     * signed Authorization headers to the connection.
     *
     * @param connection         connection the headers are added to
     * @param verb               HTTP method, e.g. GET, POST, PUT
     * @param keyString          key used for the HMAC signature
     * @param useClientSurrogate value of the device surrogate header
     * @param entity             request body; null when there is no message body
     * @param dateTime           value of the date header
     * @param additionalHeaders  extra headers included in the signature only; may be null
     * @return the same connection
     * @throws AgentException if hashing or signing fails
     */
    public static HttpsURLConnection addShieldHeaders(HttpsURLConnection connection, String verb, SecretKey keyString, String useClientSurrogate, String entity, String dateTime, Map<String, String> additionalHeaders) throws AgentException {
        String contentLength;
        String checksum;

        // A null entity is hashed as the empty string with length "0". The length counts UTF-8
        // bytes, not String chars, so "é" gives "2".
        if (entity != null) {
            checksum = getHash(ShieldSignature.HashAlgorithm.SHA256, entity);
            contentLength = Long.toString(entity.getBytes(Charset.forName(UTF_8)).length);
        } else {
            checksum = getHash(ShieldSignature.HashAlgorithm.SHA256, "");
            contentLength = "0";
        }
        // These are the headers that feed the signature. Additional headers are copied last, so an
        // entry with exactly the same name as a built-in header replaces that value in the
        // signature only. The connection still receives the built-in value.
        Map<String, String> headersMap = new HashMap<>();

        headersMap.put(ShieldSignature.X_TMO_CONTENT_LENGTH, contentLength);
        headersMap.put(ShieldSignature.X_TMO_CONTENT_SHA256, checksum);
        headersMap.put(ShieldSignature.X_TMO_DATE, dateTime);
        headersMap.put(ShieldSignature.X_TMO_DEVICE_SURROGATE, useClientSurrogate);
        headersMap.put(CONTENT_TYPE, CONTENT_TYPE_JSON);
        // Taking the host from the connection's URL ties the signature to that host.
        headersMap.put(HOST, connection.getURL().getHost());
        if (additionalHeaders != null) {
            for (Map.Entry<String, String> entry : additionalHeaders.entrySet()) {
                headersMap.put(entry.getKey(), entry.getValue());
            }
        }
        String authHeaderValue = ShieldSignature.getAuthorisationHeaderValue(connection, keyString, verb, headersMap);


        // These are the headers actually sent. They hold the same values as headersMap, minus host
        // and any additional headers, plus the Authorization header computed from them.
        HashMap<String, String> shieldHeaders = new HashMap<>();
        shieldHeaders.put(ShieldSignature.X_TMO_CONTENT_LENGTH, contentLength);
        shieldHeaders.put(ShieldSignature.X_TMO_CONTENT_SHA256, checksum);
        shieldHeaders.put(ShieldSignature.X_TMO_DATE, dateTime);
        shieldHeaders.put(ShieldSignature.X_TMO_DEVICE_SURROGATE, useClientSurrogate);
        shieldHeaders.put(CONTENT_TYPE, CONTENT_TYPE_JSON);
        shieldHeaders.put(AUTHORIZATION_HEADER, authHeaderValue);

        ShieldSignature.addHeaders(connection, shieldHeaders);
        return connection;
    }

    private static String getAuthorisationHeaderValue(HttpsURLConnection request, SecretKey keyString, String verb, Map<String, String> headers) throws AgentException {
        try {
            // The path is used as URL returns it, with no further encoding. A URL with no path
            // gives an empty string.
            String canonicalURI = request.getURL().getPath();
            String canonicalQueryString = request.getURL().getQuery();
            // TreeMap orders the lowercased names in natural String order, which fixes their order
            // in both the header block and the name list. Two names that differ only by case
            // collapse into one entry, and whichever the HashMap yields later wins.
            TreeMap<String, String> sortedHeaders = new TreeMap<>();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                sortedHeaders.put(header.getKey().toLowerCase(Locale.ROOT), header.getValue());
            }
            StringBuilder canonicalHeaders = new StringBuilder();
            StringBuilder signedHeaders = new StringBuilder();

            // An explicit iterator is used so the last entry can be detected, which keeps a
            // trailing semicolon out of the signed name list.
            Iterator it = sortedHeaders.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> header = (Map.Entry<String, String>) it.next();
                canonicalHeaders
                        .append(getCanonicalHeadersEntry(header.getKey(), header.getValue()));
                signedHeaders
                        .append(header.getKey());
                if (it.hasNext()) {
                    signedHeaders.append(SEMICOLON);
                }
            }

            // Example: with only host h and x-tmo-date D signed, a GET on /v1/a?x=1 gives
            // "GET\n/v1/a\nx=1\nhost:h\nx-tmo-date:D\n\nhost;x-tmo-date\n". The blank line appears
            // because each header entry already ends in a newline before LINE_END is appended.
            StringBuilder canonicalRequest = new StringBuilder();
            canonicalRequest.append(verb)
                    .append(LINE_END)
                    .append(canonicalURI)
                    .append(LINE_END)
                    .append(canonicalQueryString != null ? canonicalQueryString : "")
                    .append(LINE_END)
                    .append(canonicalHeaders.toString())
                    .append(LINE_END)
                    .append(signedHeaders)
                    .append(LINE_END);

            // The string to sign is the algorithm tag, a newline, then the 64 lowercase hex
            // characters of the SHA-256 of the canonical request.
            String stringToSign = SIGNATURE_ALGORITHM_AND_VERSION
                    + LINE_END
                    + encodeHex(getHashSHA256FromString(canonicalRequest.toString()));

            // A new Mac is created on each call. init throws InvalidKeyException if the key is not
            // usable for HmacSHA256.
            Mac sha256_HMAC = Mac.getInstance(HMAC_SHA256);
            sha256_HMAC.init(keyString);
            String signatureString = encodeHex(sha256_HMAC
                    .doFinal(stringToSign.getBytes(Charset.forName(UTF_8))));

            // The result has the form "TMO1-HMAC-SHA256 SignedHeaders=a;b,Signature=" followed by
            // 64 hex characters. A space separates the tag from SignedHeaders, and a comma with no
            // space separates the signature.
            String returnString = SIGNATURE_ALGORITHM_AND_VERSION
                    + SIGNATURE_HEADERS +
                    signedHeaders + "," +
                    "Signature=" + signatureString;
            return returnString;
        } catch (InvalidKeyException | NoSuchAlgorithmException e) {
            throw new AgentException(e);
        }
    }


    private static String getCanonicalHeadersEntry(String header, String value) {
        // trim strips only leading and trailing whitespace. A null value, such as a null dateTime
        // or surrogate, throws NullPointerException here, and it is not wrapped in AgentException.
        return (header.toLowerCase(Locale.ROOT) + COLON + value.trim() + LINE_END);
    }


    public static HttpsURLConnection addHeaders(HttpsURLConnection con, Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // addRequestProperty appends rather than replaces, so adding the same header twice
                // to one connection sends both values.
                con.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        return con;
    }

    public static String getHash(HashAlgorithm algorithm, String stringToHash) throws AgentException {
        // Unlike getHashSHA256FromString, a null input is hashed as the empty string.
        String data = stringToHash != null ? stringToHash : "";
        int bitsToHexStringDivide = 4;
        // For SHA-256, 256 bits divided by 4 bits per hex digit gives 64 digits, so the format
        // becomes "%064x". The zero padding restores leading zeros that BigInteger drops: a digest
        // starting with byte 0x00 would otherwise print only 62 digits. Signum 1 keeps the number
        // positive, so no minus sign appears.
        int digestSizeInHexString = algorithm.getDigestSize() / bitsToHexStringDivide;
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm.getName());
            final byte[] hash = digest.digest(data.getBytes(UTF_8));
            String format = "%0" + digestSizeInHexString + "x";
            return String.format(format, new BigInteger(1, hash));
        } catch (Exception e) {
            throw new AgentException(e);
        }
    }

    private static final char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Each byte becomes two characters, high nibble first, so the output is twice the input
     * length. For example, byte 0xA5 gives "a5".
     */
    public static String encodeHex(final byte[] data) {
        final int l = data.length;
        final char[] out = new char[l << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            // The byte is sign-extended to an int before the mask. For 0xA5 that is 0xFFFFFFA5;
            // masking with 0xF0 leaves 0xA0, and shifting right by 4 gives index 10, which is 'a'.
            out[j++] = DIGITS[(0xF0 & data[i]) >>> 4];
            out[j++] = DIGITS[0x0F & data[i]];
        }
        // DIGITS is already lowercase and holds no letter that any locale maps differently, so
        // this leaves the text unchanged.
        return new String(out).toLowerCase(Locale.getDefault());
    }

    /**
     * A null input raises NullPointerException inside the try. It is caught and rethrown as
     * AgentException.
     */
    public static byte[] getHashSHA256FromString(String stringToHash)
            throws AgentException {
        try {
            MessageDigest md = MessageDigest.getInstance(MESSAGE_DIGEST_ALGORITHM);
            md.update(stringToHash.getBytes(UTF_8));
            return md.digest();
        } catch (Exception e) {
            throw new AgentException(e);
        }
    }


    private static final Pattern ENCODED_CHARACTERS_PATTERN;

    static {
        ENCODED_CHARACTERS_PATTERN = Pattern.compile(Pattern.quote("+")
                + "|" + Pattern.quote("*")
                + "|" + Pattern.quote("%7E")
                + "|" + Pattern.quote("%2F"));
    }


    /**
     * Pairs the MessageDigest algorithm name with its digest size in bits. getHash uses the bit
     * size to work out how many hex digits to pad to.
     */
    public enum HashAlgorithm {
        @SuppressWarnings("unused")
        SHA1("SHA-1", 160),
        SHA256("SHA-256", 256),
        SHA384("SHA-384", 384),
        SHA512("SHA-512", 512);

        private final String algorithmName;
        private final int digestSize;

        HashAlgorithm(String algorithmName, int digestSize) {
            this.algorithmName = algorithmName;
            this.digestSize = digestSize;
        }

        public String getName() {
            return algorithmName;
        }

        public int getDigestSize() {
            return digestSize;
        }
    }

}
