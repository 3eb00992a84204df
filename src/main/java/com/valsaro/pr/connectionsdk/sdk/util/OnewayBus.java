package com.valsaro.pr.connectionsdk.sdk.util;

/**
 * The bus debug listeners hang on. Nothing in the SDK posts to it yet.
 */
public class OnewayBus {
}
