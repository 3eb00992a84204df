/*
 * Follows the same request flow as NetworkCallable, with an optional android.net.Network. When
 * lteNetwork is set, the connection is opened through that Network so the traffic goes over it. A
 * subclass supplies getUrl and getData, and may override prepare and postStream. call returns a
 * RunnerResponse holding either the decoded data or the error. Only status 200 counts as success
 * here, and only AgentException and IOException are turned into error responses.
 */
package com.valsaro.tmoid.sdk.impl.rest;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Network;

import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.ShapeUtil;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.rest.exception.AuthenticationException;
import com.valsaro.tmoid.sdk.impl.rest.exception.BadHttpResponseException;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;

import io.reactivex.Observable;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import timber.log.Timber;

public abstract class NetworkCallableLte<T> implements Callable<RunnerResponse<T>>
{


	private final static int CONNECT_TIMEOUT = 15000;
	private final static int READ_TIMEOUT = 10000;
    private final static int DEFAULT_POOL_SIZE = 65536;
	@Inject Context context;
	@Inject NetworkUtils networkUtils;
	@Inject ShapeUtil shapeUtil;
	@Inject IAMHttpUtils iamHttpUtils;
	private int responseCode = 0;
    /**
     * Network to route requests over. When it is null, the connection from NetworkUtils is used. A
     * subclass can set it before call.
     */
    protected Network lteNetwork;
	public NetworkCallableLte()  {

	}

	protected abstract T getData(HttpURLConnection connection) throws IOException;

	protected void postStream(OutputStream out) throws AgentException {
        // default implementation does nothing
        Timber.d("default implementation does nothing!");
    }

	protected void prepare(HttpURLConnection client) throws AgentException
	{
		client.setConnectTimeout(CONNECT_TIMEOUT);
		client.setReadTimeout(READ_TIMEOUT);
	}

	/**
	 * Buffers the full body in memory, reading up to 4096 bytes at a time until -1. The stream is
	 * closed even on failure.
	 */
	protected byte[] getDataBytes(HttpURLConnection httpURLConnection)
			throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream(DEFAULT_POOL_SIZE);
		InputStream in = httpURLConnection.getInputStream();
		try {
			if (in == null) {
				throw new IOException("null InputStream");
			}

			byte[] buffer = new byte[4096];
			int len = in.read(buffer);
			while (len != -1) {
				baos.write(buffer, 0, len);
				len = in.read(buffer);
			}

			return baos.toByteArray();
		} finally
		{
			if(in!= null)
			{
				in.close();
			}
			baos.close();
		}
	}

	/**
	 * Joins lines without separators. A null stream yields an empty string, and read errors are
	 * logged while the partial text is returned.
	 */
	String getBody(InputStream is)
	{
		StringBuilder body = new StringBuilder();
		if(is == null)
		{
			return body.toString();
		}

		try
		{
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line = "";
			while ((line = br.readLine()) != null)
			{
				body.append(line);
			}
		}
		catch (Exception ex)
		{
			Timber.e(ex, "Exception whilst reading body ");
		}

		return body.toString();
	}

    public int getResponseCode() {
        return responseCode;
    }

	/**
	 * Network.openConnection needs API level 21, hence TargetApi. The cast requires a URL whose
	 * connection is an HttpURLConnection, such as http or https.
	 */
	@TargetApi(21)
	public HttpURLConnection openConnectionLteNetwork
			(String urlStr, Network lteNetwork) throws IOException
	{
		Timber.v("Open LTE connection to: " + urlStr);

		URL u = new URL(urlStr);

		return (HttpURLConnection) lteNetwork.openConnection(u);
	}

	@Override
	public RunnerResponse<T> call()
	{
		// getUrl runs outside the try, so an exception from it leaves call instead of becoming an
		// error response.
		String urlString = getUrl();
		HttpURLConnection client = null;
		RunnerResponse<T> response = null;
		try {

			client = networkUtils.openConnection(urlString);
			// When a Network is set, the NetworkUtils connection is replaced rather than reused.
			// Nothing has connected yet at this point.
			if(lteNetwork != null)
            {
                client = openConnectionLteNetwork(urlString, lteNetwork);
            }

			prepare(client);
            iamHttpUtils.log(client);
			client.connect();


			if (client.getDoOutput())
			{
				try (OutputStream out = new BufferedOutputStream(client.getOutputStream()))
				{
					postStream(out);
				} catch (AgentException e)
				{
					throw e;
				}
			}


            responseCode = client.getResponseCode();
			iamHttpUtils.logResponse(client);
			// Unlike NetworkCallable, 203 is treated as a failure here too.
			if(responseCode != HttpURLConnection.HTTP_OK)

				throw new BadHttpResponseException(getBody(client.getErrorStream()), responseCode);

			T data = getData(client);
			response = RunnerResponse.success(data);
		}
		catch (AgentException agentException)
		{
			response = RunnerResponse.error(agentException);
		}
		catch (IOException e)
		{
			// IOException from connecting, posting or getData is wrapped as
			// AuthenticationException.
			Timber.e(e, "Server error: %s", e.getMessage());
			response = RunnerResponse.error(new AuthenticationException(e));
		}

		finally {
			if(client!=null) {
				client.disconnect();
			}

		}
		return response;
	}

	protected abstract String getUrl();

	public Observable<RunnerResponse<T>> createRunnerResponseObservable()
	{
		return Observable.fromCallable(NetworkCallableLte.this);
	}


}
