/*
 * Runs extraction for an ExtractionRequest and reports through an ExtractionListener, with
 * parameters and a certificate validator listener supplied through separate setters.
 */
package com.cyvaren.mobile.sdk.extraction;

import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;

public interface ExtractionService {
	void setParameters(ExtractionParameters params);
	void setCertificateValidatorListener(CertificateValidatorListener certValidatorListener);
	void extract(ExtractionRequest receipt, ExtractionListener listener);
}
