/*
 * Runs ID extraction on the KTA server through the shared KtaExtractor, under the process name
 * from getProcessName. setIdParameters passes on only the extraction settings, which IdParameters
 * supplies as itself.
 */
package com.cyvaren.mobile.sdk.capture.id;

import com.cyvaren.mobile.sdk.kta.KtaExtractor;
import com.cyvaren.mobile.sdk.session.SessionIdProviderFactory;
import com.cyvaren.mobile.sdk.support.Converter;

import javax.inject.Inject;

public class KtaIdExtractor extends KtaExtractor implements IIdExtractionServer {
    @Inject
    public KtaIdExtractor(SessionIdProviderFactory sessionIdProviderFactory, Converter converter) {
        super(sessionIdProviderFactory, converter);
    }

    @Override
    public String getProcessName() {
        return "CyvarenMobileID";
    }

    @Override
    public void setIdParameters(IdParameters idParameters) {
        setParameters(idParameters.getExtractionParameters());
    }
}
