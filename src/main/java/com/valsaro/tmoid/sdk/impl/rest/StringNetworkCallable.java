/*
 * Specializes NetworkCallable to String results by decoding the raw bytes from getDataBytes as
 * UTF-8.
 */
package com.valsaro.tmoid.sdk.impl.rest;

import java.io.IOException;
import java.net.HttpURLConnection;

abstract public class StringNetworkCallable extends NetworkCallable<String> {

    @Override
    protected String getData(HttpURLConnection connection) throws IOException {
        final byte[] response = super.getDataBytes(connection);
        return new String(response, "UTF-8");
    }

}
