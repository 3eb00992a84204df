/*
 * Handles the key attestation extension in two steps on the same instance. start removes the
 * extension from the incoming list and combines whether it was present with the app's
 * sendKSAttestation setting into the mode field. finish later reads that mode and may add the
 * extension back with an attestation type taken from the parameters. start must run before finish,
 * or mode keeps its initial value of never and finish adds nothing.
 */
package com.dorrotro.android.client.asm.extensions;

import android.content.Context;

import com.dorrotro.android.client.extension.IExtensionList;
import com.dorrotro.android.client.extension.IExtensionProcessor;
import com.dorrotro.android.client.utils.AppSDKConfig;

import java.util.HashMap;

/**
 * Implementation of fido.uaf.android.key_attestation extension
 */
public class KeyAttestation implements IExtensionProcessor {

    private AppSDKConfig.ExtensionMode mode = AppSDKConfig.ExtensionMode.never;
    private Context context;

    public KeyAttestation(Context context) {

        this.context = context;
    }

    @Override
    public void start(IExtensionList list, HashMap<ExtProcParamKey, String> mparams) {
        // Remembers whether the request carried the extension, then removes it so that only finish
        // decides whether it appears in the output.
        boolean isRequested = list.getExtension("fido.uaf.android.key_attestation") != null;
        if (isRequested) {
            list.removeExtension("fido.uaf.android.key_attestation");
        }
        // valueOf throws IllegalArgumentException if the configured string is not exactly one of
        // the enum constant names.
        AppSDKConfig.ExtensionMode appMode = AppSDKConfig.ExtensionMode.valueOf(
                AppSDKConfig.getInstance(context).get(AppSDKConfig.Key.sendKSAttestation).getAsString());
        // Outcomes: requested with the extension present gives requested, requested without it
        // gives never, always with it gives requested, always without it gives always, and never
        // always gives never.
        switch (appMode) {
            case requested:
                mode = isRequested ? AppSDKConfig.ExtensionMode.requested : AppSDKConfig.ExtensionMode.never;
                break;
            case always:
                mode = isRequested ? AppSDKConfig.ExtensionMode.requested : AppSDKConfig.ExtensionMode.always;
                break;
            case never:
                mode = AppSDKConfig.ExtensionMode.never;
                break;
        }
    }

    @Override
    public void finish(IExtensionList list, HashMap<ExtProcParamKey, String> mparams) {
        if (mode != AppSDKConfig.ExtensionMode.never) {
            // The type falls back to "a" when there are no params or when the key is missing or
            // empty.
            String keyAttestationType = mparams == null
                    ? "a"
                    : mparams.get(ExtProcParamKey.KS_ATTESTATION_KEY);
            if (keyAttestationType == null || "".equals(keyAttestationType)) {
                keyAttestationType = "a";
            }
            // Only in always mode are the known types "p" and "a" left out; for example, always
            // with "p" adds nothing, while always with "x" or requested with "p" adds the
            // extension.
            if (mode == AppSDKConfig.ExtensionMode.always && ("p".equals(keyAttestationType) || "a".equals(keyAttestationType))) {
                // ignore known types
            } else {
                list.addExtension("fido.uaf.android.key_attestation", keyAttestationType, false);
            }
        }
    }
}
