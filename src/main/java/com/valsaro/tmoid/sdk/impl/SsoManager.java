/*
 * Wraps a helper-library binder interface to read and write the shared session id, session TTL and
 * first name, and to log out. Every call is translated into AuthenticationException on failure.
 * The constructor injects the AgentServiceConnection itself and immediately asks it for the helper
 * library. Later calls all go through that one captured reference.
 */
package com.valsaro.tmoid.sdk.impl;

import android.os.RemoteException;

import com.valsaro.tmoid.helperlib.impl.AgentServiceConnection;
import com.valsaro.tmoid.helperlib.impl.IHelperLibrary;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.rest.exception.AuthenticationException;
import com.valsaro.tmoid.sdk.impl.store.Session;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SsoManager {
    @Inject
    AgentServiceConnection agentServiceConnection;
    IHelperLibrary helperlib;

    /**
     * The constructor calls the component directly, so the Injection singleton must already exist
     * before the first SsoManager is built.
     */
    @Inject
    public SsoManager() {
        Injection.instance().getComponent().inject(this);
        // helperlib is captured once here. Any later re-injection of agentServiceConnection does
        // not refresh it, and if getHelperLibrary returns null, every method below fails with the
        // NullPointerException branch.
        helperlib = agentServiceConnection.getHelperLibrary();
    }

    /**
     * Each accessor uses the same pattern: a RemoteException from the binder call or a
     * NullPointerException from a null helperlib is rethrown as AuthenticationException with the
     * original as cause.
     */
    public void setSessionId(String sessionId) throws AuthenticationException {
        try {
            helperlib.setSessionId(sessionId);
        } catch (RemoteException | NullPointerException e) {
            throw new AuthenticationException(e);
        }
    }

    public String getSessionId() throws AuthenticationException {
        try {
            return helperlib.getSessionId();
        } catch (RemoteException | NullPointerException e) {
            throw new AuthenticationException(e);
        }
    }

    public void setSessionTtl(String sessionTtl) throws AuthenticationException {
        try {
            helperlib.setSessionTtl(sessionTtl);
        } catch (RemoteException | NullPointerException e) {
            throw new AuthenticationException(e);
        }
    }

    public String getSessionTtl() throws AuthenticationException {
        try {
            return helperlib.getSessionTtl();
        } catch (RemoteException | NullPointerException e) {
            throw new AuthenticationException(e);
        }
    }

    public void setFirstName(String firstName) throws AuthenticationException {
        try {
            helperlib.setFirstName(firstName);
        } catch (RemoteException | NullPointerException e) {
            throw new AuthenticationException(e);
        }
    }

    public String getFirstName() throws AuthenticationException {
        try {
            return helperlib.getFirstName();
        } catch (RemoteException | NullPointerException e) {
            throw new AuthenticationException(e);
        }
    }
    /**
     * Makes three separate remote calls in the argument order Session expects. The first one that
     * fails aborts the rest. The values can come from different moments if the session changes
     * between calls.
     */
    public Session getSession() throws AuthenticationException {
        return new Session(getSessionId(), getSessionTtl(),getFirstName());
    }
    /**
     * Any failure, including an absent helper library, surfaces as AuthenticationException, so
     * callers cannot tell a failed logout from one that never reached the service.
     */
    public void logout() throws AuthenticationException {
        try {
            helperlib.logout();
        } catch (RemoteException | NullPointerException e) {
            throw new AuthenticationException(e);
        }
    }
}
