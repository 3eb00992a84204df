package com.dorrotro.android.client.utils;

/**
 * This is an abstract factory class for the default user interface used
 * by the user selection activity. This can be customized by providing a
 * UserSelectionUIFactory class.
 */
abstract public class UserSelectionUIFactory {
    // -------------------------------------- Static  ------------------------------------------
    private static UserSelectionUIFactory instance = null;
    public static UserSelectionUIFactory getInstance() {
        // The default UI can be set before calling an SDK method
        if(instance == null) {
            UserSelectionUIFactory.setInstance(
                    new UserSelectionUIFactory() {
                        @Override
                        public UserSelectionUI createUserSelectionUIInstance() {
                            return new DefaultUserSelectionUI();
                        }
                    }
            );
        }
        return instance;
    }

    /**
     * The change applies to later getInstance calls. Passing null makes the next getInstance
     * reinstall the default.
     */
    public synchronized static void setInstance(UserSelectionUIFactory factory) {
        instance = factory;
    }

    // -------------------------------------- Construction  ------------------------------------------
    public UserSelectionUIFactory() {};

    public abstract UserSelectionUI createUserSelectionUIInstance();
}
