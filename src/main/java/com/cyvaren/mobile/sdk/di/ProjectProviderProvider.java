/*
 * Lazily supplies one IProjectProvider shared by every instance. The static field and lock belong
 * to the class, so the first getProjectProvider call on any instance loads the provider from the
 * injector. Later calls return that provider until setProjectProvider replaces it.
 */
package com.cyvaren.mobile.sdk.di;

import android.content.Context;

import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk.extract.id.IProjectProvider;

import java.lang.ref.WeakReference;

import javax.inject.Inject;
import javax.inject.Provider;

public class ProjectProviderProvider implements Provider {

    private final WeakReference<Context> contextRef;

    @Override
    public Object get() {
        return getProjectProvider();
    }

    @Inject
    public ProjectProviderProvider(Context context) {
        this.contextRef = new WeakReference<>(context.getApplicationContext());
    }

    private final static Object lock = new Object();

    private static IProjectProvider projectProvider = null;
    public IProjectProvider getProjectProvider() {
        synchronized (lock) {
            if (projectProvider == null) {
                // Setting null through setProjectProvider makes the next call reload from the
                // injector.
                setProjectProvider(Injector.getInjector(contextRef.get()).getLocalProjectProvider());
            }
            return projectProvider;
        }
    }
    public void setProjectProvider(IProjectProvider newProjectProvider) {
        synchronized (lock) {
            projectProvider = newProjectProvider;
        }
    }
}
