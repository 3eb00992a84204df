package com.valsaro.popsigning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormebex.standin.SntpServerStandIn;
import com.valsaro.pr.PrTestSupport;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Proof-of-possession signing: an RS256 JWT over the request's headers (and body or query), signed
 * with the device key, which is kept encrypted under a key of the AndroidKeyStore stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PopImplTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = PrTestSupport.start();
    }

    /**
     * openConnection does not connect, so nothing needs to listen on port 9; the connection only
     * carries the three request headers that get signed.
     */
    private static HttpURLConnection connection(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("X-Dat", "dat-value");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("X-B3-TraceId", "0123456789abcdef");
        return connection;
    }

    /**
     * JWT parts use URL-safe Base64 without padding or line breaks, so decoding needs exactly
     * these flags.
     */
    private static String decode(String part) {
        return new String(Base64.decode(part, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /** Checks the JWT's signature with the device key and returns its payload. */
    private JsonObject verified(String jwt) throws Exception {
        // A compact JWS has three dot-separated parts, header, payload and signature, and the
        // signature covers the first two joined by the dot.
        String[] parts = jwt.split("\\.");
        assertEquals(3, parts.length);
        assertEquals("RS256", new JsonParser().parse(decode(parts[0])).getAsJsonObject().get("alg").getAsString());
        PublicKey key = new RsaKeyPairHelper().getDevicePublickKey(app);
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(key);
        signature.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8));
        assertTrue(signature.verify(Base64.decode(parts[2], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP)));
        return new JsonParser().parse(decode(parts[1])).getAsJsonObject();
    }

    /** The SHA-256 the server recomputes: the headers' values in the order ehts names them, then the extra part. */
    private static String expectedEdts(HttpURLConnection connection, String ehts, String extra) throws Exception {
        StringBuilder source = new StringBuilder();
        // With ehts "x-dat;content-type;x-b3-traceid;body" the source is "dat-value" +
        // "application/json" + "0123456789abcdef", then the body appended as extra; the order
        // follows ehts, not the order the headers were set.
        for (String name : ehts.split(";")) {
            // body and query name the extra part rather than headers; header names match ignoring
            // case, since ehts holds them lowercased while the connection keeps them as set.
            if (!name.equals("body") && !name.equals("query")) {
                for (String key : connection.getRequestProperties().keySet()) {
                    if (key.equalsIgnoreCase(name)) {
                        source.append(connection.getRequestProperty(key));
                    }
                }
            }
        }
        return ShieldSignature.getHash(ShieldSignature.HashAlgorithm.SHA256, source + extra);
    }

    /**
     * A fresh process: no time util (with its first context and cached time) from an earlier test,
     * automatic time off and the SNTP setting pointed at a stand-in on this machine.
     */
    private SntpServerStandIn freshProcessWithoutAutomaticTime() throws Exception {
        // Clearing the static instance makes the next NetworkTimeUtil start without the context
        // and cached time an earlier test left in it.
        java.lang.reflect.Field util = NetworkTimeUtil.class.getDeclaredField("networkTimeUtil");
        util.setAccessible(true);
        util.set(null, null);
        SntpServerStandIn sntp = new SntpServerStandIn();
        NetworkTimeCallable.ntpServer = sntp.address();
        // Automatic time off is the setting under which the next test expects iat to come from the
        // SNTP server.
        android.provider.Settings.Global.putInt(app.getContentResolver(), android.provider.Settings.Global.AUTO_TIME, 0);
        return sntp;
    }

    @Test
    public void postAndGetAreSignedWithTheDeviceKeyOverHeadersBodyAndQuery() throws Exception {
        HttpURLConnection post = connection("http://127.0.0.1:9/collector");
        String body = "{\"events\":[]}";
        JsonObject claims = verified(new PopImpl().signPostWithPop(post, body, app));

        long now = System.currentTimeMillis() / 1000;
        // iat is in seconds and must lie within 5 s of the local clock, as PrTestSupport.start
        // turns automatic time on.
        assertTrue(Math.abs(claims.get("iat").getAsLong() - now) < 5);
        // A lifetime of exactly one hour: exp = iat + 3600.
        assertEquals(3600, claims.get("exp").getAsLong() - claims.get("iat").getAsLong());
        String ehts = claims.get("ehts").getAsString();
        List<String> names = Arrays.asList(ehts.split(";"));
        // The body is the last part hashed, after every named header.
        assertEquals("body", names.get(names.size() - 1));
        assertTrue(names.containsAll(Arrays.asList("x-dat", "content-type", "x-b3-traceid")));
        assertEquals(expectedEdts(post, ehts, body), claims.get("edts").getAsString());

        // the second signature reads the stored key back through the keystore-wrapped AES key
        HttpURLConnection get = connection("http://127.0.0.1:9/collector?b=2&a=1");
        JsonObject getClaims = verified(new PopImpl().signGetWithPop(get, app));
        String getEhts = getClaims.get("ehts").getAsString();
        // A GET signs the query where a POST signs the body, named last.
        assertTrue(getEhts.endsWith(";query"));
        // The query is hashed as it appears in the URL, b=2&a=1, not reordered to a=1&b=2.
        assertEquals(expectedEdts(get, getEhts, "b=2&a=1"), getClaims.get("edts").getAsString());
    }

    @Test
    public void withoutAutomaticTimeTheClockComesFromTheSntpServerOfTheSetting() throws Exception {
        SntpServerStandIn sntp = freshProcessWithoutAutomaticTime();
        long now = System.currentTimeMillis() / 1000;

        // the first signature asks the server; once its answer is cached the claims carry its time
        boolean networkTime = false;
        // Up to 50 tries 100 ms apart, about 5 s, because the server's answer arrives and is
        // cached on its own schedule; the loop stops at the first iat within 30 s of the local
        // clock.
        for (int i = 0; i < 50 && !networkTime; i++) {
            JsonObject claims = verified(new PopImpl().signGetWithPop(connection("http://127.0.0.1:9/x"), app));
            networkTime = Math.abs(claims.get("iat").getAsLong() - now) < 30;
            Thread.sleep(100);
        }
        assertTrue(networkTime);
        assertTrue(sntp.requests() > 0);
        sntp.stop();
    }

    @Test
    public void aNetworkTimeCachedBeforeTheDeviceRebootedIsNotUsedAfterIt() throws Exception {
        SntpServerStandIn sntp = freshProcessWithoutAutomaticTime();
        // BOOT_COUNT reads 1 when the time is captured, so the cached time belongs to that boot.
        android.provider.Settings.Global.putInt(app.getContentResolver(), android.provider.Settings.Global.BOOT_COUNT, 1);
        NetworkTimeUtil timeUtil = NetworkTimeUtil.init(app);
        timeUtil.captureRemoteTime();
        // Polls up to 50 times 100 ms until a time is cached; 0 means none yet.
        for (int i = 0; i < 50 && timeUtil.getCurrentTimeFromNetwork() == 0; i++) {
            Thread.sleep(100);
        }
        sntp.stop();
        // getCurrentTimeFromNetwork is in milliseconds, so 30000 here is 30 s, unlike the seconds
        // of iat.
        assertTrue(Math.abs(timeUtil.getCurrentTimeFromNetwork() - System.currentTimeMillis()) < 30000);

        // the device boots again: its uptime, which advanced the cached time, starts anew
        android.provider.Settings.Global.putInt(app.getContentResolver(), android.provider.Settings.Global.BOOT_COUNT, 2);

        // Once the boot count differs, the cached time is withheld and 0 returned, the same value
        // as before any capture.
        assertEquals(0, timeUtil.getCurrentTimeFromNetwork());
    }

    @Test
    public void theDeviceKeyIsStoredEncryptedUnderAKeystoreKey() throws Exception {
        new PopImpl().signGetWithPop(connection("http://127.0.0.1:9/x"), app);

        // sdk_rsakeykpair and PRK are the preferences file and key the private key is written
        // under.
        android.content.SharedPreferences prefs = app.getSharedPreferences("sdk_rsakeykpair", Context.MODE_PRIVATE);
        String stored = prefs.getString("PRK", null);
        assertNotNull(stored);
        byte[] privateKey = new RsaKeyPairHelper().getDevicePrivatekKey(app).getEncoded();
        // The stored text, Base64-decoded, differs from the encoded key, so the key is not kept in
        // its raw form.
        assertFalse(Arrays.equals(privateKey, Base64.decode(stored, Base64.NO_WRAP)));
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // A KeyStore must be loaded before use; AndroidKeyStore takes null as it has no file or
        // password.
        keyStore.load(null);
        assertTrue(keyStore.containsAlias("com.valsaro.tmoid.sdk.impl.inbound.dat.utils.SecureStorage_KEY_ALIAS"));
        // Reading the key again yields the same encoded bytes, so the stored form decrypts back to
        // the key.
        assertArrayEquals(privateKey, new RsaKeyPairHelper().getDevicePrivatekKey(app).getEncoded());
    }

    @Test
    public void twoEqualValuesAreStoredAsDifferentCiphertextsAndBothReadBack() throws Exception {
        SecureStorage storage = new SecureStorage("sdk_rsakeykpair", app);
        byte[] value = "the same value in both entries".getBytes(StandardCharsets.UTF_8);
        storage.write("first", value);
        storage.write("second", value);

        android.content.SharedPreferences prefs = app.getSharedPreferences("sdk_rsakeykpair", Context.MODE_PRIVATE);
        // Equal plaintexts under two names give different stored strings, so each write varies its
        // encryption, yet both decrypt to the value.
        assertFalse(prefs.getString("first", null).equals(prefs.getString("second", null)));
        assertArrayEquals(value, storage.read("first"));
        assertArrayEquals(value, storage.read("second"));
    }

    @Test
    public void headerNamesAreLowercasedTheSameUnderATurkishLocale() throws Exception {
        java.util.Locale locale = java.util.Locale.getDefault();
        // Under tr-TR, String.toLowerCase() without a locale turns 'I' into dotless 'ı', so the
        // 'I' of "X-B3-TraceId" would give "x-b3-traceıd"; the check expects "x-b3-traceid".
        java.util.Locale.setDefault(new java.util.Locale("tr", "TR"));
        try {
            String ehts = verified(new PopImpl().signGetWithPop(connection("http://127.0.0.1:9/x"), app)).get("ehts").getAsString();
            assertTrue(Arrays.asList(ehts.split(";")).contains("x-b3-traceid"));
        } finally {
            // The default locale is JVM-wide and is restored even when an assertion fails, so
            // later tests keep theirs.
            java.util.Locale.setDefault(locale);
        }
    }
}
