/*
 * Immutable holder for a domain value, kept hex-encoded until the caller decodes it.
 */
package com.valsaro.tmoid.helperlib.sit.icc;

public class IccDomainInfo {
    private final String mDomain;

    public IccDomainInfo(String domain) {
        mDomain = domain;
    }

    public String getDomain() {
        return mDomain;
    }
}
