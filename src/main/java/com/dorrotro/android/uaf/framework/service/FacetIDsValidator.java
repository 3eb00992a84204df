/*
 * Decides whether a calling app or web origin may act for the App ID given at construction, and
 * returns the facet ID it accepts or throws UafException. validateCaller builds a candidate facet
 * ID in one of three ways: from an explicit HTTPS origin, from the signing-key hash of the
 * caller's package, or from the activity referrer. It then hands that candidate to checkFacetId.
 * checkFacetId applies a fixed order of rules; when none of them settles the case, it checks a
 * facet list fetched over HTTPS from the App ID URL, filtered by public-suffix domain and cached
 * in SharedPreferences named after the App ID's SHA-1 hash. The prefs field is set inside
 * checkFacetId and then read by refreshTrustedFacets and isFacetInStoredList, so those two run
 * only after that assignment.
 */
package com.dorrotro.android.uaf.framework.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import com.garletra.android.framework.service.Mfac;
import com.garletra.uaf.ver0100.types.TrustedFacets;
import com.garletra.uaf.ver0100.types.UafException;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.dorrotro.android.client.asm.api.uaf.json.Version;
import com.dorrotro.android.client.utils.AppSDKConfig;
import com.dorrotro.android.client.utils.Charsets;
import com.dorrotro.android.client.utils.HttpClient;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.client.utils.Outcome;
import com.dorrotro.android.client.utils.StrictTypeAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Scanner;
import java.util.Set;

public class FacetIDsValidator
{
    /**
     * checkFacetId loops over values() in declaration order. The first pass downloads only if the
     * cached list has expired, then checks it. Only when the facet is still not found does the
     * second pass download again regardless of expiry and check once more.
     */
    private enum CacheUpdateStrategy {
        CheckDefaultPeriod,
        ForceUpdate;
    }
    private final Context context;
    /**
     * The value facets are compared with; it also names the preferences file and, when it is an
     * HTTPS URL, is the address the facet list is downloaded from.
     */
    private final String appId;

    private static final String logTag = FacetIDsValidator.class.getSimpleName();


    /**
     * Assigned in checkFacetId just before the list is refreshed and read; it stays null for facet
     * IDs accepted by the earlier rules in that method.
     */
    private SharedPreferences prefs;

    /**
     * @param appId        AppId
     * @param context      Android context
     */
    public FacetIDsValidator(String appId, Context context) {
        this.context = context;
        this.appId = appId;
    }

    /**
     * The caller passes an apk-key-hash facet ID, which is compared by exact string equality with
     * each string in the allowedBrowsers JSON array of the SDK config. A missing config entry
     * gives false, and so does a null argument, because equals(null) is false.
     */
    private Boolean isAllowedBrowser(String caller){
        JsonElement allowedBrowsers = AppSDKConfig.getInstance(context).get(AppSDKConfig.Key.allowedBrowsers);
        if(allowedBrowsers != null)
            for(Iterator<JsonElement> iterator = allowedBrowsers.getAsJsonArray().iterator(); iterator.hasNext();) {
                String permitted = iterator.next().getAsString();
                    if(permitted.equals(caller))
                        return true;
            }

        return false;
    }

