// STAND-IN for the ksoap2-android https transport: posts to https://host:port/file, with the
// socket factory set on its service connection.
package org.ksoap2.repackaged.transport;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

public class KeepAliveHttpsTransportSE extends HttpTransportSE {
    private final HttpsServiceConnectionSE serviceConnection = new HttpsServiceConnectionSE();

    public KeepAliveHttpsTransportSE(String host, int port, String file, int timeout) {
        super("https://" + host + ":" + port + file, timeout);
    }

    public HttpsServiceConnectionSE getServiceConnection() {
        return serviceConnection;
    }

    @Override
    protected HttpURLConnection openConnection() throws IOException {
        HttpURLConnection connection = super.openConnection();
        if (serviceConnection.socketFactory != null && connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(serviceConnection.socketFactory);
        }
        return connection;
    }
}
