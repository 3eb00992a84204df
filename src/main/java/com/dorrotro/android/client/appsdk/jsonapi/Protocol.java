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
     * With multi, every version the client lists (comma separated, in its order). Without, one
     * version: UAF 1.0 when the client speaks it (what checkAuthPossible and
     * clearLocalRegistrations send), else the client's first.
     */
    public Protocol(boolean multi, ProtocolType type, DiscoveryInfo info) {
        StringBuilder versions = new StringBuilder();
        for (DiscoveryInfo.Version v : info.supportedUAFVersions) {
            if (!multi && v.major == 1 && v.minor == 0) {
                versions.setLength(0);
                versions.append(name(type, "1.0"));
                break;
            }
            if (versions.length() > 0) {
                if (!multi) {
                    continue;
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
