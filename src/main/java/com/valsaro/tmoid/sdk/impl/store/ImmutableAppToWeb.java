/*
 * Holds the two AppToWeb values in an object that never changes after construction. Instances come
 * only from Builder, either directly or through copyOf. Builder refuses to build until both values
 * are set and rejects a null redirectUri, so equals, hashCode and toString can use redirectUri
 * without null checks. Each with* method returns a new copy with one value replaced, or this when
 * the argument leaves the object unchanged.
 */
package com.valsaro.tmoid.sdk.impl.store;

/**
 * Immutable AppToWeb: builder, copyOf and a with* per attribute.
 */
public final class ImmutableAppToWeb extends AppToWeb {
  private final boolean isAppToWeb;
  private final String redirectUri;

  private ImmutableAppToWeb(boolean isAppToWeb, String redirectUri) {
    this.isAppToWeb = isAppToWeb;
    this.redirectUri = redirectUri;
  }

  @Override
  public boolean isAppToWeb() {
    return isAppToWeb;
  }

  @Override
  public String redirectUri() {
    return redirectUri;
  }

  public final ImmutableAppToWeb withIsAppToWeb(boolean value) {
    if (this.isAppToWeb == value) return this;
    return new ImmutableAppToWeb(value, this.redirectUri);
  }

  public final ImmutableAppToWeb withRedirectUri(String value) {
    // The reference check runs before the null check. Passing the very same String returns this,
    // an equal but distinct String still yields a new copy, and null throws NullPointerException.
    if (this.redirectUri == value) return this;
    requireNonNull(value, "redirectUri");
    return new ImmutableAppToWeb(this.isAppToWeb, value);
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    if (!(another instanceof ImmutableAppToWeb)) return false;
    ImmutableAppToWeb other = (ImmutableAppToWeb) another;
    return isAppToWeb == other.isAppToWeb
        && redirectUri.equals(other.redirectUri);
  }

  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + next, starting from 5381. For example, with isAppToWeb true:
    // 5381 * 33 + 1231 = 178804, then 178804 * 33 + redirectUri.hashCode() = 5900532 plus that
    // hash, with int overflow wrapping silently.
    int h = 5381;
    h += (h << 5) + Boolean.hashCode(isAppToWeb);
    h += (h << 5) + redirectUri.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "AppToWeb{"
        + "isAppToWeb=" + isAppToWeb
        + ", redirectUri=" + redirectUri
        + "}";
  }

  /**
   * An existing ImmutableAppToWeb is returned as is, since it cannot change. Any other AppToWeb is
   * copied through the builder, which throws NullPointerException if its redirectUri is null.
   */
  public static ImmutableAppToWeb copyOf(AppToWeb instance) {
    if (instance instanceof ImmutableAppToWeb) {
      return (ImmutableAppToWeb) instance;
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
     * One bit per required attribute: 0x1 is isAppToWeb and 0x2 is redirectUri. Each setter clears
     * its own bit, so build sees 0 only after both have been called. Setting only isAppToWeb
     * leaves 0x2, and build throws.
     */
    private long initBits = 0x3L;
    private boolean isAppToWeb;
    private String redirectUri;

    private Builder() {
    }

    public final Builder from(AppToWeb instance) {
      requireNonNull(instance, "instance");
      isAppToWeb(instance.isAppToWeb());
      redirectUri(instance.redirectUri());
      return this;
    }

    public final Builder isAppToWeb(boolean isAppToWeb) {
      this.isAppToWeb = isAppToWeb;
      initBits &= ~0x1L;
      return this;
    }

    public final Builder redirectUri(String redirectUri) {
      this.redirectUri = requireNonNull(redirectUri, "redirectUri");
      initBits &= ~0x2L;
      return this;
    }

    public ImmutableAppToWeb build() {
      if (initBits != 0) {
        throw new IllegalStateException("Cannot build AppToWeb, some of the required attributes are not set");
      }
      return new ImmutableAppToWeb(isAppToWeb, redirectUri);
    }
  }
}
