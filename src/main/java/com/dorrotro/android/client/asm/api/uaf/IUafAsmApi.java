package com.dorrotro.android.client.asm.api.uaf;

import android.app.Activity;

/** The UAF ASM API: one JSON ASMRequest in, one JSON ASMResponse out. */
public interface IUafAsmApi {
    /**
     * @param request       ASMRequest JSON
     * @param activity      the caller's activity (for authenticator screens), may be null
     * @param callerPackage package of the calling FIDO client
     */
    String process(String request, Activity activity, String callerPackage);
}
