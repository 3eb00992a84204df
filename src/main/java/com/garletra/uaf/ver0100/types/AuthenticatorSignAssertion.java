/*
 * One signed assertion of a UAF AuthenticationResponse: its scheme, the assertion string and its
 * extensions, all @Expose for Gson.
 */
package com.garletra.uaf.ver0100.types;

import com.dorrotro.android.client.asm.api.uaf.json.Extension;
import com.google.gson.annotations.Expose;

import java.util.List;

public class AuthenticatorSignAssertion {
    public AuthenticatorSignAssertion(String assertionScheme, String assertion, List<Extension> exts) {
        this.assertionScheme = assertionScheme;
        this.assertion = assertion;
        // Null extensions are left out of the JSON by Gson's default.
        this.exts = exts;
    }

    @Expose public String assertionScheme;
    @Expose public String assertion;
    @Expose public List<Extension> exts;
}