    @TargetApi(23)
    private String getReferrerFacetId(Activity activity, boolean isOriginSet, boolean isLocalRequest, Version asmVersion)
    {
        // Activity.getReferrer and the field read below are used only on API 23 and later; older
        // devices get null, which validateCaller turns into an APP_NOT_FOUND failure.
        if (Build.VERSION.SDK_INT < 23) return null;
        Logger.d(logTag, "Trying mReferrer for App Links approved browser");
        Field mReferrer;
        try {
            if(activity == null) return null;
            // mReferrer is a non-public Activity field read by reflection, and the code treats its
            // value as the package name of the starting app. Any failure in this block lands in
            // the catch below and yields null, including a UafException thrown by checkFacetId.
            mReferrer = Activity.class.getDeclaredField("mReferrer");
            mReferrer.setAccessible(true);
            String caller = (String)mReferrer.get(activity);
            if(caller != null) {
                 Logger.d(logTag, "Possible browser caller is: " + caller);
                // The referrer package is used only when its signing-key facet ID is listed in
                // allowedBrowsers; otherwise the method falls through to return null.
                if(isAllowedBrowser(getApkKeyHashFacetId(caller))){
                    String urlString = activity.getReferrer().toString();
                    if (urlString != null) {
                        Logger.d(logTag, "facetURL from getReferrer() is: " + urlString);
                        try {
                            URL url = new URL(urlString);
                            String facetId = (url.getProtocol() + "://" + url.getAuthority()).toLowerCase(Locale.ROOT);
                            return checkFacetId(facetId, isOriginSet, isLocalRequest, asmVersion);
                        } catch (MalformedURLException e) {
                            // check next
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(logTag, "There was a problem getting the facetURL", e);
        }
        return null;
    }

    /**
     * An explicit facetId (an origin) is used first, after the caller is checked as a browser.
     * Without one, the candidate is the caller package's signing-key hash, found by uid for local
     * requests and by the calling package otherwise. A null candidate falls back to
     * getReferrerFacetId. The result is whatever checkFacetId accepts.
     */
    public String validateCaller(int pid, int uid, Activity activity, String facetId, boolean isLocalRequest, Version asmVersion){
        String appId;
        boolean isOriginSet = false;
        if (facetId != null) {
            boolean isValidHttpsUrl = isHttpsUrl(facetId);
            if (isValidHttpsUrl) {
                // Makes checkFacetId compare the origin host with the App ID host before it turns
                // to the downloaded list.
                isOriginSet = true;
            } else {
                throw new UafException(Outcome.APP_NOT_FOUND, "Origin is not HTTPS.");
            }

            // A remote caller that supplies an origin must be a listed browser: its signing-key
            // hash must be in allowedBrowsers, and its manifest must request ACT_AS_WEB_BROWSER.
            // Only the request in the manifest is checked here, not whether the permission was
            // granted.
            if (!isLocalRequest) {
                String caller = activity.getCallingPackage();
                if (isAllowedBrowser(getApkKeyHashFacetId(caller))) {
                    if (hasRequestedPermission(context, activity, "org.fidoalliance.uaf.permissions.ACT_AS_WEB_BROWSER")) {
                        // It's a valid request from a trusted browser
                    } else {
                        throw new UafException(Outcome.FAILURE, "ACT_AS_WEB_BROWSER permission denied");
                    }
                } else {
                    throw new UafException(Outcome.FAILURE, "Access denied: " + caller + " is not allowed.");
                }
            } else {
                // A local caller is checked by pid and uid through Context.checkPermission, which
                // reports whether that process has been granted the permission.
                if(context.checkPermission("org.fidoalliance.uaf.permissions.ACT_AS_WEB_BROWSER", pid, uid) == PackageManager.PERMISSION_GRANTED) {
                    // The local caller holds the browser permission
                }else{
                    throw new UafException(Outcome.FAILURE, "ACT_AS_WEB_BROWSER permission denied");
                }
            }
            appId = normalizeFacetId(facetId);
        }else if(isLocalRequest){
            // With a null activity, getCallerFacetId resolves the package from the uid alone.
            appId = getCallerFacetId(uid, null);
        }else{
            // Activity.getCallingPackage returns null when the activity was not started for a
            // result; that null leads to a null candidate and the referrer fallback below.
            appId = getCallerFacetId(uid, activity);
        }

        String trustedFacetId;
        if(appId == null) {
            // isOriginSet is passed through, so a referrer-derived origin is checked under the
            // same flags as a direct one.
            trustedFacetId = getReferrerFacetId(activity, isOriginSet, isLocalRequest, asmVersion);
            if (trustedFacetId == null){
                 throw new UafException(Outcome.APP_NOT_FOUND, "Failed to retrieve facetID");
            }
        }else {
            trustedFacetId = checkFacetId(appId, isOriginSet, isLocalRequest, asmVersion);
        }
        return trustedFacetId;
    }

    /**
     * The rules are tried in order. A blank App ID accepts anything. A non-HTTPS App ID accepts
     * only an exact match and otherwise throws PROTOCOL_ERROR. An HTTPS App ID accepts any local
     * request. With an explicit origin, a host equal to the App ID host is accepted at once.
     * Everything else is decided by the downloaded list, and the facet ID is returned unchanged.
     */
    private String checkFacetId(String appId, boolean isOriginSet, boolean isLocalRequest, Version asmVersion)
    {
        Logger.d(logTag, String.format("Checking facet ID: facetID=%s AppID=%s", appId, this.appId));

        boolean isValidated = false;
        // if the AppID is blank then there is nothing to validate.
        if (this.appId == null || this.appId.length() == 0) {
            isValidated = true;
            Logger.d(logTag, "Facet ID trusted because App ID is blank");
        } else if (!isHttpsUrl(this.appId)) {
            if (appId.equals(this.appId)) {
                isValidated = true;
                Logger.d(logTag, "Facet ID trusted because it matches the App ID");
            } else {
                throw new UafException(Outcome.PROTOCOL_ERROR, "App ID is not HTTPS");
            }
        } else if (isLocalRequest) {
            isValidated = true;
            Logger.d(logTag, "Facet ID trusted because this is a local request");
        } else if (isOriginSet) {
            //Compare domain portion of appId (url or user provided origin value) with the returned facetId
            try {
                if (new URL(this.appId).getHost().compareToIgnoreCase(new URL(appId).getHost()) == 0) {
                    isValidated = true;
                    Logger.d(logTag, "Facet ID trusted because the host matches the App ID");
                    return appId;
                }
            } catch (MalformedURLException exception) {
                throw new UafException(Outcome.APP_NOT_FOUND, "App ID is an invalid URL");
            }
        }

        if (!isValidated) {
            // Preferences come from Mfac's context when it has one, and otherwise from the
            // constructor's context. The file name is the hex SHA-1 of the App ID, so each App ID
            // has its own cache.
            if (Mfac.Instance().getContext() != null) {
                prefs = Mfac.Instance().getContext().getSharedPreferences(getPreferencesFileName(), Context.MODE_PRIVATE);
            } else {
                prefs = context.getSharedPreferences(getPreferencesFileName(), Context.MODE_PRIVATE);
            }
            // A facet found on the first pass skips the forced download; the second pass runs only
            // after a first-pass miss.
            for (CacheUpdateStrategy updStrategy : CacheUpdateStrategy.values()) {
                //Try to refresh list of trusted facets (if necessary)
                refreshTrustedFacets(updStrategy, this.appId, asmVersion, 0);

                //Check the FacetId against list of trusted facets
                if (isFacetInStoredList(appId)) {
                    Logger.d(logTag, "Facet ID trusted because it is in the list");
                    isValidated = true;
                    break;
                }
            }
        }
        if (isValidated) {
            return appId;
        }
        throw new UafException(Outcome.APP_NOT_FOUND, "Facet ID is not trusted");
    }

    /**
     * Downloads the facet list from url and stores the matching IDs, joined with commas, in prefs
     * under ids, with the expiry under expireTime. The redirect argument counts the redirects
     * already followed and starts at 0.
     */
    private void refreshTrustedFacets( CacheUpdateStrategy updStrategy, String url, Version asmVersion, int redirect) {
        // With CheckDefaultPeriod a download happens only when the current time is past the stored
        // expireTime. The default of 0 makes the first check for an App ID always download.
        boolean update = false;
        if (updStrategy == CacheUpdateStrategy.ForceUpdate) {
            update = true;
        } else if (updStrategy == CacheUpdateStrategy.CheckDefaultPeriod) {
            // Check to see if a list of Trusted Facets has been downloaded
            // and is not yet expired.
            if (new Date().getTime() > prefs.getLong("expireTime", 0L)) {
                //list expired - needs update
                update = true;
            }
        }

        if (update) {
            Logger.i(logTag, "Need to update TrustedFacets list based on " + updStrategy + " policy");
            HttpClient connection;
            String response;
            int status;
            String header;
            // ids and expireTime keep these empty values unless a valid 200 response is parsed.
            // The finally block stores whatever they hold, so any failure leaves an empty list
            // with expiry 0, and the next check downloads again.
            String ids = "";
            long expireTime = 0L;
            boolean redirection_occurred = false;

            try {
                connection = new HttpClient(url, HttpClient.HttpMethod.GET, this.context);
                JsonElement allowedSslProtocols = Mfac.Instance().getConfig().get(AppSDKConfig.Key.allowedSslProtocols);
                // The allowedSslProtocols config entry, a JSON string array, is handed to the
                // client as the permitted TLS protocols; a missing entry passes null.
                String[] protocols = allowedSslProtocols == null ? null : new Gson().fromJson(allowedSslProtocols, String[].class);
                connection.setAllowedSSLProtocols(protocols);
                // Redirects are handled by hand below, so each hop can be checked for the
                // authorization header and for an HTTPS Location.
                connection.setFollowRedirects(false);
                connection.addHeader("Accept" , "application/fido.trusted-apps+json");
                connection.sendRequest();

                status = connection.getStatusCode();
                if (status >= 300 && status < 400) {
                    // redirection
                    Logger.i(logTag, "HTTP response status:" + status);
                    // A 3xx is followed only when FIDO-AppID-Redirect-Authorized is exactly true
                    // and Location parses as an HTTPS URL; otherwise nothing is followed and the
                    // empty list is stored.
                    header = connection.getHeader("FIDO-AppID-Redirect-Authorized", 0);
                    if(header != null && header.matches("true")) {
                        header = connection.getHeader("Location", 0);
                        if(header != null && isHttpsUrl(header)){
                            redirection_occurred = true;
                            // The first call has redirect 0 and each hop adds one, so up to five
                            // redirects are followed and a sixth 3xx is only logged.
                            // redirection_occurred is already true at that point, so that call
                            // writes nothing and the stored list stays as it was.
                            if(redirect > 4){
                                Logger.e(logTag, "Failed to get FacetIDs list - too much redirections!");
                            }else{
                                // The recursive call stores its own result in prefs, which is why
                                // this level skips the write in finally.
                                refreshTrustedFacets(updStrategy, header, asmVersion, redirect+1);
                            }
                        } else {
                            Logger.e(logTag, "Missing or incomplete FIDO-AppID-Redirect-Authorized header");
                        }
                    } else {
                        Logger.e(logTag, "Missing or incomplete FIDO-AppID-Redirect-Authorized header");
                    }
                } else if (status == HttpURLConnection.HTTP_OK) {
                    response = connection.getResponse();
                    // The \A delimiter makes the whole string a single token. An empty response
                    // has no token and gives null.
                    Scanner scanner = new Scanner(response).useDelimiter("\\A");
                    String responseStr = scanner.hasNext() ? scanner.next() : null;
                    scanner.close();
                    if (responseStr != null && responseStr.length() != 0) {
                        Logger.i(logTag, "facetID file:" + responseStr);

                        // The JSON's top-level trustedFacets array is mapped onto TrustedApps;
                        // malformed JSON raises JsonParseException, which is caught below and
                        // leaves the list empty.
                        TrustedApps trustedApps = StrictTypeAdapter.GsonBuilder().create().fromJson(responseStr, TrustedApps.class);
                        if (trustedApps.isValid()) {
                            TrustedFacets[] trustedFacets = trustedApps.trustedFacets;
                            Version requiredVersion = new Version((short) 1, (short) 0);

                            //find the public suffix plus one label of the AppId (host)
                            String whitelistSuffixHost = findPublicSuffixHost(this.appId);

                            for (TrustedFacets facets: trustedFacets){
                                // Only entries whose version equals 1.0 and whose ids are present
                                // are used; any other entries are skipped without a log.
                                if (facets.version.equals(requiredVersion) && facets.ids != null) {
                                    for (String id : facets.ids) {
                                        // list only TrustedFacets facets that match the host.
                                        if (matchesFacetSuffix(id, whitelistSuffixHost)) {
                                            // Each kept ID gets a trailing comma, e.g. a,b, and
                                            // String.split later drops the trailing empty piece.
                                            ids += id + ",";
                                        }
                                    }
                                }
                            }
                            // Expires is read only for a valid list. Without that header,
                            // expireTime stays 0, so every later CheckDefaultPeriod check
                            // downloads again.
                            header = connection.getHeader("Expires", 0);
                            if (header != null) {
                                expireTime = parseExpires(header);
                            } else {
                                Logger.w(logTag,"\"Expires\" header is missing. An update will be enforced for each request");
                            }
                        } else {
                            Logger.e(logTag,"Trusted apps structure is invalid");
                        }

                    } else {
                        Logger.e(logTag,"The response is empty");
                    }
                } else {
                    Logger.e(logTag,"Unexpected HTTP response status:" + status);
                }
            } catch (IOException e) {
                Logger.e(logTag, "Failed to retrieve TrustedFacets list", e);
            }catch(JsonParseException e){
                Logger.e(logTag , "Failed at parsing TrustedFacets JSON", e);
            }catch(CertificateEncodingException e){
                Logger.e(logTag, "Failed to encode HTTPS certificate.", e);
            }finally {
                if(!redirection_occurred) {
                    //we need to clear facetsID only there was no redirection
                    SharedPreferences.Editor editor = prefs.edit();
                    // Both keys are overwritten, so a failed download replaces a previously stored
                    // list with an empty one. Because this is a finally block, that also happens
                    // on an uncaught runtime exception.
                    editor.putString("ids", ids);
                    editor.putLong("expireTime", expireTime);
                    editor.apply();
                    Logger.i(logTag, "Updated Preferences:\n" + prefs.getAll());
                }
            }
        } else {
            Logger.i(logTag, "TrustedFacets list is up to date.");
        }
    }

    /**
     * Returns the lowercase hex SHA-1 of the UTF-8 App ID, 40 characters for the 20 digest bytes,
     * or null if SHA-1 is unavailable. It is reached only after checkFacetId has ruled out a null
     * or empty App ID.
     */
    private String getPreferencesFileName() {
        String fileName = null;
        try {
            MessageDigest m = MessageDigest.getInstance("SHA-1");
            m.update(appId.getBytes(Charsets.utf8Charset));
            byte[] appId_digest = m.digest();
            StringBuilder sb = new StringBuilder();
            for (byte aByte : appId_digest) {
                // The inner loop runs twice per byte, high nibble first and then low. The byte is
                // sign-extended to int before the shift, so the 0x0F mask is what isolates the
                // nibble. Example: byte 0xA7 gives high 10, written as 'a' (10 - 10 + 97), then
                // low 7, written as '7' (7 + 48).
                int hex = ((aByte) >>> 4) & 0x0F;
                int pos = 0;
                while (true) {
                    // Get character of 0-9 or a-f
                    if (hex >= 0 && hex <= 9) sb.append((char) (hex + 48));
                    else sb.append((char) (hex - 10 + 97));

                    // Go to low nibble
                    hex = aByte & 0x0F;
                    if (pos > 0) break;
                    ++pos;
                }
            }

            Logger.i(logTag, "Preferences file name:" + sb.toString());
            fileName = sb.toString();
        } catch (NoSuchAlgorithmException e1) {
            Logger.w(logTag, "Failed to generate preference file name", e1);
        }
        return fileName;
    }

    private boolean isFacetInStoredList(String facetId) {
        boolean found = false;
        String scheme_host_port = null;
        // Reads the cache written by refreshTrustedFacets; a null or empty value means no facet
        // matches.
        String ids = prefs.getString("ids", null);

        try {
            URL url = new URL(facetId);
            scheme_host_port = url.getProtocol() + "://" + url.getAuthority();
            Logger.d(logTag, "facetURL scheme+host+port: " + scheme_host_port);
        } catch (MalformedURLException e) {
            // if we cannot evaluate the scheme+host+port, then we do nothing.
        }

        if (ids != null && ids.length() != 0) {
            String[] list = ids.split(",");
            for (String id : list) {
                if ( scheme_host_port != null) {
                    try {
                        URL url = new URL(id);
                        String id_scheme_host_port = url.getProtocol() + "://" + url.getAuthority();
                        if (scheme_host_port.equalsIgnoreCase(id_scheme_host_port)) {
                            return true;
                        }
                    } catch (MalformedURLException e) {
                        // if we cannot evaluate the scheme+host+port, then we do nothing.
                    }
                }
                // try to match it exactly
                if (facetId.equals(id)) {
                    found = true;
                    break;
                }
            }
        } else {
            Logger.i(logTag, "IDS list is empty");
        }
        return found;
    }


    /**
     * When several packages share the uid, only the first name from getPackagesForUid is used. The
     * getPackageInfo lookup returns that same name and fails only if the package cannot be found.
     */
    private String getCallerFacetId(int callingUid, Activity activity) {
        String facetId = null;
        PackageInfo packageInfo;
        PackageManager packageManager = context.getPackageManager();
        String packageName;
        if(activity != null){
            packageName = activity.getCallingPackage();
        }else{
            String[] packages = packageManager.getPackagesForUid(callingUid);
            if (packages == null) return null;
            try{
                packageInfo = packageManager.getPackageInfo(packages[0],0);
                packageName = packageInfo.packageName;
            }catch (PackageManager.NameNotFoundException e) {
                Logger.e(logTag, "Failed to get packageName", e);
                return null;
            }
        }
        if(packageName != null) {
            facetId = getApkKeyHashFacetId(packageName);
        }
        return  facetId;
    }

    /**
     * Hashes the first signing certificate with SHA-1 and Base64-encodes the 20-byte digest
     * without padding or line breaks. That gives 27 characters after the android:apk-key-hash:
     * prefix. Returns null when the package is unknown or has no signatures.
     */
    @SuppressLint("PackageManagerGetSignatures")
    private String getApkKeyHashFacetId(String packageName){
        String facetId;
        PackageManager packageManager = context.getPackageManager();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            if (packageInfo.signatures.length > 0) {
                Signature sig = packageInfo.signatures[0];
                MessageDigest sha1 = MessageDigest.getInstance("SHA1");
                sha1.update(sig.toByteArray());
                byte[] digest = sha1.digest();
                String base64SignatureDigest = Base64.encodeToString(digest, Base64.NO_PADDING | Base64.NO_WRAP);
                facetId = "android:apk-key-hash:" + base64SignatureDigest;
                return facetId;
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            Logger.e(logTag, "Failed to generate FacetID for " + packageName, e);
        }
        return null;
    }

    private static String normalizeFacetId(String facetId) {
        try {
            URI uri = new URI(facetId);
            String path = uri.getPath();
            if (path.length() > 0) {
                facetId = uri.getScheme() + "://" + uri.getRawAuthority();
            }
            int port = uri.getPort();
            if (port != -1) {
                if (uri.getScheme().equalsIgnoreCase("https") && port == 443) {
                    facetId = facetId.split(":443")[0];
                }
            }
            if (!facetId.endsWith("/")) {
                facetId += "/";
            }
        } catch (URISyntaxException e) {
            Logger.e(logTag, "Error while resolving FacetID", e);
            facetId = null;
        }
        return facetId;
    }

    /**
     * Returns true only when java.net.URL parses the string and reports the protocol https. Parse
     * errors and any other exception are logged and give false.
     */
    private static boolean isHttpsUrl(String url) {
        try {
            URL url1 = new URL(url);
            String protocol = url1.getProtocol();
            return "https".equals(protocol);
        } catch(MalformedURLException  e) {
            Logger.w(logTag, url + " Invalid URL." );
        } catch(Exception e) {
            Logger.e(logTag, "Error while checking URL protocol is https or not", e);
        }

        return false;
    }

    /**
     * Looks at the permissions the calling package lists in its manifest, not at whether they were
     * granted. A null activity or an unknown package gives false.
     */
    private static boolean hasRequestedPermission(Context context, Activity activity, String permission) {
        PackageManager packageManager = context.getPackageManager();
        if(activity != null) {
            String packageName = activity.getCallingPackage();
            PackageInfo packageInfo;
            try{
                packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS );
                String[] requestedPermissions = packageInfo.requestedPermissions;
                if(requestedPermissions != null) {
                    for (String requested_permission : requestedPermissions) {
                        if (requested_permission.matches(permission)) {
                            return true;
                        }
                    }
                }
            }catch (PackageManager.NameNotFoundException e) {
                Logger.e(logTag, "Failed to get requestedPermissions for " + packageName, e);
            }
        }
        return false;
    }

    /**
     * Parses an HTTP date in the pattern EEE, dd MMM yyyy HH:mm:ss zzz, using US day and month
     * names, into epoch milliseconds. The -1 start value never escapes, because either the parse
     * or the catch replaces it.
     */
    private static long parseExpires(String strTime) {
        long expires = -1;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            Date expiry = sdf.parse(strTime);
            expires = expiry.getTime();
        } catch (ParseException e) {
            Logger.e(logTag, "Error while getting expires", e);
            // force update by giving expiration one minute after current time.
            expires = new Date().getTime() + 60 * 1000;
        }
        return expires;
    }

    /**
     * Filled on first use by findPublicSuffixHost and then shared by all instances for the life of
     * the process.
     */
    private static Set<String> publicSuffixes = null;

    /**
     * Reads the raw resource psl from the app's own package, one line per entry, and keeps each
     * line as it is. Lookups against the set are therefore exact, case-sensitive string matches.
     */
    private Set<String> loadPublicSuffixList() throws IOException {
        Set<String> set = new HashSet<String>();
        BufferedReader in = null;
        try {
            int identifier = context.getResources().getIdentifier("psl", "raw", this.context.getPackageName());
            InputStream inputStream = context.getResources().openRawResource(identifier);
            in = new BufferedReader(new InputStreamReader(inputStream, Charsets.utf8Charset));
            String line;
            while ((line = in.readLine()) != null) {
                set.add(line);
            }
        } finally {
            if (in != null)
                in.close();
        }
        return set;
    }

    private static boolean matchesFacetSuffix(String facetId, String whitelistSuffixHost) {
        if (facetId.startsWith("android:apk-key-hash:")) {
            return true;
        } else if (!isHttpsUrl(facetId)) {
            return false;
        } else if (whitelistSuffixHost == null) {
            return false;
        } else {
            try {
                URL u = new URL(facetId);
                String host = u.getHost().toLowerCase(Locale.US);
                String suffix = whitelistSuffixHost.toLowerCase(Locale.US);
                return host.equals(suffix) || host.endsWith("." + suffix);
            } catch (MalformedURLException e) {
                Logger.e(logTag, "Failed to parse URL", e);
                return false;
            }
        }
    }

    /**
     * Strips one leading label at a time until the rest is in the public suffix set, then returns
     * the candidate one label longer. Example, assuming the set holds co.uk but not the longer
     * names: login.example.co.uk and example.co.uk miss, then co.uk hits, so example.co.uk is
     * returned. A host that is itself a listed suffix is returned as is, and no hit gives null.
     */
    private String findPublicSuffixHost(String appId) throws IOException {
        if (publicSuffixes == null) {
            publicSuffixes = loadPublicSuffixList();
        }
        URL appIdUrl = new URL(appId);
        String host = appIdUrl.getHost();
        String previous = null;
        int index = -1;
        do {
            index++;
            host = host.substring(index);
            if (publicSuffixes.contains(host)) {
                return previous != null ? previous : host;
            }
            previous = host;
        } while ((index = host.indexOf('.')) != -1);
        return null;
    }

    /**
     * Gson target for the downloaded list. isValid rejects a missing array and any entry whose own
     * isValid fails; an empty array counts as valid and simply yields no IDs.
     */
    static class TrustedApps {
        TrustedFacets[] trustedFacets;

        boolean isValid(){
            boolean bRet = false;
            if (trustedFacets != null) {
                bRet = true;
                // verify the trusted facets are valid entries.
                if (trustedFacets.length > 0){
                    for (TrustedFacets facets: trustedFacets) {
                        if (!facets.isValid()) {
                            bRet = false;
                            break;
                        }
                    }
                }
            }

            return bRet;
        }
    }
}
