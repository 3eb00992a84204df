/*
 * Holds one user's profile and login flags as a value that cannot change after construction, and
 * implements the UserInfo accessors from final fields. Instances come from two places: the nested
 * Builder, which tracks in a bit mask which of the fourteen attributes have been set and refuses
 * to build until all of them are, and the with methods, which copy every field and replace one.
 * String attributes pass through the shared requireNonNull helper on both paths, and equals,
 * hashCode and the with methods rely on that when they call methods on the strings. copyOf turns
 * any UserInfo into this type and returns the argument itself when it already is one.
 */
package com.valsaro.tmoid.sdk.impl.store;

import java.util.ArrayList;
import java.util.List;

public final class ImmutableUserInfo extends UserInfo {
  /**
   * There are seven String and seven boolean attributes. Their order here matches the constructor
   * parameters, equalTo, hashCode, toString and the Builder, so adding or removing an attribute
   * means changing all of those places.
   */
  private final String firstName;
  private final boolean isBioEnabled;
  private final boolean isBioRegistered;
  private final boolean keepMeLoggedIn;
  private final String userId;
  private final String clientId;
  private final boolean isPrimaryUser;
  private final String transId;
  private final boolean needsBioChangedEmail;
  private final boolean bioUpdateEmail;
  private final String msisdn;
  private final String email;
  private final String displayType;
  private final boolean logoutFlag;

  /**
   * The constructor is private, so instances come only from Builder.build and the with methods. It
   * assigns the arguments as given and checks nothing itself; it relies on those callers having
   * already rejected null strings. Every argument is positional, so swapping two adjacent booleans
   * at a call site still compiles.
   */
  private ImmutableUserInfo(
      String firstName,
      boolean isBioEnabled,
      boolean isBioRegistered,
      boolean keepMeLoggedIn,
      String userId,
      String clientId,
      boolean isPrimaryUser,
      String transId,
      boolean needsBioChangedEmail,
      boolean bioUpdateEmail,
      String msisdn,
      String email,
      String displayType,
      boolean logoutFlag) {
    this.firstName = firstName;
    this.isBioEnabled = isBioEnabled;
    this.isBioRegistered = isBioRegistered;
    this.keepMeLoggedIn = keepMeLoggedIn;
    this.userId = userId;
    this.clientId = clientId;
    this.isPrimaryUser = isPrimaryUser;
    this.transId = transId;
    this.needsBioChangedEmail = needsBioChangedEmail;
    this.bioUpdateEmail = bioUpdateEmail;
    this.msisdn = msisdn;
    this.email = email;
    this.displayType = displayType;
    this.logoutFlag = logoutFlag;
  }

  /**
   * The accessors return the stored fields directly. Strings and booleans are immutable, so
   * callers cannot change the instance through them.
   */
  @Override
  public String firstName() {
    return firstName;
  }

  @Override
  public boolean isBioEnabled() {
    return isBioEnabled;
  }

  @Override
  public boolean isBioRegistered() {
    return isBioRegistered;
  }

  @Override
  public boolean keepMeLoggedIn() {
    return keepMeLoggedIn;
  }

  @Override
  public String userId() {
    return userId;
  }

  @Override
  public String clientId() {
    return clientId;
  }

  @Override
  public boolean isPrimaryUser() {
    return isPrimaryUser;
  }

  @Override
  public String transId() {
    return transId;
  }

  @Override
  public boolean needsBioChangedEmail() {
    return needsBioChangedEmail;
  }

  @Override
  public boolean bioUpdateEmail() {
    return bioUpdateEmail;
  }

  @Override
  public String msisdn() {
    return msisdn;
  }

  @Override
  public String email() {
    return email;
  }

  @Override
  public String displayType() {
    return displayType;
  }

  @Override
  public boolean logoutFlag() {
    return logoutFlag;
  }

