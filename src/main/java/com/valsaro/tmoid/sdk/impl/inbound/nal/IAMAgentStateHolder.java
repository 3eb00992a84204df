/*
 * Builds the shared login handler and configuration once and hands both out to later callers. The
 * constructor first injects its own fields, then creates a LoginStateHandler and initialises a
 * Configuration with the injected context. It then requests a WebView cookie flush. Only after
 * that does it let the handler derive the starting login state from the cookie for the configured
 * URL. Both getters return the same objects on every call, so every caller shares this state.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AndroidRuntimeException;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton public class IAMAgentStateHolder {

    private LoginStateHandler login_state;

    @Inject Context context;

    Configuration configuration ;

    @Inject
    public IAMAgentStateHolder() {
        // Must run first, because context is an injected field and is still null until this call
        // returns.
        Injection.instance().getComponent().inject(this);
        login_state = new LoginStateHandler(context);

        configuration = new Configuration(  );
        configuration.init( context );

        // On Lollipop and later the flush is only queued on a pool thread, so initState may read
        // cookies before that flush finishes.
        syncCookies();
        login_state.initState( configuration );
    }

    @SuppressWarnings( "deprecation" ) private void syncCookies() {
        try {
            // On Lollipop and later, flush cookies on a background thread; older versions use CookieSyncManager.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
                AsyncTask.THREAD_POOL_EXECUTOR.execute( new Runnable() {
                    @Override public void run() {
                        CookieManager.getInstance().flush();
                    }
                } );
            }
            else {
                CookieSyncManager.createInstance( context );
                CookieSyncManager.getInstance().sync();
            }
        }
        catch ( AndroidRuntimeException e ) {
            Timber.e( e );
        }
    }

    public LoginStateHandler getLogin_state() {
        return login_state;
    }

    /**
     * Calls init on the same configuration object on every call before returning it.
     */
    public Configuration getConfiguration() {
        configuration.init( context );
        return configuration;
    }

    /**
     * The flag is set before init, so init runs with the caller's value.
     */
    public Configuration getConfiguration(boolean initDone) {
        configuration.setInitDone( initDone );
        configuration.init( context );
        return configuration;
    }
}
