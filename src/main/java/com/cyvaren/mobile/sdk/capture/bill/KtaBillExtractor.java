/*
 * Bill extractor for KTA that passes its injected session-id provider factory and converter to
 * KtaExtractor and only supplies the process name.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.support.Converter;
import com.cyvaren.mobile.sdk.kta.KtaExtractor;
import com.cyvaren.mobile.sdk.kta.SessionIdProviderFactory;

import javax.inject.Inject;

public class KtaBillExtractor extends KtaExtractor {
    @Inject
    public KtaBillExtractor(final SessionIdProviderFactory _sessionIdProviderFactory, final Converter _converter) {
        super(_sessionIdProviderFactory, _converter);
    }
    
    @Override
    public String getProcessName() {
        // Fixed process name reported by every instance of this extractor.
        return "CyvarenBillPay";
    }
}
