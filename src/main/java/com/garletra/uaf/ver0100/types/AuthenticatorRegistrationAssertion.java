/*
 * Value holder for one registration assertion: its scheme, the assertion string and any
 * extensions. The constructor assigns its arguments as given without checking them, so nulls are
 * kept.
 */
package com.garletra.uaf.ver0100.types;

import com.google.gson.annotations.Expose;
import com.dorrotro.android.client.asm.api.uaf.json.Extension;

import java.util.List;

/**
 * 
 * @class AuthenticatorRegistrationAssertion
 * @brief registration assertion from an authenticator
 */
public class AuthenticatorRegistrationAssertion {
    public AuthenticatorRegistrationAssertion(String assertionScheme, String assertion, List<Extension> exts) {
        this.assertionScheme = assertionScheme;
        this.assertion = assertion;
        this.exts = exts;
    }

    @Expose public String assertionScheme;
    @Expose public String assertion;
    @Expose public List<Extension> exts;
}
