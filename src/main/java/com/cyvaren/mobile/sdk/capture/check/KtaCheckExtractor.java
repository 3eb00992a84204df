/*
 * Runs check extraction on the KTA server through the shared KtaExtractor, which receives its
 * session id provider factory and converter from the injector; getProcessName supplies the process
 * it runs.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk.kta.KtaExtractor;
import com.cyvaren.mobile.sdk.kta.SessionIdProviderFactory;
import com.cyvaren.mobile.sdk.support.Converter;

import javax.inject.Inject;

public class KtaCheckExtractor extends KtaExtractor implements ICheckExtractionServer {
    @Inject
    public KtaCheckExtractor(SessionIdProviderFactory sessionIdProviderFactory, Converter converter) {
        super(sessionIdProviderFactory, converter);
    }

    @Override
    public String getProcessName() {
        return "CyvarenCheckDeposit";
    }
}
