/*
 * Otto bus, held as a singleton, whose post, register and unregister turn any RuntimeException
 * into a KmcRuntimeException. ThreadEnforcer.ANY lets any thread use the bus.
 */
package com.cyvaren.mobile.sdk.bitmap;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.support.EventBus;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SafeEventBus extends Bus implements EventBus {

    @Inject
    public SafeEventBus() {
        super(ThreadEnforcer.ANY);
    }

    @Override
    public void post(Object event) {
        try {
            super.post(event);
        } catch (RuntimeException e) {
            // None of the three wrapped methods return normally once an exception is caught, since
            // the handler always throws.
            handleBusException(e);
        }
    }

    @Override
    public void register(Object object) {
        try {
            super.register(object);
        } catch (RuntimeException e) {
            handleBusException(e);
        }
    }

    @Override
    public void unregister(Object object) {
        try {
            super.unregister(object);
        } catch (RuntimeException e) {
            handleBusException(e);
        }
    }
    
    // Rethrows a KmcRuntimeException found in the cause chain, otherwise wraps the exception.
    private void handleBusException(RuntimeException rte) {
        if (rte == null) return;
        // A KmcRuntimeException anywhere in the chain is rethrown as it is.
        if (rte instanceof KmcRuntimeException) throw rte;
        
        // Recursion goes as deep as the causes stay RuntimeExceptions, and the inner call always
        // throws. A RuntimeException caused by an IllegalStateException with no cause therefore
        // ends as a KmcRuntimeException wrapping the IllegalStateException, not the outer
        // exception.
        if (rte.getCause() instanceof RuntimeException) {
            handleBusException((RuntimeException) rte.getCause());
        }
        
        // Reached only at the deepest RuntimeException in the chain.
        throw new KmcRuntimeException(ErrorInfo.KMC_GN_UNKNOWN_ERROR, rte);
    }
}
