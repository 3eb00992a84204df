/*
 * Turns request headers, plus a body or a query string, into a PoP JWT. buildEhts lists the
 * lower-cased header names joined by ';'. buildMd5Source concatenates the header values. The POST
 * and GET builders append the body or the query and add ";body" or ";query" to the name list. They
 * hash the result with ShieldSignature's SHA256 and hand both strings to DatPop.getJwt.
 */
package com.valsaro.popsigning;

import android.content.Context;
import android.net.Uri;

import java.util.Locale;
import java.util.Map;

public class IAMHttpUtils {

    /**
     * Example: keys Content-Type then X-Id give "content-type;x-id". A null or empty map gives "".
     * The order is the map's iteration order.
     */
    public String buildEhts(Map<String, String> headers) {

        StringBuilder ehts = new StringBuilder();
        boolean first = true;
        if (headers != null) {
            for (String key : headers.keySet()) {
                if (!first) {
                    ehts.append(';');
                }
                first = false;
                ehts.append(key.toLowerCase(Locale.ROOT));
            }
        }
        return ehts.toString();
    }

    /**
     * Values are joined with no separator, in the same iteration order that buildEhts uses for a
     * map left unchanged between the two calls. A null map gives "".
     */
    public String buildMd5Source(Map<String, String> headers) {

        StringBuilder md5Source = new StringBuilder();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                md5Source.append(header.getValue());
            }
        }
        return md5Source.toString();
    }

    public String buildPopForPost(Map<String, String> headers, String bodyText, Context context) throws Exception {
        String ehts = buildEhts(headers);
        String md5Source = buildMd5Source(headers);

        // A null body adds nothing, but an empty body still adds ";body". With no headers, ehts
        // then starts with ';', as in ";body".
        if (bodyText != null) {
            md5Source = md5Source + bodyText;
            ehts = ehts + ";body";
        }

        String edtsMd5 = ShieldSignature.getHash(ShieldSignature.HashAlgorithm.SHA256, md5Source);

        DatPop datPop = new DatPop(ehts, edtsMd5);
        return datPop.getJwt(context);
    }

    /**
     * A null endpoint, or one with no '?', leaves query null, so only the headers are hashed.
     */
    public String buildPopForGet(String endpoint, Map<String, String> headers, Context context) throws Exception {


        String query = null;

        if (endpoint != null) {
            Uri uri = Uri.parse(endpoint);
            // Takes the still-encoded query text, for example "a=1&b=x%20y" for ...?a=1&b=x%20y.
            query = uri.getEncodedQuery();
        }


        String ehts = buildEhts(headers);
        String md5Source = buildMd5Source(headers);

        // An empty query such as "...?" is non-null, so ";query" is still added.
        if (query != null) {
            md5Source = md5Source + query;
            ehts = ehts + ";query";
        }

        String edtsMd5 = ShieldSignature.getHash(ShieldSignature.HashAlgorithm.SHA256, md5Source);

        DatPop datPop = new DatPop(ehts, edtsMd5);
        return datPop.getJwt(context);
    }

}