  /**
   * Returns a copy with firstName replaced and the other thirteen fields kept. If the current
   * value equals the argument, the same instance is returned, so nothing is allocated and an
   * identity comparison still succeeds.
   */
  public final ImmutableUserInfo withFirstName(String value) {
    // A null argument makes equals return false, so it reaches the check below. That check throws
    // NullPointerException with the message firstName instead of storing the null.
    if (this.firstName.equals(value)) return this;
    String newValue = requireNonNull(value, "firstName");
    return new ImmutableUserInfo(newValue, this.isBioEnabled, this.isBioRegistered, this.keepMeLoggedIn, this.userId, this.clientId, this.isPrimaryUser, this.transId, this.needsBioChangedEmail, this.bioUpdateEmail, this.msisdn, this.email, this.displayType, this.logoutFlag);
  }

  /**
   * The boolean variants compare with == and need no null check. For example,
   * withIsBioEnabled(true) on an instance that is already true returns that same instance, while
   * false yields a new one that differs only in this flag.
   */
  public final ImmutableUserInfo withIsBioEnabled(boolean value) {
    if (this.isBioEnabled == value) return this;
    return new ImmutableUserInfo(this.firstName, value, this.isBioRegistered, this.keepMeLoggedIn, this.userId, this.clientId, this.isPrimaryUser, this.transId, this.needsBioChangedEmail, this.bioUpdateEmail, this.msisdn, this.email, this.displayType, this.logoutFlag);
  }

  public final ImmutableUserInfo withIsBioRegistered(boolean value) {
    if (this.isBioRegistered == value) return this;
    return new ImmutableUserInfo(this.firstName, this.isBioEnabled, value, this.keepMeLoggedIn, this.userId, this.clientId, this.isPrimaryUser, this.transId, this.needsBioChangedEmail, this.bioUpdateEmail, this.msisdn, this.email, this.displayType, this.logoutFlag);
  }

  public final ImmutableUserInfo withKeepMeLoggedIn(boolean value) {
    if (this.keepMeLoggedIn == value) return this;
    return new ImmutableUserInfo(this.firstName, this.isBioEnabled, this.isBioRegistered, value, this.userId, this.clientId, this.isPrimaryUser, this.transId, this.needsBioChangedEmail, this.bioUpdateEmail, this.msisdn, this.email, this.displayType, this.logoutFlag);
  }

  public final ImmutableUserInfo withUserId(String value) {
    if (this.userId.equals(value)) return this;
    String newValue = requireNonNull(value, "userId");
    return new ImmutableUserInfo(this.firstName, this.isBioEnabled, this.isBioRegistered, this.keepMeLoggedIn, newValue, this.clientId, this.isPrimaryUser, this.transId, this.needsBioChangedEmail, this.bioUpdateEmail, this.msisdn, this.email, this.displayType, this.logoutFlag);
  }

  public final ImmutableUserInfo withClientId(String value) {
    if (this.clientId.equals(value)) return this;
    String newValue = requireNonNull(value, "clientId");
    return new ImmutableUserInfo(this.firstName, this.isBioEnabled, this.isBioRegistered, this.keepMeLoggedIn, this.userId, newValue, this.isPrimaryUser, this.transId, this.needsBioChangedEmail, this.bioUpdateEmail, this.msisdn, this.email, this.displayType, this.logoutFlag);
  }

  public final ImmutableUserInfo withIsPrimaryUser(boolean value) {
    if (this.isPrimaryUser == value) return this;
    return new ImmutableUserInfo(this.firstName, this.isBioEnabled, this.isBioRegistered, this.keepMeLoggedIn, this.userId, this.clientId, value, this.transId, this.needsBioChangedEmail, this.bioUpdateEmail, this.msisdn, this.email, this.displayType, this.logoutFlag);
  }

  public final ImmutableUserInfo withTransId(String value) {
    if (this.transId.equals(value)) return this;
    String newValue = requireNonNull(value, "transId");
    return new ImmutableUserInfo(this.firstName, this.isBioEnabled, this.isBioRegistered, this.keepMeLoggedIn, this.userId, this.clientId, this.isPrimaryUser, newValue, this.needsBioChangedEmail, this.bioUpdateEmail, this.msisdn, this.email, this.displayType, this.logoutFlag);
  }

