package com.valsaro.pr.connectionsdk.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.valsaro.pr.androidcommon.log.TmoLog;
import com.valsaro.pr.connectionsdk.debug.model.Transaction;
import com.valsaro.pr.connectionsdk.debug.model.TransactionRepository;
import com.valsaro.pr.connectionsdk.sdk.exception.BadHttpResponseException;
import com.valsaro.pr.connectionsdk.sdk.exception.ConnectionSdkException;
import com.valsaro.pr.connectionsdk.sdk.util.Backoff;
import com.valsaro.pr.connectionsdk.sdk.util.ConnectionSdkUtils;
import com.valsaro.pr.eventcollector.EventCollector;

import io.reactivex.Observable;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Wraps the mechanics of making a network callable and returning it as an Rx supported observable.
 * Derived classes implement the actual use of the callable to carry out a specific task.
 *
 * @param <T> NetworkResponse of a specific data type wrapped in a NetworkResponse.
 */
@SuppressWarnings({"ALL", "WeakerAccess"})
public abstract class NetworkCallable<T> implements Callable {

    /**
     * Initial buffer size used when reading response data
     */
    private static int bufferSize = 64 * 1024;

    protected String payload;

    protected String url;
    /**
     * HTTP response code of the last request.
     * Only 200 is treated as a success.
     */
    private int responseCode = 0;
    /**
     * Number of retries for this request. 0 == no retries.
     */
    private int retries = 3;
    /**
     * Default connection timeout
     */
    private int connectTimeout = 10000;
    /**
     * Default read timeout
     */
    private int readTimeout = 10000;
    /**
     * Default request method
     */
    protected String requestMethod = "GET";
    /**
     * So we can terminate this as needed
     */
    private Thread thread = null;
    /**
     * Indicate if we should stop trying this
     */
    private boolean terminated = false;
    /**
     * Debug
     */
    protected Transaction transaction = null;
    /**
     * If this is not -1 then connection will use chunked stream mode.
     */
    private int chunkSize = -1;
    /**
     * Stores headers that will be added to the request
     */
    private Map<String, String> headers = new HashMap<>();
    /**
     * Determines the backoff between retries
     */
    private Backoff backoff = new Backoff(0, 0.5);

    private String getUrl() {
        return url;
    }

    private String readBody(InputStream stream) {
        StringBuffer body = new StringBuffer();
        try {
            if (stream != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                String line;
                while ((line = reader.readLine()) != null) {
                    body.append(line);
                }
            }
        } catch (Exception ex) {
            TmoLog.e("Exception whilst reading body " + ex);
        }
        return body.toString();
    }

    private void logHostAddresses(String host) {
        try {
            if (host != null) {
                InetAddress[] addresses = InetAddress.getAllByName(host);
                if (addresses != null) {
                    for (InetAddress ia : addresses) {
                        TmoLog.d(String.format("Address for host: %s IP %s", host, ia.getHostAddress()));
                    }
                }
            } else {
                TmoLog.e("CSDK was given a null host name.");
            }
        } catch (UnknownHostException ex) {
            TmoLog.e("CSDK was given a host that does not resolve: " + host);
        }
    }

    private String getPayload() {
        return payload;
    }

    /**
     * Log the resolved addresses of the host of the given URL.
     *
     * @param url The URL being accessed
     */
    private void logHost(String url) {
        if (url != null) {
            Uri uri = Uri.parse(url);
            logHostAddresses(uri.getHost());
        } else {
            TmoLog.e("CSDK was given a null url.");
        }
    }

