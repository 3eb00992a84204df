/*
 * Holds the twelve DatInfo values in an object that never changes after construction. The private
 * constructor does no checking; every instance comes from Builder, whose setters reject null and
 * whose build insists that all twelve attributes were set. Because every object field is therefore
 * non-null, equals, hashCode and toString dereference them freely. The with* methods rebuild the
 * whole object with one value swapped, and copyOf reuses an existing immutable instance instead of
 * copying it.
 */
package com.valsaro.tmoid.sdk.impl.store;

import com.valsaro.tmoid.sdk.PushType;
import com.valsaro.tmoid.sdk.impl.inbound.dat.DatType;

/**
 * Immutable DatInfo, in the form of the other Immutable* store values: builder, copyOf and a with* per attribute.
 */
public final class ImmutableDatInfo extends DatInfo {
  /**
   * The eleven object fields are never null once built: the Builder setters and the with* methods
   * are the only paths here, and both call requireNonNull.
   */
  private final String fcmId;
  private final String publicKey;
  private final String datToken;
  private final DatType datType;
  private final Status status;
  private final PushType pushType;
  private final String akaToken;
  private final String previousDeviceId;
  private final String currentDeviceId;
  /**
   * The only primitive attribute, so it alone has no null check in its setter or its with* method.
   */
  private final boolean saveNetworkDetails;
  private final String initDatPublicKey;
  private final String previousValidDat;

  /**
   * The argument order here is the only link between a position and a field. Every with* call and
   * build must pass all twelve values in exactly this order, or values would land silently in the
   * wrong field.
   */
  private ImmutableDatInfo(String fcmId, String publicKey, String datToken, DatType datType, Status status, PushType pushType, String akaToken, String previousDeviceId, String currentDeviceId, boolean saveNetworkDetails, String initDatPublicKey, String previousValidDat) {
    this.fcmId = fcmId;
    this.publicKey = publicKey;
    this.datToken = datToken;
    this.datType = datType;
    this.status = status;
    this.pushType = pushType;
    this.akaToken = akaToken;
    this.previousDeviceId = previousDeviceId;
    this.currentDeviceId = currentDeviceId;
    this.saveNetworkDetails = saveNetworkDetails;
    this.initDatPublicKey = initDatPublicKey;
    this.previousValidDat = previousValidDat;
  }

  @Override
  public String fcmId() {
    return fcmId;
  }

  @Override
  public String publicKey() {
    return publicKey;
  }

  @Override
  public String datToken() {
    return datToken;
  }

  @Override
  public DatType datType() {
    return datType;
  }

  @Override
  public Status status() {
    return status;
  }

  @Override
  public PushType pushType() {
    return pushType;
  }

  @Override
  public String akaToken() {
    return akaToken;
  }

  @Override
  public String previousDeviceId() {
    return previousDeviceId;
  }

  @Override
  public String currentDeviceId() {
    return currentDeviceId;
  }

  @Override
  public boolean saveNetworkDetails() {
    return saveNetworkDetails;
  }

  @Override
  public String initDatPublicKey() {
    return initDatPublicKey;
  }

  @Override
  public String previousValidDat() {
    return previousValidDat;
  }

  /**
   * Same pattern as every with* below. Identical reference returns this without allocating.
   * Otherwise a null is refused, and a new instance is built from every current field with only
   * this one replaced.
   */
  public final ImmutableDatInfo withFcmId(String value) {
    if (this.fcmId == value) return this;
    requireNonNull(value, "fcmId");
    return new ImmutableDatInfo(value, this.publicKey, this.datToken, this.datType, this.status, this.pushType, this.akaToken, this.previousDeviceId, this.currentDeviceId, this.saveNetworkDetails, this.initDatPublicKey, this.previousValidDat);
  }

