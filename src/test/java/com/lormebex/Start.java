package com.lormebex;

import java.util.Map;

import androidkeystore.AndroidKeyStoreProvider;

import mono.android.Runtime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program: Robolectric creates the manifest's Application (DroidApp), which loads the
 * runtime stand-in; this prints what the runtime registered. Run it with the README's start
 * command; the surefire name patterns leave it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        // the host's keystore provider, which Android installs at process start
        AndroidKeyStoreProvider.install();
        System.out.println("Started " + RuntimeEnvironment.getApplication().getClass().getName());
        for (Map.Entry<String, Runtime.Registration> e : Runtime.getRegistrations().entrySet()) {
            System.out.println("registered " + e.getKey() + " -> " + e.getValue().type.getName());
        }
    }
}