    /**
     * Create a URL from the incoming url string, sorting any query parameters,
     * and encode and build a URL suitable for a GET.
     *
     * @param urlString a fully constructed URL
     * @return the long form URL
     * @throws MalformedURLException
     * @throws NullPointerException
     */
    private URL buildUrl(String urlString) throws MalformedURLException, NullPointerException {
        URL returnUrl;
        // Uri.parse throws NullPointerException on a null string, and execute turns that into an
        // error response.
        Uri uri = Uri.parse(urlString);
        Set<String> params = uri.getQueryParameterNames();
        // Only URLs with a query are rebuilt. Without one, the string is used as parsed, including
        // any fragment.
        if (params != null && params.size() > 0) {
            // Deconstruct the URI and add the query parameters back in sorted order.
            Uri.Builder builder = Uri.EMPTY.buildUpon();
            builder.scheme(uri.getScheme());
            builder.encodedAuthority(uri.getEncodedAuthority());
            for (String path : uri.getPathSegments()) {
                builder.appendPath(path);
            }
            // Parameter names are sorted as strings, e.g. "?b=2&a=1" becomes "?a=1&b=2".
            // Every value of a repeated name is kept in its original order, and the rebuilt URL
            // carries no fragment.
            Object[] p = params.toArray();
            Arrays.sort(p);
            for (Object key : p) {
                for (String value : uri.getQueryParameters((String) key)) {
                    builder.appendQueryParameter((String) key, value);
                }
            }
            returnUrl = new URL(builder.toString());
        } else {
            returnUrl = new URL(uri.toString());
        }
        return returnUrl;
    }

