package com.dorrotro.android.client.appsdk_plus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map from strings to strings of session values, including cookie values taken from Set-Cookie
 * headers. A value may still carry attributes after a ';'.
 */
public class SessionData {
	private HashMap<String, String> values = new HashMap<String, String>();

	public void put(String key, String value) {
		values.put(key, value);
	}

	public void putAll(HashMap<String, String> savedSessionData) {
		values.putAll(savedSessionData);
	}

	public String get(String key) {
		return values.get(key);
	}

	/**
	 * The key must be present, because stripAttributes does not accept null.
	 */
	public String getCookieValue(String key) {
        String result = get(key);
        return stripAttributes(result);
	}

    /**
     * Returns all the values of this session data as a map.
     *
     * @return a copy of the internal value map.
     */
    public Map<String, String> getMap() {
        Map<String, String> result = new HashMap<>();
        result.putAll(values);
        return result;
    }

    /**
	 * Returns all cookies AND values saved in this session data object, and their values, in the format of a
	 *     Cookie header.
	 * <p>
	 *     That is, values are delimited by ';', and Set-Cookie attributes are stripped.
	 * </p>
	 * @return a string representing the Cookie header.
	 */
	public String getCookies() {
	    // Order follows HashMap iteration and is unspecified. For example, {a:"1; Path=/", b:"2"}
	    // yields "a=1; b=2" or "b=2; a=1".
	    StringBuilder cookies = new StringBuilder();
		for (Map.Entry<String, String> values : values.entrySet()) {
			if (cookies.length() > 0) {
				cookies.append("; ");
			}
			String value = stripAttributes(values.getValue());
			cookies.append(values.getKey() + "=" + value);
		}
		return cookies.toString();
	}

	/**
	 * Keeps only the text before the first ';': "abc; Path=/" becomes "abc".
	 */
	private static String stripAttributes(String value) {
	    int endPos = value.indexOf(";"); // strip off any trailing attributes if present
        return value.substring(0, (endPos == -1)? value.length(): endPos);
    }

	/**
	 * Only names listed in cookiesToSave are stored, and a later header with the same name
	 * overwrites an earlier one.
	 */
	public void putCookies(List<String> cookieHeaders, List<String> cookiesToSave) {
		for (String header : cookieHeaders) {
            int semic = header.indexOf(";");
            // If there is no ';', or the header starts with one, the whole header is taken as
            // name=value.
            if (semic <= 0) semic = header.length();
            String cookieValue = header.substring(0, semic);
            int pos = cookieValue.indexOf("=");
            // "SID=" is skipped, while "SID=x; Path=/" stores SID as "x".
            if (pos == -1 || pos == cookieValue.length() - 1) continue; // Skips entries without '=' or without a value
            String name = cookieValue.substring(0, pos);
            if (cookiesToSave.contains(name)) {
                put(name,
                    cookieValue.substring(cookieValue.indexOf("=") + 1, cookieValue.length()));
            }
        }
    }

    public int size() {
        return values.size();
    }

    /**
     * If getString throws partway through, keys copied before the failure stay in the map.
     */
    public void putJsonObject(JSONObject savedSessionData) throws JSONException {
        Iterator<String> iterator = savedSessionData.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            put(key, savedSessionData.getString(key));
        }
    }
}