  public final ImmutableDatInfo withPublicKey(String value) {
    if (this.publicKey == value) return this;
    requireNonNull(value, "publicKey");
    return new ImmutableDatInfo(this.fcmId, value, this.datToken, this.datType, this.status, this.pushType, this.akaToken, this.previousDeviceId, this.currentDeviceId, this.saveNetworkDetails, this.initDatPublicKey, this.previousValidDat);
  }

  public final ImmutableDatInfo withDatToken(String value) {
    if (this.datToken == value) return this;
    requireNonNull(value, "datToken");
    return new ImmutableDatInfo(this.fcmId, this.publicKey, value, this.datType, this.status, this.pushType, this.akaToken, this.previousDeviceId, this.currentDeviceId, this.saveNetworkDetails, this.initDatPublicKey, this.previousValidDat);
  }

  /**
   * The == test compares references, so the same DatType object returns this and any other object
   * makes a copy.
   */
  public final ImmutableDatInfo withDatType(DatType value) {
    if (this.datType == value) return this;
    requireNonNull(value, "datType");
    return new ImmutableDatInfo(this.fcmId, this.publicKey, this.datToken, value, this.status, this.pushType, this.akaToken, this.previousDeviceId, this.currentDeviceId, this.saveNetworkDetails, this.initDatPublicKey, this.previousValidDat);
  }

  public final ImmutableDatInfo withStatus(Status value) {
    if (this.status == value) return this;
    requireNonNull(value, "status");
    return new ImmutableDatInfo(this.fcmId, this.publicKey, this.datToken, this.datType, value, this.pushType, this.akaToken, this.previousDeviceId, this.currentDeviceId, this.saveNetworkDetails, this.initDatPublicKey, this.previousValidDat);
  }

  public final ImmutableDatInfo withPushType(PushType value) {
    if (this.pushType == value) return this;
    requireNonNull(value, "pushType");
    return new ImmutableDatInfo(this.fcmId, this.publicKey, this.datToken, this.datType, this.status, value, this.akaToken, this.previousDeviceId, this.currentDeviceId, this.saveNetworkDetails, this.initDatPublicKey, this.previousValidDat);
  }

  public final ImmutableDatInfo withAkaToken(String value) {
    if (this.akaToken == value) return this;
    requireNonNull(value, "akaToken");
    return new ImmutableDatInfo(this.fcmId, this.publicKey, this.datToken, this.datType, this.status, this.pushType, value, this.previousDeviceId, this.currentDeviceId, this.saveNetworkDetails, this.initDatPublicKey, this.previousValidDat);
  }

  public final ImmutableDatInfo withPreviousDeviceId(String value) {
    if (this.previousDeviceId == value) return this;
    requireNonNull(value, "previousDeviceId");
    return new ImmutableDatInfo(this.fcmId, this.publicKey, this.datToken, this.datType, this.status, this.pushType, this.akaToken, value, this.currentDeviceId, this.saveNetworkDetails, this.initDatPublicKey, this.previousValidDat);
  }

  public final ImmutableDatInfo withCurrentDeviceId(String value) {
    if (this.currentDeviceId == value) return this;
    requireNonNull(value, "currentDeviceId");
    return new ImmutableDatInfo(this.fcmId, this.publicKey, this.datToken, this.datType, this.status, this.pushType, this.akaToken, this.previousDeviceId, value, this.saveNetworkDetails, this.initDatPublicKey, this.previousValidDat);
  }

  /**
   * For a boolean, == compares values, so passing the current value always returns this.
   */
  public final ImmutableDatInfo withSaveNetworkDetails(boolean value) {
    if (this.saveNetworkDetails == value) return this;
    return new ImmutableDatInfo(this.fcmId, this.publicKey, this.datToken, this.datType, this.status, this.pushType, this.akaToken, this.previousDeviceId, this.currentDeviceId, value, this.initDatPublicKey, this.previousValidDat);
  }

  public final ImmutableDatInfo withInitDatPublicKey(String value) {
    if (this.initDatPublicKey == value) return this;
    requireNonNull(value, "initDatPublicKey");
    return new ImmutableDatInfo(this.fcmId, this.publicKey, this.datToken, this.datType, this.status, this.pushType, this.akaToken, this.previousDeviceId, this.currentDeviceId, this.saveNetworkDetails, value, this.previousValidDat);
  }

