/*
 * Builds HTTP clients for server calls: openConnection returns a java.net connection, and
 * createTransport returns a ksoap2 SOAP transport. On HTTPS, both ask the optional
 * CertificateValidatorListener for an SSLSocketFactory keyed by the URL's host. The factory is
 * installed only when one is returned; otherwise the platform default stays in place. The shorter
 * createTransport overload and createDefaultTransport both call the three-argument form with a
 * 20000 timeout, and createDefaultTransport passes no validator.
 */
package com.cyvaren.mobile.sdk._internal.utility;

import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.ksoap2.repackaged.transport.HttpTransportSE;
import org.ksoap2.repackaged.transport.HttpsServiceConnectionSE;
import org.ksoap2.repackaged.transport.KeepAliveHttpsTransportSE;

/*
 *   Class to provide functionality to connect to a server.
 */
public class HttpConnections {
  /**
   * The URL's scheme must yield an HttpURLConnection, or the cast below throws ClassCastException.
   * The connection comes back unconnected, so a socket factory set here is used when it first
   * connects.
   */
  public static HttpURLConnection openConnection (URL url, CertificateValidatorListener validator) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    // All three checks must hold, and the validator must return a non-null factory; with a null
    // validator or a plain http URL the connection keeps the default factory.
    if (url.getProtocol().equalsIgnoreCase("https") && (connection instanceof HttpsURLConnection) && validator != null) {
      HttpsURLConnection sslConnection = (HttpsURLConnection) connection;
      SSLSocketFactory factory = validator.getSSLSocketFactory(url.getHost());
      if (factory != null) {
        sslConnection.setSSLSocketFactory(factory);
      }
    }
    return connection;
  }

  public static HttpTransportSE createTransport (String endPointUrl, int timeOut, CertificateValidatorListener validator) throws IOException{
    HttpTransportSE transport;
    URL url = new URL (endPointUrl);
    if (url.getProtocol().equalsIgnoreCase("https")) {
      String host = url.getHost();
      int port = url.getPort();
      String file = url.getPath();
      // URL.getPort returns -1 when the endpoint names no port, so an https endpoint given only as
      // host and path gets port 443. getPath leaves out any query string, so it is not part of
      // file.
      if (port == -1) { port = 443; }
      KeepAliveHttpsTransportSE httpsTransport = new KeepAliveHttpsTransportSE (host, port, file, timeOut);
      if (validator != null) {
        // The cast assumes the https transport's service connection is an
        // HttpsServiceConnectionSE; the factory is attached before any request is sent.
        HttpsServiceConnectionSE ksoapConnection = (HttpsServiceConnectionSE) httpsTransport.getServiceConnection();
        SSLSocketFactory factory = validator.getSSLSocketFactory (url.getHost());
        if (factory != null) {
          ksoapConnection.setSSLSocketFactory (factory);
        }
      }
      transport = httpsTransport;
    } else {
      // Plain http endpoints are passed on as the full string, so no port defaulting or validator
      // applies.
      transport = new HttpTransportSE (endPointUrl, timeOut);
    }
    // Set on both branches, so every transport built here runs with its debug flag on.
    transport.debug = true;
    return transport;
  }

  /**
   * Same as the three-argument form with the timeout fixed at 20000.
   */
  public static HttpTransportSE createTransport (String endPointUrl, CertificateValidatorListener validator) throws IOException {
    return createTransport (endPointUrl, 20000, validator);
  }

  /**
   * No validator, so https endpoints keep the platform's default socket factory.
   */
  public static HttpTransportSE createDefaultTransport (String endPointUrl) throws IOException {
    return createTransport (endPointUrl, 20000, null);
  }
}
