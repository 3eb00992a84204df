/*
 * Runs one HTTP request per call and returns the result or the failure inside a RunnerResponse
 * instead of throwing. A subclass supplies the URL through getUrl and turns a successful response
 * into T through getData, which can use getDataBytes. It may also adjust the connection in prepare
 * and write a request body in postStream. call opens the connection through NetworkUtils, prepares
 * it, connects, posts, reads the status, then decodes or fails, and disconnects in finally.
 */
package com.valsaro.tmoid.sdk.impl.rest;

import android.content.Context;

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
import java.util.concurrent.Callable;

import javax.inject.Inject;

import timber.log.Timber;

public abstract class NetworkCallable<T> implements Callable<RunnerResponse<T>>
{

	/**
	 * Timeouts are in milliseconds. DEFAULT_POOL_SIZE is the starting capacity in bytes of the
	 * buffer that getDataBytes fills.
	 */
	private final static int CONNECT_TIMEOUT = 15000;
	private final static int READ_TIMEOUT = 10000;
	private final static int DEFAULT_POOL_SIZE = 65536;
	@Inject protected Context context;
	@Inject NetworkUtils networkUtils;
	@Inject ShapeUtil shapeUtil;
	@Inject IAMHttpUtils iamHttpUtils;
	/**
	 * Status of the last response call read. It stays 0 until a call reaches the status, and it is
	 * not reset when a later call fails earlier.
	 */
	private int responseCode = 0;
	protected abstract T getData(HttpURLConnection connection) throws IOException;

	protected void postStream(OutputStream out) throws AgentException
	{
		// default implementation does nothing
		Timber.d("default implementation does nothing!");
	}

	protected abstract String getUrl();

	/**
	 * Runs before connect because HttpURLConnection rejects timeout and doOutput changes once
	 * connected. An override that skips super loses these timeouts.
	 */
	protected void prepare(HttpURLConnection client) throws AgentException
	{
		client.setConnectTimeout(CONNECT_TIMEOUT);
		client.setReadTimeout(READ_TIMEOUT);
	}

	/**
	 * Copies the whole body into memory in reads of up to 4096 bytes until read returns -1, so a
	 * 10,000-byte body takes at least three reads. The stream is closed in finally even when a
	 * read fails.
	 */
	protected byte[] getDataBytes(HttpURLConnection httpURLConnection)
			throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream(DEFAULT_POOL_SIZE);
		InputStream in = httpURLConnection.getInputStream();
		try
		{
			if (in == null)
			{
				throw new IOException("null InputStream");
			}

			byte[] buffer = new byte[4096];
			int len = in.read(buffer);
			while (len != -1)
			{
				baos.write(buffer, 0, len);
				len = in.read(buffer);
			}

			return baos.toByteArray();

		} finally
		{
			if (in != null)
			{
				in.close();
			}
			baos.close();
		}
	}

	/**
	 * Decodes with the platform default charset. readLine drops line breaks, so "a" and "b" on two
	 * lines become "ab". A null stream yields an empty string, and a read failure is logged and
	 * the text read so far is returned.
	 */
	String getBody(InputStream is)
	{
		StringBuilder body = new StringBuilder();
		if (is == null)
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
		} catch (Exception ex)
		{
			Timber.e(ex, "Exception whilst reading body ");
		}

		return body.toString();
	}

	public int getResponseCode() {
		return responseCode;
	}

	@Override
	public RunnerResponse<T> call()
	{
		HttpURLConnection client = null;
		RunnerResponse<T> response = null;
		try
		{
			String urlString = getUrl();

			client = networkUtils.openConnection(urlString);

            prepare(client);
            iamHttpUtils.log(client);
            client.connect();


            // A body is sent only if prepare enabled output. Try-with-resources closes, and so
            // flushes, the buffered stream before the status is read.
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

                // 200 and 203 count as success. Any other status becomes BadHttpResponseException
                // carrying the error body and the code.
                if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_NOT_AUTHORITATIVE)
                {
                    T data = getData(client);
                    response = RunnerResponse.success(data);
                    Timber.v("Server Success Response: %s", "Server Success");
                } else
                {
					throw new BadHttpResponseException(getBody(client.getErrorStream()), responseCode);
                }


        } catch (AgentException agentException)
        {
            Timber.e(agentException, "Agent Exception Server error: %s", agentException.getMessage());
            response = RunnerResponse.error(agentException);
            Timber.e(agentException, "Server Response error: %s", response.getError().getMessage());
        } catch (IOException e)
        {
            Timber.e(e, "IOException Server error: %s", e.getMessage());
            // IOException, including one from getData, and any other exception are both reported
            // as AuthenticationException.
            response = RunnerResponse.error(new AuthenticationException(e));
            Timber.e(e, "Server error: %s", response.getError().getMessage());
        }
		catch (Exception ex)
		{
			Timber.e(ex, "Exception Server error: %s", ex.getMessage());
			response = RunnerResponse.error(new AuthenticationException(ex));
			Timber.e(ex, "Server Response error: %s", response.getError().getMessage());
		}
        finally {
			if(client!=null)
			{
				client.disconnect();
			}
			Timber.v("HttpURLConnection disconnected", "Successfully disconnected");

        }
        return response;
    }




	/**
	 * fromCallable defers call until subscription, and each subscriber runs a new request on this
	 * same instance.
	 */
	public Observable<RunnerResponse<T>> createRunnerResponseObservable()
	{
		return Observable.fromCallable(NetworkCallable.this);
	}


}
