package com.cyvaren.mobile.sdk.extract.id;

/**
 * Receives the end of an ID extraction: the result, and the front and back errors if there were
 * any.
 */
public interface IIdExtractionListener {
    void onExtractionComplete(IIdExtractionResult result, AggregateException exception);
}
