/*
 * Runs one server extraction on a new background thread and reports on the main thread. process
 * converts each request image to bytes, passes both the images and the bytes, with the URL, form
 * fields and certificate validator, to the request builder, and stores its answer as the request's
 * result; an exception instead becomes exception JSON in the request's error. The listener is then
 * called with the same request.
 */
package com.cyvaren.mobile.sdk.extraction.remote;

import android.os.Handler;
import android.os.Looper;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;
import com.cyvaren.mobile.sdk.extract.server.ServerExtractionParameters;
import com.cyvaren.mobile.sdk.extraction.ExtractionListener;
import com.cyvaren.mobile.sdk.extraction.ExtractionRequest;
import com.cyvaren.mobile.sdk.support.Converter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Sends a request's images with its form fields to a server off the main thread, and hands the
 * request back on the main thread with the server's answer, or the error as exception JSON.
 */
public class RttiProcessor {
    private final Converter imageConverter;
    private final RttiRequestBuilder rttiServiceCaller;

    public RttiProcessor(Converter imageConverter, RttiRequestBuilder rttiServiceCaller) {
        this.imageConverter = imageConverter;
        this.rttiServiceCaller = rttiServiceCaller;
    }

    public void process(final ExtractionRequest request, final ExtractionListener listener, final String serverUrl,
                        final HashMap<String, String> parameters, final CertificateValidatorListener certificateValidator) {
        // Bound to the main looper, so process may be called from any thread and the listener
        // still runs on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<byte[]> images = new ArrayList<byte[]>();
                    for (Image image : request.getImages()) {
                        images.add(imageConverter.convert(image));
                    }
                    request.setResult(rttiServiceCaller.buildRequest(new ServerExtractionParameters(
                            serverUrl, request.getImages(), images, certificateValidator, parameters, null)));
                } catch (Exception e) {
                    // Catching every Exception means a conversion or network failure still reaches
                    // the listener rather than the thread's uncaught handler.
                    request.setError(JsonExceptionResponse.fromException(e).response);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onExtractionComplete(request);
                    }
                });
            }
        }, "extraction").start();
    }
}
