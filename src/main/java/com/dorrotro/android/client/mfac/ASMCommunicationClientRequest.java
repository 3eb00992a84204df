package com.dorrotro.android.client.mfac;

/** An ASM request on its way to an ASM: the ASMRequest JSON. */
public class ASMCommunicationClientRequest {
    public String sRequest;
}
