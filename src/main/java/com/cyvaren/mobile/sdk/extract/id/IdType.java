package com.cyvaren.mobile.sdk.extract.id;

/**
 * The kind of document to extract.
 */
public enum IdType {
    ID,
    Passport
}
