package com.dorrotro.android.uaf.framework.agent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.appsdk.uaf.UafIntentParser;
import com.dorrotro.android.client.commlib.ICommunicationClientResponse;
import com.dorrotro.android.client.utils.AppSDKConfig;
import com.dorrotro.android.client.utils.Logger;

import java.util.concurrent.Semaphore;

import org.fidoalliance.aidl.IUAFOperation;
import org.fidoalliance.aidl.IUAFResponseListener;

/**
 * This class is responsible for communication with UAF clients.
 * It uses AIDL.
 * <p>
 * More specifically, it binds to the UAF client's FIDO operation service, forwards UAF request intents
 * to it, and returns the responses to the App.
 */
public class UafAppSdkAidl
{
    /** Application context */
    private static Context appContext = null;

    /** Singleton object */
    private static UafAppSdkAidl instance = null;

    private static final String tag = UafAppSdkAidl.class.getSimpleName();

    /** The private semaphore object that is used to wait until the bind attempt has finished. */
    private final Semaphore bindSemaphore = new Semaphore(0, true);

    /**
     * This class implements IUAFResponseListener Stub and acts as a listener to UAF responses.
     */
    public static class IUAFResponseListenerImpl extends IUAFResponseListener.Stub
    {
        private final ICommunicationClientResponse response;

        /**
         * Constructor
         *
         * @param response  Implementation of ICommunicationClientResponse
         */
        public IUAFResponseListenerImpl(ICommunicationClientResponse response)
        {
            // Constructor is public
            this.response = response;
        }

        /**
         * Function to pass the UAF response received from the UAF client to the caller.
         *
         * @param responseIntent UAF response received from UAF client
         * @throws RemoteException
         */
        @Override
        public void onResult(Intent responseIntent) throws RemoteException
        {
            response.onResponse(null, UafIntentParser.parseUafResponseIntent(responseIntent));
        }
    }

    /**
     * Holds one binding to the UAF client's service. service stays null from bindService until
     * onServiceConnected and is set back to null on disconnect, so a non-null Connection does not
     * mean the service is usable.
     */
    private static class Connection
    {
        private static final String tag = Connection.class.getSimpleName();

        private IUAFOperation service;
        private ServiceConnection serviceConnection;
        private Context context;

