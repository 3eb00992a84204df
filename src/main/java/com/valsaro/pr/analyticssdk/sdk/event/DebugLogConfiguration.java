package com.valsaro.pr.analyticssdk.sdk.event;

public class DebugLogConfiguration {
    private static volatile DebugLogConfiguration debugLogConfiguration = null;
    /**
     * Logging starts enabled; only setEnabled(false) turns it off.
     */
    private boolean enabled = true;

    /**
     * Get instance of the {@link DebugLogConfiguration}.
     *
     * @return instance of {@link DebugLogConfiguration}
     */
    public static DebugLogConfiguration getInstance() {
        // Created on first use and shared afterwards, so a setEnabled call is seen by every
        // caller.
        if (debugLogConfiguration == null) {
            synchronized (DebugLogConfiguration.class) {
                if (debugLogConfiguration == null) {
                    debugLogConfiguration = new DebugLogConfiguration();
                }
            }
        }

        return debugLogConfiguration;
    }

    /**
     * To enable or disable logs for this SDK. Logs are enabled by default.
     *
     * @param enabled logging is enabled if true otherwise disabled.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * To check whether the debug log are enables or not
     *
     * @return true if enabled otherwise false
     */
    public boolean isEnabled() {
        return enabled;
    }

}