  public final ImmutableDatInfo withPreviousValidDat(String value) {
    if (this.previousValidDat == value) return this;
    requireNonNull(value, "previousValidDat");
    return new ImmutableDatInfo(this.fcmId, this.publicKey, this.datToken, this.datType, this.status, this.pushType, this.akaToken, this.previousDeviceId, this.currentDeviceId, this.saveNetworkDetails, this.initDatPublicKey, value);
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    if (!(another instanceof ImmutableDatInfo)) return false;
    ImmutableDatInfo other = (ImmutableDatInfo) another;
    // Compares all twelve attributes, including the token and key strings, so two values differing
    // in any single field are unequal. Instances of other DatInfo subclasses are never equal to
    // this one, even when their values match.
    return fcmId.equals(other.fcmId)
        && publicKey.equals(other.publicKey)
        && datToken.equals(other.datToken)
        && datType.equals(other.datType)
        && status.equals(other.status)
        && pushType.equals(other.pushType)
        && akaToken.equals(other.akaToken)
        && previousDeviceId.equals(other.previousDeviceId)
        && currentDeviceId.equals(other.currentDeviceId)
        && saveNetworkDetails == other.saveNetworkDetails
        && initDatPublicKey.equals(other.initDatPublicKey)
        && previousValidDat.equals(other.previousValidDat);
  }

  @Override
  public int hashCode() {
    // Folds the twelve fields in declaration order with h = h * 33 + fieldHash, starting from
    // 5381. The first step alone gives 177573 + fcmId.hashCode(); after twelve multiplications by
    // 33 the int wraps around, which is harmless for hashing. Changing the field order changes
    // every hash.
    int h = 5381;
    h += (h << 5) + fcmId.hashCode();
    h += (h << 5) + publicKey.hashCode();
    h += (h << 5) + datToken.hashCode();
    h += (h << 5) + datType.hashCode();
    h += (h << 5) + status.hashCode();
    h += (h << 5) + pushType.hashCode();
    h += (h << 5) + akaToken.hashCode();
    h += (h << 5) + previousDeviceId.hashCode();
    h += (h << 5) + currentDeviceId.hashCode();
    h += (h << 5) + Boolean.hashCode(saveNetworkDetails);
    h += (h << 5) + initDatPublicKey.hashCode();
    h += (h << 5) + previousValidDat.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "DatInfo{"
        + "fcmId=" + fcmId
        + ", publicKey=" + publicKey
        + ", datToken=" + datToken
        + ", datType=" + datType
        + ", status=" + status
        + ", pushType=" + pushType
        + ", akaToken=" + akaToken
        + ", previousDeviceId=" + previousDeviceId
        + ", currentDeviceId=" + currentDeviceId
        + ", saveNetworkDetails=" + saveNetworkDetails
        + ", initDatPublicKey=" + initDatPublicKey
        + ", previousValidDat=" + previousValidDat
        + "}";
  }

