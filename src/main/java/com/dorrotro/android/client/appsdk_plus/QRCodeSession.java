package com.dorrotro.android.client.appsdk_plus;

import android.graphics.Bitmap;

import com.dorrotro.android.client.appsdk.AppSDKException;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.utils.Logger;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Holds a QR code bitmap and polls the server every 2 seconds for out-of-band registration status
 * until a result, a cancel or a 150-second timeout.
 */
public class QRCodeSession {
	
	/** Log tag */
	private static final String logTag = QRCodeSession.class.getSimpleName();
	
	/** QR Code session data */
	private SessionData sessionData;
	/** A bitmap which will be shown */
	private Bitmap bitmap;
	/** OOB status handle */
	private String oobStatusHandle;
	/** Server URL */
	private String serverUrl;
	/** A semaphore object used to wait for a result */
	private final Semaphore resultSignal = new Semaphore(0, true);
	/** An object which will poll to the server */
	private Timer pollTimer;
	
	private AppSDKPlus sdk;
	/** Error object */
	private AppSDKException error = null;
	/** Server adapter */
	private IServerAdapter serverAdapter;
	
	/**
	 * Constructor 
	 * @param sdk
	 * @param sessionData
	 * @param bitmap
	 * @param oobStatusHandle
	 * @param serverUrl
	 * @param serverAdapter
	 */
	protected QRCodeSession(AppSDKPlus sdk, SessionData sessionData, Bitmap bitmap, 
			String oobStatusHandle, String serverUrl, IServerAdapter serverAdapter) {
		
		this.sdk = sdk;		
		this.bitmap = bitmap;
		this.sessionData = sessionData;
		this.serverUrl = serverUrl;
		this.oobStatusHandle = oobStatusHandle;
		this.serverAdapter = serverAdapter;
	}
	
	/**
	 * Return a Bitmap.
	 * @return
	 */
	public Bitmap getBitmap() {
		
		return bitmap;
	}
	
	/**
	 * This is a blocking call function. Wait for a result.
	 */
	public void waitForResult() {
		 		
		// A new timer is created per call. cancelWait checks it to know polling has started.
		pollTimer = new Timer();

		//every 2 seconds, poll to get FIDO transaction status	
		pollTimer.schedule(new TimerTask() {
			
			@Override
		     public void run() { 
		                        
		        String statusCode = null;
		        String id = null;
		        // Defaults to true, so every outcome except a pending status stops the timer and
		        // wakes the waiter.
		        boolean finished = true;
		                           
		        try{
		        	
		        	ServerProxy sdkProxy = new ServerProxy(serverUrl, sdk);
		        	sdkProxy.serverAdapter = serverAdapter;
		        	
		        	ProxyResponse response = sdkProxy.withSessionData(sessionData)
		        					  				 .withOobStatusHandle(oobStatusHandle)
		        					  				 .withOperation("STATUS_OOB_REG")
		        					  				 .execute()
		        					  				 .response;
		        	
		        	statusCode = response.statusCode;
		        	id = response.id;
		        	if( (statusCode != null) && (id != null) ) {
		        		
			        	switch (statusCode) {
		        			// 4000 is success unless the id marks a cancelled status request.
		        			case "4000": if(id.startsWith("CANCEL_STATUS_OOB_REG")) {
										     throw new AppSDKException(ResultType.CANCELED);
									     }
		        				break;
		        			case "4005":
		        			case "4004": 
		        				// still pending, keep polling
		        				finished = false;
		        				break;
		        			case "4450": throw new AppSDKException(ResultType.CANCELED);
		        			
		        			default: Logger.e(logTag, "Server Error: " + statusCode);
		        					 throw new AppSDKException(ResultType.SERVER_ERROR);		        								        					 
			        	} 
		        	} else {
        				Logger.e(logTag, "Server Error");
        				throw new AppSDKException(ResultType.SERVER_ERROR);
        			}		
		    	}catch(AppSDKException e) {
		    		
		    		if(e.getMessage() != null) {
		    			Logger.e(logTag, e.getMessage(), e);
		    		}
		    		error= e;
		    		// finally still runs after this return, and error is set before the semaphore
		    		// is released, so the waiting thread sees it.
		    		return;
		    	} finally {
		    		
		    		//unless the status is still pending, cancel timer.
		    		if (finished) {
		    			pollTimer.cancel();
		    			//release semaphore
		    			resultSignal.release();
		    		}
		    	} //end finally
	        }
		}, 0, 2000);
		
		// this is a blocking call function. once acquire locks the thread
		// another thread will release which will unlock the original thread 
		// code continues here
		try {
			//use, QR Code scanning timeout
			boolean success = resultSignal.tryAcquire(150, TimeUnit.SECONDS);
			// 150 seconds at 2-second intervals allows about 75 polls.
			if (!success) {
				pollTimer.cancel();
				Logger.e(logTag, "QR Code scanning timed out.");
				throw new AppSDKException(ResultType.CANCELED);
			}
		} catch (InterruptedException e) {
			// After an interrupt, polling stops and the wait ends as cancelled.
			pollTimer.cancel();
			Thread.currentThread().interrupt();
			Logger.e(logTag, "Failed to try acquire a semaphore ", e);
			throw new AppSDKException(ResultType.CANCELED);
		}
		
		//Throw an exception to the caller of this method.
		if (error !=null) {
			// Rethrown on the caller's thread, since the timer thread cannot throw to it.
			throw error;
		}
	}
	
	/**
	 * If an activity or fragment which uses waitForResult() function is suspended or destroyed,
	 * you should call this method.
	 */
	public void cancelWait() {
		
		try {
			
			// Does nothing before waitForResult has run. It does not stop pollTimer; polling ends
			// when a status reply finishes it or the wait times out.
			if((pollTimer != null) && (sessionData != null)) {
				
				ServerProxy sdkProxy = new ServerProxy(serverUrl, sdk).withOperation("CANCEL_STATUS_OOB_REG");
				sdkProxy.serverAdapter = serverAdapter;
				sdkProxy.withOobStatusHandle(oobStatusHandle).withSessionData(sessionData).execute();		
			}
		}catch(AppSDKException ae){

			// A failed cancel request is only logged.
			Logger.e(logTag, "Server Error", ae);
		} 
	}
}