  public final ImmutableUserInfo withNeedsBioChangedEmail(boolean value) {
    if (this.needsBioChangedEmail == value) return this;
    return new ImmutableUserInfo(this.firstName, this.isBioEnabled, this.isBioRegistered, this.keepMeLoggedIn, this.userId, this.clientId, this.isPrimaryUser, this.transId, value, this.bioUpdateEmail, this.msisdn, this.email, this.displayType, this.logoutFlag);
  }

  public final ImmutableUserInfo withBioUpdateEmail(boolean value) {
    if (this.bioUpdateEmail == value) return this;
    return new ImmutableUserInfo(this.firstName, this.isBioEnabled, this.isBioRegistered, this.keepMeLoggedIn, this.userId, this.clientId, this.isPrimaryUser, this.transId, this.needsBioChangedEmail, value, this.msisdn, this.email, this.displayType, this.logoutFlag);
  }

  public final ImmutableUserInfo withMsisdn(String value) {
    if (this.msisdn.equals(value)) return this;
    String newValue = requireNonNull(value, "msisdn");
    return new ImmutableUserInfo(this.firstName, this.isBioEnabled, this.isBioRegistered, this.keepMeLoggedIn, this.userId, this.clientId, this.isPrimaryUser, this.transId, this.needsBioChangedEmail, this.bioUpdateEmail, newValue, this.email, this.displayType, this.logoutFlag);
  }

  public final ImmutableUserInfo withEmail(String value) {
    if (this.email.equals(value)) return this;
    String newValue = requireNonNull(value, "email");
    return new ImmutableUserInfo(this.firstName, this.isBioEnabled, this.isBioRegistered, this.keepMeLoggedIn, this.userId, this.clientId, this.isPrimaryUser, this.transId, this.needsBioChangedEmail, this.bioUpdateEmail, this.msisdn, newValue, this.displayType, this.logoutFlag);
  }

  public final ImmutableUserInfo withDisplayType(String value) {
    if (this.displayType.equals(value)) return this;
    String newValue = requireNonNull(value, "displayType");
    return new ImmutableUserInfo(this.firstName, this.isBioEnabled, this.isBioRegistered, this.keepMeLoggedIn, this.userId, this.clientId, this.isPrimaryUser, this.transId, this.needsBioChangedEmail, this.bioUpdateEmail, this.msisdn, this.email, newValue, this.logoutFlag);
  }

  /**
   * Each with method must pass its value in the constructor position of its own field. Here that
   * is the last of the fourteen positional arguments.
   */
  public final ImmutableUserInfo withLogoutFlag(boolean value) {
    if (this.logoutFlag == value) return this;
    return new ImmutableUserInfo(this.firstName, this.isBioEnabled, this.isBioRegistered, this.keepMeLoggedIn, this.userId, this.clientId, this.isPrimaryUser, this.transId, this.needsBioChangedEmail, this.bioUpdateEmail, this.msisdn, this.email, this.displayType, value);
  }

  /**
   * An instance is equal only to another ImmutableUserInfo with the same fourteen values. A
   * different UserInfo subclass whose accessors return identical results is still not equal.
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    // instanceof is false for null, so equals(null) returns false without attempting the cast.
    return another instanceof ImmutableUserInfo
        && equalTo((ImmutableUserInfo) another);
  }

  /**
   * Strings are compared with equals and booleans with ==, stopping at the first difference. The
   * calls go to this instance's strings, so those strings must be non-null.
   */
  private boolean equalTo(ImmutableUserInfo another) {
    return firstName.equals(another.firstName)
        && isBioEnabled == another.isBioEnabled
        && isBioRegistered == another.isBioRegistered
        && keepMeLoggedIn == another.keepMeLoggedIn
        && userId.equals(another.userId)
        && clientId.equals(another.clientId)
        && isPrimaryUser == another.isPrimaryUser
        && transId.equals(another.transId)
        && needsBioChangedEmail == another.needsBioChangedEmail
        && bioUpdateEmail == another.bioUpdateEmail
        && msisdn.equals(another.msisdn)
        && email.equals(another.email)
        && displayType.equals(another.displayType)
        && logoutFlag == another.logoutFlag;
  }

