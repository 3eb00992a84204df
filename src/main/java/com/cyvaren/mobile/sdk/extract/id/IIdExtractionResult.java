package com.cyvaren.mobile.sdk.extract.id;

import java.util.List;

/**
 * The outcome of an on-device ID extraction.
 */
public interface IIdExtractionResult {
    String classification();

    float classificationConfidence();

    boolean isBarcodeRead();

    boolean isOcrRead();

    double getDocumentVerificationConfidenceRating();

    List<DataField> getFields();
}
