/*
 * Adds Zipkin tracing to a callable. prepare sets the Zipkin headers, runs the parent's prepare,
 * then queues a start event for the URL, and callSummary queues the matching end event with the
 * response code. Both events go to one static collector that every subclass shares.
 */
package com.valsaro.pr.connectionsdk.sdk;

import com.valsaro.pr.androidcommon.log.TmoLog;
import com.valsaro.pr.connectionsdk.sdk.exception.ConnectionSdkException;
import com.valsaro.pr.eventcollector.jobs.InsertTrustedCollectorEvents;

import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;

public abstract class AnalyticsZipkinCallable extends ZipKinCallable {
    public static InsertTrustedCollectorEvents insertTrustedCollectorEvents = new InsertTrustedCollectorEvents();

    @Override
    protected void callSummary(HttpURLConnection connection) {
        // The code stays -1 when reading it fails, so a failed read and a timeout both report -1.
        // A failure after the code was read reports that code.
        int resCode = -1;

        try {
            resCode = connection.getResponseCode();

            insertTrustedCollectorEvents.addEvent(
                    createEndRequestZipkinEvent(connection.getURL().toString(),
                            resCode));
        } catch (Exception ex) {
            if (ex instanceof SocketTimeoutException) {
                insertTrustedCollectorEvents.addEvent(
                        createEndRequestZipkinEvent(connection.getURL().toString(), -1));
            } else {
                insertTrustedCollectorEvents.addEvent(
                        createEndRequestZipkinEvent(connection.getURL().toString(), resCode));
            }

            TmoLog.e(ex);
        }
    }

    @Override
    protected void prepare(HttpURLConnection connection)
            throws ProtocolException, ConnectionSdkException {
        addZipkinHeaders(connection);

        super.prepare(connection);

        insertTrustedCollectorEvents.addEvent(
                createStartRequestZipkinEvent(connection.getURL().toString()));
    }
}