  /**
   * The hash combines every field that equalTo compares, so equal instances always get equal
   * hashes. Booleans contribute 1231 or 1237, the same values Boolean.hashCode uses. Int overflow
   * simply wraps around.
   */
  @Override
  public int hashCode() {
    // Worked start: for firstName "A" (hash 65), h is 527 + 65 = 592. If isBioEnabled is true, the
    // next line gives 592 * 17 + 1231 = 11295.
    int h = 527 + firstName.hashCode();
    h = h * 17 + (isBioEnabled ? 1231 : 1237);
    h = h * 17 + (isBioRegistered ? 1231 : 1237);
    h = h * 17 + (keepMeLoggedIn ? 1231 : 1237);
    h = h * 17 + userId.hashCode();
    h = h * 17 + clientId.hashCode();
    h = h * 17 + (isPrimaryUser ? 1231 : 1237);
    h = h * 17 + transId.hashCode();
    h = h * 17 + (needsBioChangedEmail ? 1231 : 1237);
    h = h * 17 + (bioUpdateEmail ? 1231 : 1237);
    h = h * 17 + msisdn.hashCode();
    h = h * 17 + email.hashCode();
    h = h * 17 + displayType.hashCode();
    h = h * 17 + (logoutFlag ? 1231 : 1237);
    return h;
  }

  @Override
  public String toString() {
    // Lists every attribute in declaration order after the prefix UserInfo{, printing strings as
    // they are, without quotes.
    return "UserInfo{"
        + "firstName=" + firstName
        + ", isBioEnabled=" + isBioEnabled
        + ", isBioRegistered=" + isBioRegistered
        + ", keepMeLoggedIn=" + keepMeLoggedIn
        + ", userId=" + userId
        + ", clientId=" + clientId
        + ", isPrimaryUser=" + isPrimaryUser
        + ", transId=" + transId
        + ", needsBioChangedEmail=" + needsBioChangedEmail
        + ", bioUpdateEmail=" + bioUpdateEmail
        + ", msisdn=" + msisdn
        + ", email=" + email
        + ", displayType=" + displayType
        + ", logoutFlag=" + logoutFlag
        + "}";
  }

  /**
   * An ImmutableUserInfo argument is returned as is, with no copy. Any other implementation is
   * read through its fourteen accessors into a new builder, so a null string from one of them
   * throws NullPointerException. A null argument fails the instanceof test and then throws
   * NullPointerException with the message instance from Builder.from.
   */
  public static ImmutableUserInfo copyOf(UserInfo instance) {
    if (instance instanceof ImmutableUserInfo) {
      return (ImmutableUserInfo) instance;
    }
    return ImmutableUserInfo.builder()
        .from(instance)
        .build();
  }

  /**
   * Each call returns a fresh Builder with no attribute marked as set.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The Builder collects attribute values through chained setters before build creates the
   * instance. Setting an attribute again overwrites the earlier value. Because build leaves the
   * builder's state unchanged, calling it again yields an equal instance. The class has no
   * synchronization.
   */
  public static final class Builder {
    /**
     * Each constant is a distinct single bit, one per attribute, running from 0x1 to 0x2000.
     * Together they cover exactly the low fourteen bits.
     */
    private static final long INIT_BIT_FIRST_NAME = 0x1L;
    private static final long INIT_BIT_IS_BIO_ENABLED = 0x2L;
    private static final long INIT_BIT_IS_BIO_REGISTERED = 0x4L;
    private static final long INIT_BIT_KEEP_ME_LOGGED_IN = 0x8L;
    private static final long INIT_BIT_USER_ID = 0x10L;
    private static final long INIT_BIT_CLIENT_ID = 0x20L;
    private static final long INIT_BIT_IS_PRIMARY_USER = 0x40L;
    private static final long INIT_BIT_TRANS_ID = 0x80L;
    private static final long INIT_BIT_NEEDS_BIO_CHANGED_EMAIL = 0x100L;
    private static final long INIT_BIT_BIO_UPDATE_EMAIL = 0x200L;
    private static final long INIT_BIT_MSISDN = 0x400L;
    private static final long INIT_BIT_EMAIL = 0x800L;
    private static final long INIT_BIT_DISPLAY_TYPE = 0x1000L;
    private static final long INIT_BIT_LOGOUT_FLAG = 0x2000L;
    /**
     * The mask starts with all fourteen bits set, meaning every attribute is still missing, and
     * each setter clears its own bit. Example: after firstName (0x1) and email (0x800) are set,
     * initBits is 0x3fff & ~0x801 = 0x37fe, and build still fails. Booleans must be set explicitly
     * as well; their default of false does not count as set.
     */
    private long initBits = 0x3fffL;

