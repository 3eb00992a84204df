/*
 * Creates TLS sockets layered over an existing socket and limits the protocol versions they may
 * use. For each new socket, the protocol list given to the constructor is intersected with what
 * the socket supports, and the result is enabled. A null or empty list defaults to TLSv1.2 and
 * TLSv1.1. Cipher suite queries are answered by a default Android certificate socket factory held
 * in delegate.
 */
package com.dorrotro.android.client.utils;

import android.net.SSLCertificateSocketFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Built with a handshake timeout of 0, which Android treats as no timeout. It answers only the
     * cipher suite queries.
     */
    private final SSLCertificateSocketFactory delegate =
            (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0);
    private final String logTag = TlsSocketFactory.class.getSimpleName();
    private String[] protocols = null;

    public TlsSocketFactory(String[] protocols) {
        this.protocols = protocols;
    }

    @Override
    public Socket createSocket() throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(final String s, final int i) throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(final String s, final int i, final InetAddress inetAddress, final int i2)
            throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(final InetAddress inetAddress, final int i) throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(final InetAddress inetAddress, final int i, final InetAddress inetAddress2,
                               final int i2) throws IOException {
        return null;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(final Socket s, final String host, final int port, final boolean autoClose)
            throws IOException {

        // A fresh default factory wraps s on each call, and autoClose decides whether closing the
        // TLS socket also closes s.
        SSLCertificateSocketFactory factory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0);
        SSLSocket ss = (SSLSocket) factory.createSocket(s, host, port, autoClose);
        String[] handledProtocols = new String[]{"TLSv1.2", "TLSv1.1"};

        // A null or empty list keeps the built-in pair.
        if (protocols != null && protocols.length > 0){
            handledProtocols = protocols;
        }

        String[] supportedProtocols = ss.getSupportedProtocols();
        List<String> allowedProtocols = new ArrayList<String>();

        // The outer loop runs over the requested names, so their order and spelling are kept.
        // Requesting TLSv1.3 and TLSv1.2 on a socket supporting TLSv1, TLSv1.1 and TLSv1.2 enables
        // only TLSv1.2. Matching ignores case, and break stops at the first supported match.
        for(String hp : handledProtocols) {
            for (String sp : supportedProtocols) {
                if (sp.equalsIgnoreCase(hp)) {
                    allowedProtocols.add(hp);
                    break;
                }
            }
        }

        String[] enabledProtocols = allowedProtocols.toArray(new String[allowedProtocols.size()]);

        // If nothing matched, the socket keeps its own default protocols and nothing is logged.
        if(enabledProtocols.length>0){
            StringBuilder sb = new StringBuilder();
            for(String p : enabledProtocols) {
                sb.append(p).append(";");
            }
            Logger.i(logTag, String.format("Setting allowed SSL protocols to: %s",sb.toString()));
            ss.setEnabledProtocols(enabledProtocols);

        }

        return ss;
    }
}
