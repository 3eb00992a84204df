package com.valsaro.tmoid.helperlib.impl;

import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import javax.inject.Inject;

/**
 * Decides whether a bound helper library's reported version is accepted. The rule flips depending
 * on whether this app is the master app.
 */
public class AidlVersion {

    @Inject
    Store<AppAction,State> store;

    int selfAPIVersion;
    int callerAPIVersion;
    boolean isMasterApp;

    public AidlVersion(int version) {
        Injection.instance().getComponent().inject(this);
        // Own version is fixed at 1. Examples: master with caller 2 gives false, non-master with
        // caller 2 gives true, caller 1 gives true either way.
        this.selfAPIVersion = HelperLibraryImpl.AIDL_VERSION;
        this.callerAPIVersion = version;
        // Read once here, so later store changes do not affect this instance.
        this.isMasterApp = store.getState().isMasterApp();
    }

    public Boolean checkAPIVersions() {
        Boolean proceed = false;

        // Versions below 1 are rejected before the master check. For example, a caller version of
        // 0 always gives false.
        if (callerAPIVersion < 1 || selfAPIVersion < 1) {
            return false;
        }

        // if master app, does not allow us to proceed if caller version is greater than ours.
        if (isMasterApp) {
            if (callerAPIVersion > selfAPIVersion){
                proceed = false;
            } else if (callerAPIVersion < selfAPIVersion) {
                proceed = true;
            } else {
                // callerAPIVersion == selfAPIVersion
                proceed = true;
            }
        // else if not master app, we should proceed if caller version is greater than ours.
        } else if (!isMasterApp) {
            if (callerAPIVersion > selfAPIVersion) {
                proceed = true;
            } else if (callerAPIVersion < selfAPIVersion) {
                proceed = false;
            } else {
                // callerAPIVersion == selfAPIVersion
                proceed = true;
            }
        }
        return proceed;
    }
}