    /**
     * These are staging values that hold Java defaults until set. build never passes them on
     * before every bit has been cleared.
     */
    private String firstName;
    private boolean isBioEnabled;
    private boolean isBioRegistered;
    private boolean keepMeLoggedIn;
    private String userId;
    private String clientId;
    private boolean isPrimaryUser;
    private String transId;
    private boolean needsBioChangedEmail;
    private boolean bioUpdateEmail;
    private String msisdn;
    private String email;
    private String displayType;
    private boolean logoutFlag;

    private Builder() {
    }

    /**
     * Copies all fourteen attributes from an existing UserInfo through the regular setters. This
     * clears every init bit and applies the same null checks, and later setter calls can still
     * replace single fields before build.
     */
    public final Builder from(UserInfo instance) {
      requireNonNull(instance, "instance");
      firstName(instance.firstName());
      isBioEnabled(instance.isBioEnabled());
      isBioRegistered(instance.isBioRegistered());
      keepMeLoggedIn(instance.keepMeLoggedIn());
      userId(instance.userId());
      clientId(instance.clientId());
      isPrimaryUser(instance.isPrimaryUser());
      transId(instance.transId());
      needsBioChangedEmail(instance.needsBioChangedEmail());
      bioUpdateEmail(instance.bioUpdateEmail());
      msisdn(instance.msisdn());
      email(instance.email());
      displayType(instance.displayType());
      logoutFlag(instance.logoutFlag());
      return this;
    }

    /**
     * A null argument throws before the bit is cleared, so the attribute stays marked as missing.
     * Returns this so calls can be chained.
     */
    public final Builder firstName(String firstName) {
      this.firstName = requireNonNull(firstName, "firstName");
      initBits &= ~INIT_BIT_FIRST_NAME;
      return this;
    }

    /**
     * Boolean setters only store the value and clear their bit. Any value, false included, marks
     * the attribute as set.
     */
    public final Builder isBioEnabled(boolean isBioEnabled) {
      this.isBioEnabled = isBioEnabled;
      initBits &= ~INIT_BIT_IS_BIO_ENABLED;
      return this;
    }

    public final Builder isBioRegistered(boolean isBioRegistered) {
      this.isBioRegistered = isBioRegistered;
      initBits &= ~INIT_BIT_IS_BIO_REGISTERED;
      return this;
    }

    public final Builder keepMeLoggedIn(boolean keepMeLoggedIn) {
      this.keepMeLoggedIn = keepMeLoggedIn;
      initBits &= ~INIT_BIT_KEEP_ME_LOGGED_IN;
      return this;
    }

    public final Builder userId(String userId) {
      this.userId = requireNonNull(userId, "userId");
      initBits &= ~INIT_BIT_USER_ID;
      return this;
    }

    public final Builder clientId(String clientId) {
      this.clientId = requireNonNull(clientId, "clientId");
      initBits &= ~INIT_BIT_CLIENT_ID;
      return this;
    }

