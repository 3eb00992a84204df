/*
 * Sends images and form parameters to an extraction server as one multipart POST and returns the
 * response text. buildRequest builds the body, an HTTP client configured with the timeout, server
 * URL and certificate listener, and the request. It then passes both to the inherited sendRequest.
 */
package com.cyvaren.mobile.sdk.extraction.remote;

import android.webkit.MimeTypeMap;

import com.cyvaren.mobile.sdk._internal.impl.extraction.ImageFormats;
import com.cyvaren.mobile.sdk._internal.impl.extraction.NetworkClient;
import com.cyvaren.mobile.sdk.extract.server.ExtractionServerException;
import com.cyvaren.mobile.sdk.extract.server.ServerExtractionParameters;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ServerExtractionClient extends NetworkClient implements RttiRequestBuilder {

    @Inject
    public ServerExtractionClient() {
    }

    @Override public String buildRequest(ServerExtractionParameters serverExtractionParameters) {
        try {
            RequestBody body = buildMultipartBody(serverExtractionParameters.getImageBytes(),
                    serverExtractionParameters.getParameters());
            return sendRequest(createHttpClient(serverExtractionParameters.getTimeOutParameters()
                            .getTimeOut(),
                    serverExtractionParameters
                            .getTimeOutParameters().getUnit(), serverExtractionParameters
                            .getServerUrl(),
                    serverExtractionParameters.getCertificateValidationListener()),
                    createRequest(toHttpUrl(serverExtractionParameters.getServerUrl()),
                            body));
        } catch (ExtractionServerException e) {
            // Rethrown unchanged so it keeps its own status instead of being rewrapped below.
            throw e;
        } catch (Exception e) {
            // Any other failure, including a contentLength IOException, becomes an
            // ExtractionServerException with code 0 and the original exception's text.
            throw new ExtractionServerException(0, e.toString());
        }
    }

    private RequestBody buildMultipartBody(List<byte[]> imageBytes, Map<String, String> data) {
        int idx = 0;
        final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (byte[] image : imageBytes) {
            // The MIME type is picked from the image's first byte only, and the file extension
            // then comes from that type.
            String mime = ImageFormats.getMimeType(image[0]);
            // Parts are numbered by list position: if the type maps to jpg, the second image goes
            // out as part image1 named file1.jpg.
            final String fileName = "file" + idx + "."
                + MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            builder.addFormDataPart("image" + idx, fileName, RequestBody.create(MediaType.parse(mime), image));
            idx++;
        }
        if (data != null && data.size() > 0) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                // Entries with null values are left out; the rest follow the images as plain text
                // fields.
                if(entry.getValue() != null) {
                    builder.addFormDataPart(entry.getKey(),(new String(entry.getValue())));
                }
            }
        }
        return builder.build();
    }

    private Request createRequest(HttpUrl url, RequestBody body) throws IOException {
        return new Request.Builder()
                .url(url)
                .addHeader("Connection", "Keep-Alive")
                .addHeader("Content-length", "" + body.contentLength())
                .post(body)
                .build();
    }
}
