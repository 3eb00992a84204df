package com.dorrotro.android.client.asm.sdk;

/** The protocol an authenticator is loaded for. */
public enum ProtocolType {
    UAF,
    OSTP
}