    public final Builder isPrimaryUser(boolean isPrimaryUser) {
      this.isPrimaryUser = isPrimaryUser;
      initBits &= ~INIT_BIT_IS_PRIMARY_USER;
      return this;
    }

    public final Builder transId(String transId) {
      this.transId = requireNonNull(transId, "transId");
      initBits &= ~INIT_BIT_TRANS_ID;
      return this;
    }

    public final Builder needsBioChangedEmail(boolean needsBioChangedEmail) {
      this.needsBioChangedEmail = needsBioChangedEmail;
      initBits &= ~INIT_BIT_NEEDS_BIO_CHANGED_EMAIL;
      return this;
    }

    public final Builder bioUpdateEmail(boolean bioUpdateEmail) {
      this.bioUpdateEmail = bioUpdateEmail;
      initBits &= ~INIT_BIT_BIO_UPDATE_EMAIL;
      return this;
    }

    public final Builder msisdn(String msisdn) {
      this.msisdn = requireNonNull(msisdn, "msisdn");
      initBits &= ~INIT_BIT_MSISDN;
      return this;
    }

    public final Builder email(String email) {
      this.email = requireNonNull(email, "email");
      initBits &= ~INIT_BIT_EMAIL;
      return this;
    }

    public final Builder displayType(String displayType) {
      this.displayType = requireNonNull(displayType, "displayType");
      initBits &= ~INIT_BIT_DISPLAY_TYPE;
      return this;
    }

    public final Builder logoutFlag(boolean logoutFlag) {
      this.logoutFlag = logoutFlag;
      initBits &= ~INIT_BIT_LOGOUT_FLAG;
      return this;
    }

    /**
     * If any init bit remains, build throws IllegalStateException naming the missing attributes,
     * so a partly filled builder never produces an instance.
     */
    public ImmutableUserInfo build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableUserInfo(
          firstName,
          isBioEnabled,
          isBioRegistered,
          keepMeLoggedIn,
          userId,
          clientId,
          isPrimaryUser,
          transId,
          needsBioChangedEmail,
          bioUpdateEmail,
          msisdn,
          email,
          displayType,
          logoutFlag);
    }

    /**
     * Tests each bit in declaration order and collects the names still unset. With only email and
     * logoutFlag missing, the message ends in [email, logoutFlag], which is the form
     * ArrayList.toString produces.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_FIRST_NAME) != 0) attributes.add("firstName");
      if ((initBits & INIT_BIT_IS_BIO_ENABLED) != 0) attributes.add("isBioEnabled");
      if ((initBits & INIT_BIT_IS_BIO_REGISTERED) != 0) attributes.add("isBioRegistered");
      if ((initBits & INIT_BIT_KEEP_ME_LOGGED_IN) != 0) attributes.add("keepMeLoggedIn");
      if ((initBits & INIT_BIT_USER_ID) != 0) attributes.add("userId");
      if ((initBits & INIT_BIT_CLIENT_ID) != 0) attributes.add("clientId");
      if ((initBits & INIT_BIT_IS_PRIMARY_USER) != 0) attributes.add("isPrimaryUser");
      if ((initBits & INIT_BIT_TRANS_ID) != 0) attributes.add("transId");
      if ((initBits & INIT_BIT_NEEDS_BIO_CHANGED_EMAIL) != 0) attributes.add("needsBioChangedEmail");
      if ((initBits & INIT_BIT_BIO_UPDATE_EMAIL) != 0) attributes.add("bioUpdateEmail");
      if ((initBits & INIT_BIT_MSISDN) != 0) attributes.add("msisdn");
      if ((initBits & INIT_BIT_EMAIL) != 0) attributes.add("email");
      if ((initBits & INIT_BIT_DISPLAY_TYPE) != 0) attributes.add("displayType");
      if ((initBits & INIT_BIT_LOGOUT_FLAG) != 0) attributes.add("logoutFlag");
      return "Cannot build UserInfo, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Returns its argument so the check can sit inline in assignments. The exception message carries
   * only the attribute name. Both the outer class and the Builder use this helper.
   */
  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }
}
