/*
 * Contract for a processor that is called once before an operation (start) and once after it
 * (finish).
 */
package com.dorrotro.android.client.extension;

import java.util.HashMap;

public interface IExtensionProcessor {

    enum ExtProcParamKey {FACET_ID_KEY, FC_PARAMS_KEY, KS_ATTESTATION_KEY, PACKAGE_NAME_KEY}

    void start(IExtensionList el, HashMap<ExtProcParamKey, String> params);

    void finish(IExtensionList el, HashMap<ExtProcParamKey, String> params);
}
