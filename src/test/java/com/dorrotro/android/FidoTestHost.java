package com.dorrotro.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import androidkeystore.AndroidKeyStoreProvider;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Test helper: the device and process the FIDO tests run in. */
public final class FidoTestHost {
    private FidoTestHost() {
    }

    /**
     * A new program on a signed install: the ASM, client and configuration singletons of a former
     * test's program are dropped (a new process would not have them) and the key store is there.
     */
    public static Application start() throws Exception {
        for (String[] field : new String[][]{
                {"com.dorrotro.android.client.asm.core.uaf.AsmFactory", "asmInstance"},
                {"com.garletra.android.framework.service.Mfac", "mFido"},
                {"com.dorrotro.android.client.utils.AppSDKConfig", "instance"},
                {"com.dorrotro.android.client.appsdk_plus.ClientAPI", "appSDK"}}) {
            java.lang.reflect.Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        samsungPassChecked(true);
        AndroidKeyStoreProvider.install();
        Application app = RuntimeEnvironment.getApplication();
        // An installed app is signed; the client's facet ID and the ASM's caller ID come from it.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(new byte[]{0x30, 0x01, 0x02, 0x03})};
        return app;
    }

    /**
     * Whether the Samsung Pass descriptor has checked the device in this process. The check starts
     * an activity that the system launches at once; here only a test that plays a Samsung device
     * launches it, so the others take the check as done on a device without Samsung Pass.
     */
    public static void samsungPassChecked(boolean checked) throws Exception {
        Class<?> descriptor = com.dorrotro.android.client.asm.spass2.MyAuthenticatorDescriptor.class;
        java.lang.reflect.Field initialized = descriptor.getDeclaredField("initialized");
        java.lang.reflect.Field available = descriptor.getDeclaredField("spassAvailable");
        initialized.setAccessible(true);
        available.setAccessible(true);
        initialized.set(null, checked);
        available.set(null, false);
    }

    /**
     * Runs a blocking SDK call on a worker thread while the main looper runs; each activity the
     * call starts is handed to the user (may be null).
     */
    public static <T> T offMain(Callable<T> call, Consumer<Intent> user) throws Exception {
        return offMain(call, user, null);
    }

    /** The same, and eachTurn (may be null) runs on the main thread between the looper's turns. */
    public static <T> T offMain(Callable<T> call, Consumer<Intent> user, Runnable eachTurn) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        Thread worker = new Thread(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        worker.start();
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && user != null) {
                user.accept(started);
            }
            if (eachTurn != null) {
                eachTurn.run();
            }
            worker.join(10);
        }
        if (error.get() != null) throw error.get();
        return result.get();
    }

    /** Runs the main looper until the activity has set its result (background work included). */
    public static Intent awaitResult(Activity activity) throws InterruptedException {
        return awaitMain(() -> shadowOf(activity).getResultIntent() != null) ? shadowOf(activity).getResultIntent() : null;
    }

    public static boolean awaitMain(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }
}
