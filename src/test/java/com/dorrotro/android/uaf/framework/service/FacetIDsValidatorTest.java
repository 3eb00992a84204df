/*
 * Tests the facet check of a caller against the facets list served at an AppID URL. setUp starts a
 * loopback HTTPS server whose /facets handler builds the list from listedFacet when each request
 * arrives, so a test sets that field before calling validateCaller. The JVM-wide default SSL
 * socket factory is swapped for one that accepts the server's certificate, and tearDown puts the
 * earlier one back. The caller activity reports this app's own package, and ownFacet derives the
 * facet string the validator is expected to return for that caller.
 */
package com.dorrotro.android.uaf.framework.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Process;

import com.dorrotro.android.FidoTestHost;
import com.dorrotro.android.client.asm.api.uaf.json.Version;
import com.dorrotro.android.client.utils.Outcome;
import com.garletra.android.framework.service.Mfac;
import com.garletra.uaf.ver0100.types.UafException;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * The facet check of a caller from another app: the trusted facets are fetched over HTTPS from the
 * AppID URL (a local server with a self-signed certificate that the test trusts).
 */
@RunWith(RobolectricTestRunner.class)
public class FacetIDsValidatorTest {
    HttpsServer server;
    /**
     * Captured when the instance is built, before setUp replaces the default, so tearDown can
     * restore it; JUnit builds a new instance for each test.
     */
    SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    /**
     * Written by the test thread and read by the server's handler thread when a request arrives,
     * hence volatile; a test that never sets it leaves it null.
     */
    volatile String listedFacet;
    Application app;
    Activity caller;

    @Before
    public void setUp() throws Exception {
        app = FidoTestHost.start();
        Mfac.init(app);
        // The one PKCS12 store serves as the server's key material and as the client's trust
        // material below, so the client accepts exactly the self-signed certificate the server
        // presents.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("facets.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        // Port 0 lets the system pick a free port, which appId reads back; binding to loopback
        // keeps the server off other interfaces.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/facets", exchange -> {
            // The body is built per request, so a value of listedFacet set after setUp still
            // reaches the response; with listedFacet X it reads
            // {"trustedFacets":[{"version":{"major":1,"minor":0},"ids":["X"]}]}.
            byte[] body = ("{\"trustedFacets\":[{\"version\":{\"major\":1,\"minor\":0},\"ids\":[\"" + listedFacet + "\"]}]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/fido.trusted-apps+json");
            exchange.getResponseHeaders().add("Connection", "close");
            // The length argument fixes Content-Length to the byte count, so the whole body has to
            // be written before the stream closes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Later HttpsURLConnection connections that set no factory of their own accept the local
        // server's certificate through this.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        // the caller is an app signed like this one (FidoTestHost signs it)
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(caller).setCallingPackage(app.getPackageName());
    }

    @After
    public void tearDown() {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        server.stop(0);
    }

    String appId() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/facets";
    }

    /**
     * SHA-1 of a fixed four-byte array, Base64 without padding: the 20-byte digest becomes 27
     * characters instead of 28 with one '='. The first test expects the validator to return this
     * same string for the caller.
     */
    String ownFacet() throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA1").digest(new byte[]{0x30, 0x01, 0x02, 0x03});
        return "android:apk-key-hash:" + java.util.Base64.getEncoder().withoutPadding().encodeToString(hash);
    }

    @Test
    public void acceptsACallerTheTrustedFacetsList() throws Exception {
        listedFacet = ownFacet();
        // The pid and uid are this process's own, matching the caller whose calling package setUp
        // set to this app.
        String facet = new FacetIDsValidator(appId(), app).validateCaller(Process.myPid(), Process.myUid(), caller, null, false, new Version((short) 1, (short) 1));
        assertEquals(ownFacet(), facet);
    }

    @Test
    public void keepsTheHostOfAnOriginWhosePathIsASlash() throws Exception {
        // With the browser permission granted and no caller activity, the facet comes from the
        // origin argument; the assertion expects it back unchanged, trailing slash included.
        shadowOf(app).grantPermissions("org.fidoalliance.uaf.permissions.ACT_AS_WEB_BROWSER");
        String facet = new FacetIDsValidator(appId(), app).validateCaller(Process.myPid(), Process.myUid(), null,
                "https://example.com/", true, new Version((short) 1, (short) 1));
        assertEquals("https://example.com/", facet);
    }

    @Test
    public void refusesACallerTheListDoesNotName() throws Exception {
        // A listed facet other than ownFacet(), so the caller's own facet is absent from the list.
        listedFacet = "android:apk-key-hash:AAAAAAAAAAAAAAAAAAAAAAAAAAA";
        UafException e = assertThrows(UafException.class, () -> new FacetIDsValidator(appId(), app)
                .validateCaller(Process.myPid(), Process.myUid(), caller, null, false, new Version((short) 1, (short) 1)));
        // The refusal surfaces as a UafException carrying APP_NOT_FOUND, not as a returned value.
        assertEquals(Outcome.APP_NOT_FOUND, e.error());
    }
}