    /**
     * Get the Headers specific for the call.
     *
     * @return a map of headers
     */
    private Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Open a connection to this URL.
     *
     * @param sUrl the url to open
     * @return a URL connection
     * @throws IOException if the url fails.
     */
    private HttpURLConnection openConnection(String sUrl) throws IOException {
        URL url = buildUrl(sUrl);
        TmoLog.d("Open connection to: " + url.toString());
        // Later attempts read this field, so they reuse the rebuilt URL; sorting it again leaves
        // it unchanged.
        this.url = url.toString();
        return (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
    }

    private void logNetworkStates() {
        Context context = ConnectionSdk.getContext();
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) ConnectionSdk.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                Network networks[] = cm.getAllNetworks();
                for (Network network : networks) {
                    NetworkInfo info = cm.getNetworkInfo(network);
                    if (info != null) {
                        NetworkInfo.DetailedState state = info.getDetailedState();
                        TmoLog.d("Network: %s state: %s", info.getSubtypeName(), state.toString());
                    }
                }
            }
        }
    }

    /**
     * Execute this network request. Will return a NetworkResponse object wrapping the result or error.
     *
     * @return the network response.
     */
    private NetworkResponse<T> execute() {
        // Each attempt gets a new transaction, and only when debug is on. With debug off, every
        // transaction step is skipped.
        transaction = (ConnectionSdk.getDebug()) ? new Transaction() : null;
        long startTime = System.currentTimeMillis();
        long sendTime;
        long connectionTime;
        NetworkResponse<T> response;

        String urlStr = getUrl();
        HttpURLConnection connection = null;
        T data = null;
        try {
            // Host resolution and network states are logged only when EventCollector debug is on,
            // independent of ConnectionSdk debug.
            if (EventCollector.getDebug()) {
                logHost(urlStr);
                logNetworkStates();
            }
            // Opening and prepare must run before connect(), since method, timeouts and headers
            // cannot be changed once connected.
            connection = openConnection(urlStr);
            prepare(connection);

            // Set the request in a debug build for the transaction to
            // be reported to the results store.
            if (transaction != null) {
                transaction.setRequest(urlStr);
            }

            // Log in debug only.
            if (ConnectionSdk.getDebug()) {
                Map<String, List<String>> requestProperties = connection.getRequestProperties();
                for (String key : requestProperties.keySet()) {
                    TmoLog.d(String.format("Request Header: %s Value: %s", key, requestProperties.get(key)));
                }
                TmoLog.d(String.format("Send Request %s", url));
            }

            /*
             * Log connection time, send post time, and overall time.
             */
            connection.connect();
            // Both timings are counted from startTime, so they include URL building and prepare.
            // sendTime also includes waiting for the status line, e.g. Connect 120, Post 480,
            // Response 490 ms.
            connectionTime = System.currentTimeMillis() - startTime;
            if (connection.getDoOutput()) {
                OutputStream stream = new BufferedOutputStream(connection.getOutputStream(), 1024 * 16);
                postStream(stream, transaction);
                // Reading the response code only after the body is fully written sends the request
                // and waits for the reply.
                responseCode = connection.getResponseCode();
                stream.close();
            } else {
                responseCode = connection.getResponseCode();
            }
            sendTime = System.currentTimeMillis() - startTime;

            callSummary(connection);

            if (ConnectionSdk.getDebug()) {
                StringBuilder s = new StringBuilder();
                Map<String, List<String>> map = connection.getHeaderFields();
                for (String key : map.keySet()) {
                    s.append(String.format("Response Header: %s Value: %s\n", key, map.get(key).toString()));
                }
                String line = connection.getResponseMessage();
                if (line != null) {
                    s.append("\nResponse Body: " + line);
                }
                TmoLog.d(s.toString());
            }

            long endTime = System.currentTimeMillis();
            if (transaction != null) {
                transaction.setStatusCode(String.valueOf(responseCode));
                transaction.setReqTime(endTime - startTime);
            }
            TmoLog.wtf(String.format("CallTiming: %s Connect: %d Post: %d Response: %dms",
                    url,
                    connectionTime,
                    sendTime,
                    endTime - startTime));
            // Only 200 counts as success. Other 2xx codes fall through to the last branch and
            // become a BadHttpResponseException.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                data = getData(connection);
                if (ConnectionSdk.getDebug()) {
                    TmoLog.d(String.format("CallTiming: %s\nConnect: %d Post: %d Response: %dms",
                            url,
                            connectionTime,
                            sendTime,
                            endTime - startTime));
                    // getJson may already have stored the parsed response, so it is not
                    // overwritten here.
                    if (transaction != null && transaction.getResponse() == null) {
                        if (data instanceof Bitmap || data instanceof String || data instanceof JsonElement) {
                            transaction.setResponse(data);
                        } else if (data != null) {
                            transaction.setResponse(data.toString());
                        }
                    }
                }
                response = NetworkResponse.success(data);
                response.setHeaders(connection.getHeaderFields());
                response.setHttpReturnCode(responseCode);
            } else if ((responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) && (responseCode < HttpURLConnection.HTTP_BAD_REQUEST)) {
                /*
                 * Redirects are reported as errors.
                 */
                response = NetworkResponse.error(new ConnectionSdkException("Redirected"));
                response.setHeaders(connection.getHeaderFields());
                response.setHttpReturnCode(responseCode);
            } else {
                // The error body goes into the exception message. The exception is caught below
                // and handled like any other failure.
                String body = readBody(connection.getErrorStream());
                throw new BadHttpResponseException(body, responseCode);
            }
        } catch (Exception ex) {
            TmoLog.e(ex);
            if (ex.getMessage() != null) {
                TmoLog.e(String.format("Server error: %s HTTP Response Code: %d\n%s", ex.getMessage(), responseCode, url));
                TmoLog.wtf(String.format("Server error: %s HTTP Response Code: %d\n%s", ex.getMessage(), responseCode, url));
            } else {
                TmoLog.e(String.format("Server error: %s HTTP Response Code: %d\n%s", ex.toString(), responseCode, url));
                TmoLog.wtf(String.format("Server error: %s HTTP Response Code: %d\n%s", ex.toString(), responseCode, url));
            }
            if (transaction != null) {
                // No HTTP response code was received.
                if ((responseCode == -1) || (responseCode == 0)) {
                    transaction.setStatusCode("IO Exception");
                }
                if (ex.getMessage() != null) {
                    transaction.setResponse(ex.getMessage() + "\n" + (data != null ? data.toString() : "No valid return"));
                } else {
                    transaction.setResponse("IO Exception");
                }
            }
            // Every failure leaves as a ConnectionSdkException; other exceptions are wrapped, so
            // the cast below always holds.
            if (!(ex instanceof ConnectionSdkException)) {
                ex = new ConnectionSdkException(ex);
            }
            response = NetworkResponse.error((ConnectionSdkException) ex);
            // Headers are not set on this path, so getHeaders() returns null. The code is the last
            // one read, or 0 if none ever was.
            response.setHttpReturnCode(responseCode);
            // connection is null here when buildUrl or openConnection failed.
            callSummary(connection);
        } finally {
            try {
                BufferedReader reader = null;
                if (reader != null) {
                    reader.close();
                }
                // The transaction is stored for every attempt, failed or not, and the connection
                // is released even when the request failed.
                if (transaction != null) {
                    TransactionRepository.addTransaction(transaction);
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                TmoLog.e(e);
            }
        }
        return response;
    }

    /**
     * Add a key/value pair to the private headers used in this call.
     *
     * @param key   name of the header
     * @param value value of the header
     */
    public void addHeader(String key, String value) {
        // A null key or value is rejected and logged. setHeaders(String, String) has no such
        // check.
        if ((key != null) && (value != null)) {
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put(key, value);
        } else {
            TmoLog.e("Trying to set null headers.");
        }
    }

    /**
     * Execute this callable in a Rx support observable.
     *
     * @return an observable network callable
     */
    public Observable<NetworkResponse<T>> asObservable() {
        return Observable.fromCallable(this);

    }

    @SuppressWarnings("unchecked")
    @Override
    public NetworkResponse<T> call() {
        NetworkResponse<T> response;
        // Recorded so terminate() can wake this thread. Calling terminate() before call() has
        // started does nothing.
        thread = Thread.currentThread();
        // The retry count always comes from the backoff, replacing any value given to
        // setNumberOfRetries. With 3 retries there are at most three attempts and two waits: after
        // the third failure i is 3, so neither the wait nor the loop runs again. A count of 0 or 1
        // gives a single attempt.
        retries = backoff.getRetries();
        int i = 0;
        do {
            response = execute();
            // if success then we are done
            if ((response != null && response.isSuccess()) || i >= retries) {
                break;
            }
            // A failure while offline ends retrying at once and returns that failed response.
            if (!EventCollector.isNetworkConnected()) {
                TmoLog.d("Network is not connected.");
                break;
            }
            i++;
            long backTime = backoff.nextBackoffInMills();
            if (ConnectionSdk.getDebug()) {
                TmoLog.d(String.format("Retry %s backTime: %d", getUrl(), backTime));
            }
            // wait before the next attempt unless this was the last one
            if (i < retries) {
                try {
                    // The wait is on the same monitor that terminate() notifies, so termination
                    // cuts the wait short. A notify sent before the wait starts is missed, but the
                    // flag is still seen once the backoff time runs out.
                    synchronized (thread) {
                        Thread.currentThread().wait(backTime);
                        // The flag is checked only after a wait, so an attempt already in progress
                        // runs to completion. The returned response is marked so that isSuccess()
                        // is false.
                        if (terminated) {
                            response.setTerminated();
                            break;
                        }
                    }
                } catch (InterruptedException e) {
                    TmoLog.e(e);
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        } while (i < retries);
        return response;
    }

    /**
     * Called once a response code has been read, or when the request failed.
     *
     * @param connection the connection, may be null if it could not be opened
     */
    protected void callSummary(HttpURLConnection connection) {
    }

    /**
     * Get the chunk size
     *
     * @return the chunked stream mode chunk size.
     */
    public int getChunkSize() {
        return chunkSize;
    }

    // Called only for a 200 response; an IOException thrown here becomes an error response.
    protected abstract T getData(HttpURLConnection connection)
            throws IOException;

    /**
     * Get raw data as a byte array for processing to some other type
     *
     * @param connection the open connection
     * @return a byte array with the data
     * @throws IOException from the stream read
     */
    protected byte[] getDataBytes(HttpURLConnection connection)
            throws IOException {

        // Read the whole stream into memory in fixed-size chunks.
        ByteArrayOutputStream dataStream = new ByteArrayOutputStream(bufferSize);
        // The whole body is held in memory. The buffer starts at 64 KB and grows as needed, and
        // reads happen in 4 KB chunks.
        InputStream urlStream = connection.getInputStream();
        try {
            if (urlStream != null) {
                byte[] buffer = new byte[4 * 1024];
                int len;
                while ((len = urlStream.read(buffer)) != -1) {
                    dataStream.write(buffer, 0, len);
                }
                return dataStream.toByteArray();
            } else {
                // The input stream is closed in every case, including when reading fails.
                throw new IOException("Null InputStream");
            }
        } finally {
            if (urlStream != null) {
                urlStream.close();
            }
            dataStream.close();
        }
    }

    /**
     * Get JSON DATA from the input stream and turn it into a JsonObject.
     *
     * @param connection
     * @return the json response or null.
     * @throws IOException Generated from a stream read error
     */
    protected JsonElement getJson(HttpURLConnection connection)
            throws IOException {
        // Storing the parsed element here is what keeps execute from replacing it with its string
        // form.
        JsonElement data = ConnectionSdkUtils.parseJsonFromByteArray(getDataBytes(connection));
        if (ConnectionSdk.getDebug()) {
            TmoLog.d("Response Json : " + new GsonBuilder().setPrettyPrinting().create().toJson(data));
        }
        if (transaction != null && (data != null)) {
            transaction.setResponse(data);
        }
        return data;
    }

    protected void postStream(OutputStream outputStream, Transaction transaction)
            throws ConnectionSdkException, IOException {
        // The body is written with the platform default charset. Closing the writer also closes
        // the output stream passed in.
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream));
        String postBody = getPayload();
        writer.write(postBody);
        if (transaction != null) {
            transaction.setRequestPayload(postBody);
        }
        writer.flush();
        writer.close();
        // Only log in debug mode
        if (ConnectionSdk.getDebug()) {
            TmoLog.d("POST BODY=" + postBody);
        }
    }

    /**
     * Prepare this call for execution.
     * We must set the method, the timeouts for the connection
     * and whatever the configured headers may contain.
     *
     * @param connection The already newly opened connection.
     * @throws ConnectionSdkException If some Connection SDK specific failure happens.
     */
    protected void prepare(HttpURLConnection connection)
            throws ConnectionSdkException, ProtocolException {
        connection.setRequestMethod(requestMethod);
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        /*
         * Set the headers for the request.
         */
        for (Map.Entry<String, String> entry : getHeaders().entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
        // Set after the configured headers, so it replaces any configured header of the same name.
        connection.setRequestProperty("x-tmo-os-language", ConnectionSdk.getApplicationLanguage());

        // Any non-null payload, even an empty one, turns on output and makes execute write the
        // body.
        connection.setDoOutput(payload != null);
        // Content-Length is set only for fixed-length bodies; in chunked mode the body is sent
        // without it.
        if (connection.getDoOutput() && (chunkSize == -1) && (payload != null)) {
            // The length counts the payload's bytes in the default charset, e.g. "{}" gives 2.
            connection.setRequestProperty("Content-Length", new Integer(payload.getBytes().length).toString());
        }

        if (chunkSize != -1) {
            connection.setChunkedStreamingMode(chunkSize);
        }
    }

    public NetworkCallable setBackoff(Backoff backoff) {
        // A null backoff is ignored and the current one is kept.
        if (backoff != null) {
            this.backoff = backoff;
        }
        return this;
    }

    // -1 turns chunked streaming off; any other value is passed to setChunkedStreamingMode.
    public NetworkCallable setChunkedMode(int chunkSize) {
        this.chunkSize = chunkSize;
        return this;
    }

    /**
     * Sets the headers used in this call.
     *
     * @param key   Name of the header
     * @param value value of the header
     * @return this NetworkCallable
     */
    public NetworkCallable setHeaders(String key, String value) {
        this.headers.put(key, value);
        return this;
    }

    /**
     * Sets the headers used in this call.
     *
     * @param headers the headers
     * @return this NetworkCallable
     */
    public NetworkCallable setHeaders(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        } else {
            TmoLog.d("Headers are null.");
        }
        return this;
    }

    public NetworkCallable setNumberOfRetries(int retries) {
        this.retries = retries;
        return this;
    }

    public NetworkCallable setPayload(String payload) {
        this.payload = payload;
        return this;
    }

    public NetworkCallable setRequestMethod(String method) {
        this.requestMethod = method;
        return this;
    }

    public NetworkCallable setSomething(Object o) {
        return this;
    }

    public NetworkCallable setTimeouts(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        return this;
    }

    public NetworkCallable setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Set the callable's terminated flag to true.
     */
    public void terminate() {
        // Meant to be called from another thread. notify wakes call() only while it is waiting
        // between retries.
        if (thread != null) {
            synchronized (thread) {
                terminated = true;
                thread.notify();
            }
        }
    }
}
