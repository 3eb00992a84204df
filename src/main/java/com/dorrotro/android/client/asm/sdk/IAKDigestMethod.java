package com.dorrotro.android.client.asm.sdk;

/** The hash an authenticator kernel uses for its final challenge and transaction content. */
public interface IAKDigestMethod {
    String getAlgorithm();

    void update(byte[] data);

    byte[] digest();

    byte[] digest(byte[] data);
}