  /**
   * An ImmutableDatInfo is returned as is. Any other DatInfo goes through from and build, so a
   * null in any of its object attributes throws NullPointerException during the copy.
   */
  public static ImmutableDatInfo copyOf(DatInfo instance) {
    if (instance instanceof ImmutableDatInfo) {
      return (ImmutableDatInfo) instance;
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
     * 0xfff sets twelve bits, one per attribute in declaration order: 0x1 fcmId, 0x2 publicKey,
     * 0x4 datToken, 0x8 datType, 0x10 status, 0x20 pushType, 0x40 akaToken, 0x80 previousDeviceId,
     * 0x100 currentDeviceId, 0x200 saveNetworkDetails, 0x400 initDatPublicKey, 0x800
     * previousValidDat. If everything but previousValidDat is set, initBits is 0x800 and build
     * throws.
     */
    private long initBits = 0xfffL;
    private String fcmId;
    private String publicKey;
    private String datToken;
    private DatType datType;
    private Status status;
    private PushType pushType;
    private String akaToken;
    private String previousDeviceId;
    private String currentDeviceId;
    private boolean saveNetworkDetails;
    private String initDatPublicKey;
    private String previousValidDat;

    private Builder() {
    }

    /**
     * Calls every setter, so it clears all twelve bits and leaves the builder ready to build. It
     * overwrites anything set earlier; setters called after from override the copied values.
     */
    public final Builder from(DatInfo instance) {
      requireNonNull(instance, "instance");
      fcmId(instance.fcmId());
      publicKey(instance.publicKey());
      datToken(instance.datToken());
      datType(instance.datType());
      status(instance.status());
      pushType(instance.pushType());
      akaToken(instance.akaToken());
      previousDeviceId(instance.previousDeviceId());
      currentDeviceId(instance.currentDeviceId());
      saveNetworkDetails(instance.saveNetworkDetails());
      initDatPublicKey(instance.initDatPublicKey());
      previousValidDat(instance.previousValidDat());
      return this;
    }

    public final Builder fcmId(String fcmId) {
      this.fcmId = requireNonNull(fcmId, "fcmId");
      initBits &= ~0x1L;
      return this;
    }

    public final Builder publicKey(String publicKey) {
      this.publicKey = requireNonNull(publicKey, "publicKey");
      initBits &= ~0x2L;
      return this;
    }

    public final Builder datToken(String datToken) {
      this.datToken = requireNonNull(datToken, "datToken");
      initBits &= ~0x4L;
      return this;
    }

    public final Builder datType(DatType datType) {
      this.datType = requireNonNull(datType, "datType");
      initBits &= ~0x8L;
      return this;
    }

    public final Builder status(Status status) {
      this.status = requireNonNull(status, "status");
      initBits &= ~0x10L;
      return this;
    }

    public final Builder pushType(PushType pushType) {
      this.pushType = requireNonNull(pushType, "pushType");
      initBits &= ~0x20L;
      return this;
    }

    public final Builder akaToken(String akaToken) {
      this.akaToken = requireNonNull(akaToken, "akaToken");
      initBits &= ~0x40L;
      return this;
    }

    public final Builder previousDeviceId(String previousDeviceId) {
      this.previousDeviceId = requireNonNull(previousDeviceId, "previousDeviceId");
      initBits &= ~0x80L;
      return this;
    }

    public final Builder currentDeviceId(String currentDeviceId) {
      this.currentDeviceId = requireNonNull(currentDeviceId, "currentDeviceId");
      initBits &= ~0x100L;
      return this;
    }

    /**
     * Even though the field would default to false, this bit must still be cleared, so build fails
     * until saveNetworkDetails has been called explicitly.
     */
    public final Builder saveNetworkDetails(boolean saveNetworkDetails) {
      this.saveNetworkDetails = saveNetworkDetails;
      initBits &= ~0x200L;
      return this;
    }

    public final Builder initDatPublicKey(String initDatPublicKey) {
      this.initDatPublicKey = requireNonNull(initDatPublicKey, "initDatPublicKey");
      initBits &= ~0x400L;
      return this;
    }

    public final Builder previousValidDat(String previousValidDat) {
      this.previousValidDat = requireNonNull(previousValidDat, "previousValidDat");
      initBits &= ~0x800L;
      return this;
    }

    /**
     * The exception message does not name the missing attribute; the remaining set bits in
     * initBits identify it.
     */
    public ImmutableDatInfo build() {
      if (initBits != 0) {
        throw new IllegalStateException("Cannot build DatInfo, some of the required attributes are not set");
      }
      return new ImmutableDatInfo(fcmId, publicKey, datToken, datType, status, pushType, akaToken, previousDeviceId, currentDeviceId, saveNetworkDetails, initDatPublicKey, previousValidDat);
    }
  }
}
