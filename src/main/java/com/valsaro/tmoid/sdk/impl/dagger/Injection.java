package com.valsaro.tmoid.sdk.impl.dagger;

import android.content.Context;

/**
 * Holds the SDK's one object graph. {@link #create(Context)} builds it on first use (AgentService,
 * the receivers, the job and the services may each come first) and returns the same graph after;
 * {@link #destroy()} drops it, so the next create builds a fresh one.
 */
public final class Injection {

    private static Injection instance;

    private final AppComponent component;

    private Injection(Context context) {
        component = DaggerAppComponent.builder()
                .appModule(new AppModule(context.getApplicationContext()))
                .build();
    }

    public static synchronized Injection create(Context context) {
        if (instance == null) {
            instance = new Injection(context);
        }
        return instance;
    }

    /**
     * @throws IllegalStateException before {@link #create(Context)}
     */
    public static synchronized Injection instance() {
        if (instance == null) {
            throw new IllegalStateException("Injection.create was not called");
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public AppComponent getComponent() {
        return component;
    }
}
