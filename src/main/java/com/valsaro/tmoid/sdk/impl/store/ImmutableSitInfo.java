/*
 * Holds the four SitInfo strings in an object that never changes after construction. Builder
 * rejects nulls and refuses to build until all four are set, and copyOf and the with* methods go
 * through the same checks. As a result, equals, hashCode and toString use the fields without null
 * checks. Each with* method returns this when given the same reference and otherwise returns a
 * copy with that one string replaced.
 */
package com.valsaro.tmoid.sdk.impl.store;

/**
 * Immutable SitInfo: builder, copyOf and a with* per attribute.
 */
public final class ImmutableSitInfo extends SitInfo {
  private final String fingerprint;
  private final String appToken;
  private final String akaToken;
  private final String msisdn;

  /**
   * Unchecked by design: only build and the with* methods call it, and both have already
   * guaranteed non-null values.
   */
  private ImmutableSitInfo(String fingerprint, String appToken, String akaToken, String msisdn) {
    this.fingerprint = fingerprint;
    this.appToken = appToken;
    this.akaToken = akaToken;
    this.msisdn = msisdn;
  }

  @Override
  public String fingerprint() {
    return fingerprint;
  }

  @Override
  public String appToken() {
    return appToken;
  }

  @Override
  public String akaToken() {
    return akaToken;
  }

  @Override
  public String msisdn() {
    return msisdn;
  }

  /**
   * Reference equality, not equals, decides the shortcut. An equal but distinct string still
   * creates a new instance, and null throws NullPointerException.
   */
  public final ImmutableSitInfo withFingerprint(String value) {
    if (this.fingerprint == value) return this;
    requireNonNull(value, "fingerprint");
    return new ImmutableSitInfo(value, this.appToken, this.akaToken, this.msisdn);
  }

  public final ImmutableSitInfo withAppToken(String value) {
    if (this.appToken == value) return this;
    requireNonNull(value, "appToken");
    return new ImmutableSitInfo(this.fingerprint, value, this.akaToken, this.msisdn);
  }

  public final ImmutableSitInfo withAkaToken(String value) {
    if (this.akaToken == value) return this;
    requireNonNull(value, "akaToken");
    return new ImmutableSitInfo(this.fingerprint, this.appToken, value, this.msisdn);
  }

  public final ImmutableSitInfo withMsisdn(String value) {
    if (this.msisdn == value) return this;
    requireNonNull(value, "msisdn");
    return new ImmutableSitInfo(this.fingerprint, this.appToken, this.akaToken, value);
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    if (!(another instanceof ImmutableSitInfo)) return false;
    ImmutableSitInfo other = (ImmutableSitInfo) another;
    // All four strings must match by equals. Any SitInfo that is not an ImmutableSitInfo compares
    // unequal, whatever its values.
    return fingerprint.equals(other.fingerprint)
        && appToken.equals(other.appToken)
        && akaToken.equals(other.akaToken)
        && msisdn.equals(other.msisdn);
  }

  @Override
  public int hashCode() {
    // h = h * 33 + fieldHash, starting from 5381, over fingerprint, appToken, akaToken, msisdn in
    // that order. After the first field h is 177573 + fingerprint.hashCode(); int overflow simply
    // wraps.
    int h = 5381;
    h += (h << 5) + fingerprint.hashCode();
    h += (h << 5) + appToken.hashCode();
    h += (h << 5) + akaToken.hashCode();
    h += (h << 5) + msisdn.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "SitInfo{"
        + "fingerprint=" + fingerprint
        + ", appToken=" + appToken
        + ", akaToken=" + akaToken
        + ", msisdn=" + msisdn
        + "}";
  }

  /**
   * An existing ImmutableSitInfo is returned unchanged; anything else is copied field by field and
   * fails on a null attribute.
   */
  public static ImmutableSitInfo copyOf(SitInfo instance) {
    if (instance instanceof ImmutableSitInfo) {
      return (ImmutableSitInfo) instance;
    }
    return builder().from(instance).build();
  }

  public static Builder builder() {
    return new Builder();
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) throw new NullPointerException(message);
    return object;
  }

  /**
   * Every attribute must be set before build().
   */
  public static final class Builder {
    /**
     * Four bits: 0x1 fingerprint, 0x2 appToken, 0x4 akaToken, 0x8 msisdn. Setting fingerprint and
     * msisdn only leaves 0x6, so build throws.
     */
    private long initBits = 0xfL;
    private String fingerprint;
    private String appToken;
    private String akaToken;
    private String msisdn;

    private Builder() {
    }

    /**
     * Setting all four attributes clears every bit, so build can follow directly.
     */
    public final Builder from(SitInfo instance) {
      requireNonNull(instance, "instance");
      fingerprint(instance.fingerprint());
      appToken(instance.appToken());
      akaToken(instance.akaToken());
      msisdn(instance.msisdn());
      return this;
    }

    public final Builder fingerprint(String fingerprint) {
      this.fingerprint = requireNonNull(fingerprint, "fingerprint");
      initBits &= ~0x1L;
      return this;
    }

    public final Builder appToken(String appToken) {
      this.appToken = requireNonNull(appToken, "appToken");
      initBits &= ~0x2L;
      return this;
    }

    public final Builder akaToken(String akaToken) {
      this.akaToken = requireNonNull(akaToken, "akaToken");
      initBits &= ~0x4L;
      return this;
    }

    public final Builder msisdn(String msisdn) {
      this.msisdn = requireNonNull(msisdn, "msisdn");
      initBits &= ~0x8L;
      return this;
    }

    /**
     * Throws IllegalStateException while any bit remains. The message does not say which attribute
     * is missing.
     */
    public ImmutableSitInfo build() {
      if (initBits != 0) {
        throw new IllegalStateException("Cannot build SitInfo, some of the required attributes are not set");
      }
      return new ImmutableSitInfo(fingerprint, appToken, akaToken, msisdn);
    }
  }
}
