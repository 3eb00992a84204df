/*
 * Bound Android service that exposes the UAF operation AIDL interface: each bind returns a new
 * stub, and each process call hands the intent and the application context to a new
 * UafIntentProcessor. The result goes straight to the listener, synchronously on the calling
 * binder thread.
 */
package com.dorrotro.android.uaf.framework.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorrotro.android.client.utils.Logger;

import org.fidoalliance.aidl.IUAFOperation;
import org.fidoalliance.aidl.IUAFResponseListener;

/**
 * This class is the UAF service class
 */
public class UafService extends Service
{
    private static final String TAG = UafService.class.getSimpleName();

    public UafService()
    {
    }

    @Override
    public void onCreate()
    {
        Logger.d(TAG, "onCreate");
    }

    @Override
    public void onDestroy()
    {
        Logger.d(TAG, "onDestroy");
        stopSelf();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        Logger.d(TAG, "onBind: " + intent.toString());

        return new UafServiceImpl();
    }

    /* Implementation of the IUAFOperation AIDL interface */
    public class UafServiceImpl extends IUAFOperation.Stub
    {
        public UafServiceImpl()
        {
        }

        @Override
        public void process(android.content.Intent intent, IUAFResponseListener responseListener) throws RemoteException
        {
            Logger.d(TAG, "AIDL process called");
            UafIntentProcessor intentProcessor = new UafIntentProcessor();
            // The result is delivered before process returns, and a RemoteException from the
            // listener propagates back to the binder caller.
            responseListener.onResult(intentProcessor.processIntent(intent, getApplicationContext(), false));
        }
    }
}
