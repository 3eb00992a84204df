package com.valsaro.tmoid.sdk.impl.inbound.nal.webview;

import android.webkit.CookieManager;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Watches the cookies that the web view holds for one host: after each page load it reports the
 * cookies (with names matching the pattern) that were added or changed, and those that went.
 */
public class CookieWatcher {

    public interface Listener {
        void cookie_added(String cookie_name, String cookie_value);

        void cookie_removed(String cookie_name);
    }

    private final String host;
    private final Pattern namePattern;
    private final Listener listener;
    private final Map<String, String> known = new HashMap<>();

    public CookieWatcher(String host, String nameRegex, Listener listener) {
        this.host = host;
        this.namePattern = Pattern.compile(nameRegex);
        this.listener = listener;
    }

    /**
     * Takes note of the host's cookies before a page loads.
     */
    public void beforeLoad(String url) {
        known.clear();
        known.putAll(currentCookies());
    }

    /**
     * Reports what the page changed in the host's cookies.
     */
    public void afterLoad(WebView webView) {
        Map<String, String> now = currentCookies();
        for (Map.Entry<String, String> cookie : now.entrySet()) {
            if (!cookie.getValue().equals(known.get(cookie.getKey()))) {
                listener.cookie_added(cookie.getKey(), cookie.getValue());
            }
        }
        for (String name : known.keySet()) {
            if (!now.containsKey(name)) {
                listener.cookie_removed(name);
            }
        }
        known.clear();
        known.putAll(now);
    }

    /**
     * Forgets the cookies noted so far (after the web view's cookies were cleared).
     */
    public void removeAllCookie() {
        known.clear();
    }

    private Map<String, String> currentCookies() {
        Map<String, String> cookies = new HashMap<>();
        String header = host != null ? CookieManager.getInstance().getCookie(host) : null;
        if (header == null) {
            return cookies;
        }
        for (String pair : header.split(";")) {
            int idx = pair.indexOf('=');
            String name = (idx >= 0 ? pair.substring(0, idx) : pair).trim();
            if (!name.isEmpty() && namePattern.matcher(name).matches()) {
                cookies.put(name, idx >= 0 ? pair.substring(idx + 1).trim() : "");
            }
        }
        return cookies;
    }
}
