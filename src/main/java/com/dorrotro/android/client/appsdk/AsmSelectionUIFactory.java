/*
 * Holds a process-wide factory for ASM selection UIs. An app may install its own factory through
 * setInstance. Otherwise getInstance lazily installs a default factory that creates
 * DefaultAsmSelectionUI.
 */
package com.dorrotro.android.client.appsdk;

public abstract class AsmSelectionUIFactory {

    private static AsmSelectionUIFactory instance = null;

    public static void setInstance(AsmSelectionUIFactory newInstance) {
        // Both accessors lock the class, so the lazy default is created at most once and never
        // replaces a factory that was set first.
        synchronized (AsmSelectionUIFactory.class) {
            instance = newInstance;
        }
    }

    public static AsmSelectionUIFactory getInstance() {
        // Without a factory of the app's, the built-in chooser is used.
        synchronized (AsmSelectionUIFactory.class) {
            if (instance == null) {
                instance = new AsmSelectionUIFactory() {
                    @Override
                    public AsmSelectionUI createAsmSelectionUIInstance() {
                        return new DefaultAsmSelectionUI();
                    }
                };
            }
        }
        return instance;
    }

    public abstract AsmSelectionUI createAsmSelectionUIInstance();


}
