package com.cyvaren.kmc.kut.utilities;

import javax.net.ssl.SSLSocketFactory;

/**
 * Handed in by the app to decide which server certificates are trusted: the socket factory it
 * gives for a host is used for the https connections to that host; null keeps the platform's.
 */
public interface CertificateValidatorListener {
    SSLSocketFactory getSSLSocketFactory(String host);
}
