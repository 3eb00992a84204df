package com.cyvaren.mobile.sdk.di;

/**
 * The source of the documents an extraction reads.
 */
public interface DocumentSource {
}
