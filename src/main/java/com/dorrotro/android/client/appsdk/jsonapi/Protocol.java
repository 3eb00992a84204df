package com.dorrotro.android.client.appsdk.jsonapi;

import com.dorrotro.android.client.appsdk.ProtocolType;
import com.google.gson.annotations.Expose;

import java.util.Locale;

/** A protocol the device speaks, e.g. "uaf_1.0" or "uaf_1.1,uaf_1.0", with its discovery data. */
public class Protocol {
    @Expose public String protocolVersion;
    @Expose public DiscoveryInfo discoveryInfo;

    public Protocol(ProtocolType type, String version) {
        protocolVersion = name(type, version);
    }

    /**
     * All versions the client lists when multi is set (comma separated, in its order), else the
     * first only.
     */
    public Protocol(boolean multi, ProtocolType type, DiscoveryInfo info) {
        StringBuilder versions = new StringBuilder();
        for (DiscoveryInfo.Version v : info.supportedUAFVersions) {
            if (versions.length() > 0) {
                if (!multi) {
                    break;
                }
                versions.append(',');
            }
            versions.append(name(type, v.major + "." + v.minor));
        }
        protocolVersion = versions.toString();
        discoveryInfo = info;
    }

    private static String name(ProtocolType type, String version) {
        return type.name().toLowerCase(Locale.US) + "_" + version;
    }
}
