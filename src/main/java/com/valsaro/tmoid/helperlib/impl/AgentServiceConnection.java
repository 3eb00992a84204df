/*
 * Binds over AIDL to the helper library service, either in the separate agent package or in this
 * app's own package, and hands the bound IHelperLibrary to the caller's callback. connectAgent
 * first settles the mode, checking that the agent package is installed when a remote mode is asked
 * for, and then binds. If the bound service reports a version that AidlVersion rejects, that
 * connection is dropped and a bind to the app's own package is made instead. Disconnect events go
 * to ActionCreator, and disconnectAgent unbinds through the context kept in the store's state.
 */
package com.valsaro.tmoid.helperlib.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.valsaro.tmoid.helperlib.impl.exception.AgentNotFoundException;
import com.valsaro.tmoid.sdk.AgentServiceConnectionMode;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class AgentServiceConnection {
    final public static String LIBRARY_VERSION = "8.3.3";

    /**
     * This is non-null from connectAgent until disconnectAgent. isDisconnected reads only this
     * field, so a disconnect reported by the system does not make it true.
     */
    ServiceConnection service_connection;
    /**
     * Set on each successful bind; neither disconnectAgent nor onServiceDisconnected clears it.
     */
    IHelperLibrary helperLibrary;
    public static String EXTRA_API_VERSION = "API_VERSION";

    private IBinder service;
    /**
     * Kept so that the version-mismatch path can stop the same service it bound to.
     */
    private Intent remoteIntent;
    @Inject Store<AppAction,State> store;
    @Inject ActionCreator actionCreator;
    /**
     * The mode actually in use: REMOTE_ELSE_LOCAL is resolved here to REMOTE or LOCAL, and
     * getConnectionMode returns this value.
     */
    AgentServiceConnectionMode serviceConnectionMode;

    private enum AgentServiceState {
        NOT_INITIALIZED,
        CONNECTED,
        DISCONNECTED,
    }
    private AgentServiceState mServiceState = AgentServiceState.NOT_INITIALIZED;

    public interface ConnectedCallback {
        void onServiceConnected(AgentServiceConnection serviceConnection);
    }

    @Inject
    public AgentServiceConnection() {
        // Takes store and actionCreator from the shared component at construction, so these fields
        // are set even when the object is not built by a Dagger factory.
        Injection.instance().getComponent().inject(this);
    }

    private void checkRemoteAgent(Context ctx) throws AgentNotFoundException {
        try {
            // The package info is fetched only to test that the agent is installed; a missing
            // package becomes AgentNotFoundException.
            ctx.getPackageManager().getPackageInfo("com.valsaro.tmoid.agent", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException exc) {
            throw new AgentNotFoundException(exc);
        }
    }

    /**
     * REMOTE requires the agent and throws if it is absent; REMOTE_ELSE_LOCAL tries the agent and
     * falls back to LOCAL, logging why; any other mode is kept as given.
     */
    private void checkForRequestedAgent(Context ctx, AgentServiceConnectionMode serviceConnectionMode) throws AgentNotFoundException {
        if (AgentServiceConnectionMode.REMOTE.equals(serviceConnectionMode)) {
            checkRemoteAgent(ctx);
            this.serviceConnectionMode = AgentServiceConnectionMode.REMOTE;
        } else if (AgentServiceConnectionMode.REMOTE_ELSE_LOCAL.equals(serviceConnectionMode)) {
            try {
                checkRemoteAgent(ctx);
                this.serviceConnectionMode = AgentServiceConnectionMode.REMOTE;
            } catch (AgentNotFoundException exc) {
                Timber.d(exc, " using LOCAL");
                this.serviceConnectionMode = AgentServiceConnectionMode.LOCAL;
            }
        } else {
            this.serviceConnectionMode = serviceConnectionMode;
        }
    }

    public void connectAgent(final Context ctx, final ConnectedCallback callback, AgentServiceConnectionMode serviceConnectionMode) throws AgentNotFoundException {
        // This can throw before any ServiceConnection exists, so a missing required agent leaves
        // the previous connection state untouched.
        checkForRequestedAgent(ctx, serviceConnectionMode);

        service_connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Timber.d("onServiceConnected(thread:%d)", Thread.currentThread().getId());

                helperLibrary = IHelperLibrary.Stub.asInterface(service);

                // If getVersion fails over IPC, the version stays 1, the lowest value AidlVersion
                // accepts.
                int version = 1;
                try {
                    version = helperLibrary.getVersion();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                // AidlVersion compares the service's version with HelperLibraryImpl.AIDL_VERSION
                // and rejects anything below 1. An app that the store marks as master accepts
                // versions up to its own; any other app accepts versions from its own upward. For
                // example, a non-master app at version 4 rejects a service reporting 3.
                AidlVersion versionCheck = new AidlVersion(version);
                Boolean versionMatch = versionCheck.checkAPIVersions();

                if (!versionMatch) {
                    // On a mismatch, the connection is unbound and the bound service stopped
                    // before binding to this app's own copy; in that case the caller's callback
                    // fires only from the second bind.
                    ctx.unbindService(this);
                    ctx.stopService(remoteIntent);
                    Timber.v("Calling Local Only bind since remote connection has failed ");
                    localOnlyServiceBind(ctx, callback);
                } else {
                    mServiceState = AgentServiceState.CONNECTED;
                    callback.onServiceConnected(AgentServiceConnection.this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Timber.d("onServiceDisconnected(thread:%d)", Thread.currentThread().getId());
                mServiceState = AgentServiceState.DISCONNECTED;
                actionCreator.serviceDisconnected();
            }
        };
        bindToIamService(ctx);
    }

    /**
     * Fallback bind to the service in this app's own package, with no version check. It replaces
     * service_connection, so disconnectAgent unbinds this connection and not the rejected one.
     */
    private void localOnlyServiceBind(final Context ctx, final ConnectedCallback callback) {
        service_connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

                Timber.d("Local Only - onServiceConnected(thread:%d)", Thread.currentThread().getId());

                helperLibrary = IHelperLibrary.Stub.asInterface(service);
                mServiceState = AgentServiceState.CONNECTED;
                callback.onServiceConnected(AgentServiceConnection.this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Timber.d("Local Only - onServiceDisconnected(thread:%d)", Thread.currentThread().getId());
                mServiceState = AgentServiceState.DISCONNECTED;
                actionCreator.serviceDisconnected();
            }
        };

        serviceConnectionMode = AgentServiceConnectionMode.LOCAL;
        Intent intent = new Intent("com.valsaro.tmoid.helperlib.IHelperLibrary");
        intent.setPackage(ctx.getPackageName());

        Timber.i("%s", ctx.getPackageName());

        // The service receives this library's version as the "version" extra on the bind intent.
        intent.putExtra("version", LIBRARY_VERSION);
        ctx.bindService(intent, service_connection, Context.BIND_AUTO_CREATE);

        Timber.i("Local Only - binding to IAM Service with LIBRARY_VERSION: %s to %s mode: %s", LIBRARY_VERSION, intent.getAction(), serviceConnectionMode.toString());
    }

    private void bindToIamService(Context ctx) {
        remoteIntent = new Intent("com.valsaro.tmoid.helperlib.IHelperLibrary");
        // Uses the mode settled by checkForRequestedAgent: LOCAL targets this app's package, and
        // every other value targets the agent package.
        if (AgentServiceConnectionMode.LOCAL.equals(serviceConnectionMode)) {
            remoteIntent.setPackage(ctx.getPackageName());
        } else {
            remoteIntent.setPackage("com.valsaro.tmoid.agent");
        }
        remoteIntent.putExtra("version", LIBRARY_VERSION);
        ctx.bindService(remoteIntent, service_connection, Context.BIND_AUTO_CREATE);
        Timber.i("binding to IAM Service with LIBRARY_VERSION: %s to %s mode: %s", LIBRARY_VERSION, remoteIntent.getAction(), serviceConnectionMode.toString());
    }

    public void disconnectAgent() {
        if (null != service_connection) {
            // This unbinds through the store's service context, not the context given to
            // connectAgent, so that context must be the one that did the binding. A second call
            // does nothing, because the field is nulled.
            store.getState().serviceContext().unbindService(service_connection);
            service_connection = null;
        }
    }

    public boolean isDisconnected() {
        return null == service_connection;
    }

    public IHelperLibrary getHelperLibrary() {
        return helperLibrary;
    }

    public AgentServiceConnectionMode getConnectionMode() {
        return serviceConnectionMode;
    }
}
