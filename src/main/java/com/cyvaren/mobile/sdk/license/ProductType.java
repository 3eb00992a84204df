package com.cyvaren.mobile.sdk.license;

/**
 * The product a licence key was issued for, read from its product code.
 */
public enum ProductType {
    UNDEFINED,
    CYVAREN,
    ATALASOFT
}