        private Connection(Context context, final Handler handler) throws ServiceException {
            // Connection is private
            super();

            // Both are required. init catches this exception and reports NOT_INSTALLED.
            if (handler == null || context == null) {
                throw new ServiceException("Invalid parameter exception");
            }

            this.context = context;
            service = null;
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className, IBinder binder) {
                    service = IUAFOperation.Stub.asInterface(binder);
                    // Tells the handler that the bind has finished. With bindHandler this releases
                    // the permit that getConnection waits on.
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onServiceDisconnected(ComponentName arg0) {
                    // A null service makes the next getConnection drop this Connection and bind
                    // again.
                    service = null;
                }
            };
        }
    }
    /** Connection to the UAF client AIDL service. */
    private Connection connection = null;
    /** Package of the UAF client to bind to */
    private String clientPackage = null;

    /**
     * Private constructor
     */
    private UafAppSdkAidl() {
        // Singleton
    }

    /**
     * Static function to create the UafAppSdkAidl singleton
     *
     * @return UafAppSdkAidl
     */
    public static UafAppSdkAidl Instance() {
        // Class-level lock so concurrent first calls still create a single instance.
        synchronized (UafAppSdkAidl.class) {
            if (instance == null) {
                instance = new UafAppSdkAidl();
            }
        }

        return instance;
    }

    /**
     * Binds to the FIDO_OPERATION service of clientPackage. The handler gets an empty message when
     * the bind is refused, when a connection already exists, or later from onServiceConnected. It
     * gets none if the Connection constructor throws.
     */
    public ResultType init(Context context, final Handler handler, String clientPackage) {
        ResultType returnVal;

        this.clientPackage = clientPackage;

        /* lock synchronized block for appContext */
        synchronized (UafAppSdkAidl.class) {
            /* If this was not intitaizled before */
            if(appContext == null) {
                appContext = context;
                /* If app's context has changed we need to disconnect */
            } else if(!appContext.equals(context)) {
                // The binding belongs to the old context, so it is released before that context is
                // replaced. connection becomes null, so a new bind follows below.
                disconnect();
                appContext = context;
            }
        }

        /* if connection has not been initialized yet */
        if(this.connection == null){
            try {
                /* create a connection object to fido service */
                Connection connection = new Connection(appContext, handler);
                Intent intent = new Intent("org.fidoalliance.aidl.FIDO_OPERATION")
                        .setPackage(clientPackage);

                /* If custom client, FIDO's client type should be ignored */
                if(AppSDKConfig.getInstance(connection.context).get(AppSDKConfig.Key.customClient) == null ||
                        AppSDKConfig.getInstance(connection.context).get(AppSDKConfig.Key.customClient).getAsString() == null) {
                    intent.setType("application/fido.uaf_client+json");
                }

                /* check if service binding was successful */
                if(!connection.context.bindService(intent, connection.serviceConnection, Context.BIND_AUTO_CREATE)) {
                    // The handler is notified on failure too, so callers waiting for the bind are
                    // not left blocked.
                    handler.sendEmptyMessage(0);
                    returnVal = ResultType.NOT_INSTALLED;
                } else {
                    // Stored only after bindService accepts the request. service is still null
                    // until onServiceConnected runs.
                    this.connection = connection;
                    returnVal = ResultType.SUCCESS;
                }
                /* If there is an exception disconnect() previous connection */
            } catch (ServiceException e) {
                instance.disconnect();
                returnVal = ResultType.NOT_INSTALLED;
            }
        } else {
            Logger.i(tag, "Connection already exist");
            // The handler is still notified, so a caller always receives one message per
            // successful call.
            handler.sendEmptyMessage(0);
            returnVal = ResultType.SUCCESS;
        }

        return returnVal;
    }

    /**
     * Safe to call with no connection. An unbind of a binding that is not registered raises
     * IllegalArgumentException, which is logged and ignored. connection is always null afterwards.
     */
    private void disconnect() {
        if(connection != null) {
            try {
                connection.context.unbindService(connection.serviceConnection);
            } catch (IllegalArgumentException e) {
                Logger.e(Connection.tag, "failed unbinding service", e);
            }

            connection.service = null;
        }

        connection = null;
    }

    /**
     * Sends a UAF request intent to the bound UAF client.
     * The response is delivered to the given callback.
     */
    public void process(Intent request, ICommunicationClientResponse response) throws ServiceException {
        Connection connection = getConnection();
        try {
            // null means the service is not connected yet or was lost. The stale connection is
            // dropped so the next call rebinds.
            if(connection.service == null) {
                UafAppSdkAidl.instance.disconnect();
                throw new ServiceException("Service disconnected");

            }
            connection.service.process(request, new UafAppSdkAidl.IUAFResponseListenerImpl(response));
        } catch (RemoteException e) {
            UafAppSdkAidl.instance.disconnect();
            throw new ServiceException("Remote exception");
        }

    }

    /**
     * Blocks until the bind completes. bindHandler runs on the main looper, so calling this on the
     * main thread would wait forever for a release that cannot run.
     */
    private Connection getConnection() throws ServiceException {
        /* Drop a connection whose service is gone or no longer alive */
        if(((this.connection != null) && (this.connection.service == null)) ||
                ((this.connection != null) && (!this.connection.service.asBinder().pingBinder()))) {
            instance.disconnect();
        }

        if(connection == null) {
            try {
                // Clears notifications left over from an earlier failed bind attempt.
                bindHandler.removeMessages(0);
                bindSemaphore.drainPermits();
                if(instance.init(appContext, bindHandler, clientPackage).equals(ResultType.SUCCESS)) {
                    bindSemaphore.acquire();
                } else {
                    // Turns a failed init into the same "Fido not connected" error as an
                    // interrupted wait.
                    throw new InterruptedException();
                }
            } catch (InterruptedException e) {
                throw new ServiceException("Fido not connected");
            }

            // Checked again because a disconnect during the wait leaves connection null.
            if(connection == null) {
                throw new ServiceException("Fido not connected");
            }
        }

        return connection;
    }
    /**
     * Releases the bind semaphore when the bind attempt has finished.
     */
    private final Handler bindHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Each message adds exactly one permit. Every acquire in getConnection needs one
            // message.
            bindSemaphore.release();
        }
    };

    /**
     * The constructor is private, so only this class can create the exception.
     */
    public static class ServiceException extends Exception {
        /**
         * Constructor
         *
         * @param message Exception message
         */
        private ServiceException(String message) {
            // Constructor is private
            super(message);
        }
    }
}
