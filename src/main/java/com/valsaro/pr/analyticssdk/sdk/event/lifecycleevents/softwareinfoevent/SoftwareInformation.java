/*
 * Process-wide singleton holding the current component id, component version, and install, upgrade
 * and launch timestamps for other code to read. SoftwareEvent.Builder.build overwrites all six
 * values. Until then, the id and version keep their initial defaults and the timestamps are null.
 */
package com.valsaro.pr.analyticssdk.sdk.event.lifecycleevents.softwareinfoevent;

import java.util.Date;

public class SoftwareInformation {
    /**
     * Marked volatile so that the double-checked creation in getInstance publishes a fully
     * constructed object to other threads.
     */
    private static volatile SoftwareInformation softwareInformation = null;
    private String componentId = "TmoApp";
    private String componentVersion = "0.5";
    private Date installTimestamp, upgradeTimestamp, firstLaunchTimestamp, lastLaunchTimestamp;


    private SoftwareInformation() {
    }

    /**
     * Creates the single instance on first use. The second null check inside the lock stops two
     * threads that both passed the first check from each creating one. The setters take no lock.
     */
    public static SoftwareInformation getInstance() {
        if (softwareInformation == null) {
            synchronized (SoftwareInformation.class) {
                if (softwareInformation == null) {
                    softwareInformation = new SoftwareInformation();
                }
            }
        }
        return softwareInformation;
    }

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public String getComponentVersion() {
        return componentVersion;
    }

    public void setComponentVersion(String componentVersion) {
        this.componentVersion = componentVersion;
    }

    public Date getInstallTimestamp() {
        return installTimestamp;
    }

    public void setInstallTimestamp(Date installTimestamp) {
        this.installTimestamp = installTimestamp;
    }

    public Date getUpgradeTimestamp() {
        return upgradeTimestamp;
    }

    public void setUpgradeTimestamp(Date upgradeTimestamp) {
        this.upgradeTimestamp = upgradeTimestamp;
    }

    public Date getFirstLaunchTimestamp() {
        return firstLaunchTimestamp;
    }

    public void setFirstLaunchTimestamp(Date firstLaunchTimestamp) {
        this.firstLaunchTimestamp = firstLaunchTimestamp;
    }

    public Date getLastLaunchTimestamp() {
        return lastLaunchTimestamp;
    }

    public void setLastLaunchTimestamp(Date lastLaunchTimestamp) {
        this.lastLaunchTimestamp = lastLaunchTimestamp;
    }
}
