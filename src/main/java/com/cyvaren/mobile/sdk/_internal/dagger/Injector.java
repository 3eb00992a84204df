package com.cyvaren.mobile.sdk._internal.dagger;

import android.content.Context;

import com.cyvaren.mobile.sdk._internal.utility.Logger2;
import com.cyvaren.mobile.sdk.logging.LogcatLogger;
import com.cyvaren.mobile.sdk.logging.LogcatLoggerFactory;

import dagger.internal.DoubleCheck;

import java.util.Map;
import java.util.WeakHashMap;

import javax.inject.Provider;

/**
 * Builds the SDK's object graph by hand from the checked-in factories (no annotation processor
 * runs): one main singleton component for the process, and one injector per context.
 */
public final class Injector {

    /**
     * The process-wide singletons.
     */
    public static final class MainSingletonComponent {
        private final Provider<LogcatLogger> loggerProvider = DoubleCheck.provider(LogcatLoggerFactory.create());

        public Logger2 getLogger() {
            return loggerProvider.get();
        }
    }

    private static MainSingletonComponent mainSingletonComponent;
    private static final Map<Context, Injector> injectors = new WeakHashMap<Context, Injector>();

    /** The context the later inject calls build their per-context graph for. */
    private final Context context;

    private Injector(Context context) {
        this.context = context;
    }

    public static synchronized MainSingletonComponent getMainSingletonComponent() {
        if (mainSingletonComponent == null) {
            mainSingletonComponent = new MainSingletonComponent();
        }
        return mainSingletonComponent;
    }

    /**
     * @return the injector of the given context (an activity, or the application), made on first use.
     */
    public static synchronized Injector getInjector(Context context) {
        Injector injector = injectors.get(context);
        if (injector == null) {
            injector = new Injector(context);
            injectors.put(context, injector);
        }
        return injector;
    }
}
