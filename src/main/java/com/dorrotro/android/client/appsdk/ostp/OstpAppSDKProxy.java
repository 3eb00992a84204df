/*
 * Sends OSTP requests through a communication client picked by client location and blocks the
 * calling thread until the reply. For a remote client, init starts the Fido agent with a
 * main-looper handler and waits until that handler gets a message. The local client needs the
 * framework service class, which is checked in the constructor and loaded again in
 * createCommClient. process runs off the main thread, sends the request, waits on the base class's
 * semLock and returns mResponse, FAILURE when interrupted, or NOT_INSTALLED when no client could
 * be made.
 */
package com.dorrotro.android.client.appsdk.ostp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garletra.android.framework.agent.Fido;
import com.dorrotro.android.client.appsdk.FidoIn;
import com.dorrotro.android.client.appsdk.FidoOut;
import com.dorrotro.android.client.appsdk.IAppSDK;
import com.dorrotro.android.client.appsdk.ProtocolType;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.appsdk.commlib.OstpLocalCommClient;
import com.dorrotro.android.client.appsdk.commlib.OstpRemoteCommClient;
import com.dorrotro.android.client.appsdk.common.AppSdkBase;
import com.dorrotro.android.client.commlib.ICommunicationClient;
import com.dorrotro.android.client.utils.Logger;

import java.security.InvalidParameterException;
import java.util.concurrent.Semaphore;

public class OstpAppSDKProxy extends AppSdkBase {

	private final String logTag = OstpAppSDKProxy.class.getSimpleName();
	/**
	 * Zero permits: init blocks on this until the handler below receives a message.
	 */
	private final Semaphore initLock = new Semaphore(0,true);
	/**
	 * The handler runs on the main looper while init waits on a background thread; the base init
	 * rejects the main thread, without which this wait could never end.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			initLock.release();
			return false;
		}
	});

	public OstpAppSDKProxy(IAppSDK.ClientLocation aClientLocation) throws ClassNotFoundException {
		mClientLocation = aClientLocation;

		if(mClientLocation==ClientLocation.LOCAL_CLIENT) {
			Logger.i(logTag,"Using Local client.");
			// Throws ClassNotFoundException here when the local service is absent, so the proxy
			// cannot be built for a client it cannot reach.
			Class.forName("com.garletra.android.framework.service.FidoService");
		}
	}

	@Override
	public ProtocolType getProtocolType()
	{
		return ProtocolType.OSTP;
	}

	public ResultType init(Context aContext)
	{
		// A second call gets ALREADY_INITIALIZED from the base and returns it before the agent is
		// started again.
		ResultType retStatus = super.init(aContext);
		if(retStatus != ResultType.SUCCESS) {
			Logger.e(logTag,  "UafAppSDKProxy AppSDKBase init failed with error: ." + retStatus.toString());
			return retStatus;
		}

		switch(mClientLocation){
			case REMOTE_CLIENT:
				Logger.i(logTag,"Using Remote client.");

				// The reported outcome is kept, but the wait below still runs before it is used.
				retStatus = ResultType.fromOutcome(Fido.Instance().init(aContext, handler));

				try
				{
					initLock.acquire();
				}
				catch(InterruptedException e)
				{
					// isInitialized then stays false, so a later init runs the whole setup again.
					retStatus = ResultType.FAILURE;
				}

				if(retStatus == ResultType.SUCCESS)
					isInitialized = true;
				break;
			case LOCAL_CLIENT:
				Logger.i(logTag,"Using Local client.");

				Logger.i(logTag,"Init done. returning SUCCESS");
				isInitialized = true;
				retStatus = ResultType.SUCCESS;
				break;
			default:
				Logger.i(logTag,"Invalid client location parameter.");
				retStatus = ResultType.FAILURE;
				break;
		}

		return retStatus;
	}

	@Override
	public FidoOut process(FidoIn aFidoIn)
	{
		Logger.startTimer(logTag, "ostpProxy.process");
		
		//Process should NOT be called from ui looper
		if (Looper.myLooper() == Looper.getMainLooper())
			throw new InvalidParameterException("Process should be called from background thread.");

		// The base call throws InitNotCalledException before init and supplies the FidoOut used
		// for the failure statuses below.
		FidoOut fidoOut = super.process(aFidoIn);
		
		ICommunicationClient commClient = createCommClient();
		if(commClient != null) {
			// The CommunicationResponse callback fills mResponse and releases semLock, which the
			// acquire below waits for.
			commClient.sendRequest("MFAC:NNL",
                    null,
                    aFidoIn,
                    new CommunicationResponse());

			boolean interrupted = false;
			try {
				semLock.acquire();
			} catch (InterruptedException e) {
				Logger.w(logTag, "Error processing OSTP Fido request",e);
				interrupted = true;
			}

			Logger.i(logTag, "Complete waiting for response");
			
			if (!interrupted)
				fidoOut = mResponse;
			else
				fidoOut.fidoStatus = ResultType.FAILURE;
		}
		else
			fidoOut.fidoStatus = ResultType.NOT_INSTALLED;
		
		Logger.endTimer(logTag, "ostpProxy.process");
		return fidoOut;
	}

	private ICommunicationClient createCommClient()
	{
		ICommunicationClient retClient = null;
		switch (mClientLocation)
		{
			case REMOTE_CLIENT:
				retClient = new OstpRemoteCommClient();
				break;
			case LOCAL_CLIENT:
				try
				{
					// Any failure to create the service object is logged and leaves the client
					// null, which process reports as NOT_INSTALLED.
					Class.forName("com.garletra.android.framework.service.FidoService$FidoServiceImpl").newInstance();
					retClient = new OstpLocalCommClient(mContext);
				}
				catch(Exception e)
				{
					Logger.e(logTag, "Error instantiating ostp local client",e);
				}
				break;
		}

		return retClient;
	}

	public ResultType notifyResponse(String aFidoResp)
	{
		FidoIn fidoIn = new FidoIn();
		fidoIn.fidoRequest = "NotifyResponse";
		fidoIn.requestParams = aFidoResp;
		// Going through process means this call also blocks and throws when made on the main
		// thread.
		FidoOut fidoOut = process(fidoIn);

		return fidoOut.fidoStatus;
	}
}
