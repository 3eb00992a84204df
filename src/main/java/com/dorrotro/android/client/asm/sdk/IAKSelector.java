package com.dorrotro.android.client.asm.sdk;

/** Chooses the authenticator kernel (and its AAID) an authenticator descriptor runs on. */
public interface IAKSelector {
    IAuthenticatorKernel getAuthenticatorKernel();

    IAuthenticatorDescriptor.AAIDInfo getAAIDInfo();
}
