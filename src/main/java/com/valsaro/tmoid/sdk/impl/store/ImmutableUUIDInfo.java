/*
 * Wraps a single non-null uniqueID string in an object that never changes after construction. The
 * builder requires uniqueID before build, and withUniqueID and copyOf reuse the existing instance
 * where possible.
 */
package com.valsaro.tmoid.sdk.impl.store;

/**
 * Immutable UUIDInfo: built by UUIDInfoPersister from prefs.
 */
public final class ImmutableUUIDInfo extends UUIDInfo {
  private final String uniqueID;

  private ImmutableUUIDInfo(String uniqueID) {
    this.uniqueID = uniqueID;
  }

  @Override
  public String uniqueID() {
    return uniqueID;
  }

  public final ImmutableUUIDInfo withUniqueID(String value) {
    // Same reference returns this; a different string is null-checked and then wrapped in a new
    // instance.
    if (this.uniqueID == value) return this;
    requireNonNull(value, "uniqueID");
    return new ImmutableUUIDInfo(value);
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    if (!(another instanceof ImmutableUUIDInfo)) return false;
    ImmutableUUIDInfo other = (ImmutableUUIDInfo) another;
    return uniqueID.equals(other.uniqueID);
  }

  @Override
  public int hashCode() {
    // With one field the fold is just 5381 * 33 + uniqueID.hashCode(), that is 177573 plus the
    // string's hash, wrapping on int overflow.
    int h = 5381;
    h += (h << 5) + uniqueID.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "UUIDInfo{"
        + "uniqueID=" + uniqueID
        + "}";
  }

  /**
   * Avoids a copy when the argument is already immutable; otherwise the builder rejects a null
   * uniqueID.
   */
  public static ImmutableUUIDInfo copyOf(UUIDInfo instance) {
    if (instance instanceof ImmutableUUIDInfo) {
      return (ImmutableUUIDInfo) instance;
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
     * A single bit for uniqueID; build throws IllegalStateException until uniqueID or from has
     * been called.
     */
    private long initBits = 0x1L;
    private String uniqueID;

    private Builder() {
    }

    public final Builder from(UUIDInfo instance) {
      requireNonNull(instance, "instance");
      uniqueID(instance.uniqueID());
      return this;
    }

    public final Builder uniqueID(String uniqueID) {
      this.uniqueID = requireNonNull(uniqueID, "uniqueID");
      initBits &= ~0x1L;
      return this;
    }

    public ImmutableUUIDInfo build() {
      if (initBits != 0) {
        throw new IllegalStateException("Cannot build UUIDInfo, some of the required attributes are not set");
      }
      return new ImmutableUUIDInfo(uniqueID);
    }
  }
}
