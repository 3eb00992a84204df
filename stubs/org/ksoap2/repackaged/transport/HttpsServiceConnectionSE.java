// STAND-IN for the ksoap2-android https service connection: holds the socket factory that the
// https transport's connections use.
package org.ksoap2.repackaged.transport;

import javax.net.ssl.SSLSocketFactory;

public class HttpsServiceConnectionSE {
    SSLSocketFactory socketFactory;

    public void setSSLSocketFactory(SSLSocketFactory socketFactory) {
        this.socketFactory = socketFactory;
    }
}
