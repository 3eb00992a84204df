package com.valsaro.tmoid.sdk.impl.outbound.rem;

import java.util.ArrayList;
import java.util.List;

/**
 * Value class for one transaction record. Every reference field is non-null because the private
 * constructor is reached only from build() and the with-methods, and both reject null first.
 * equals, hashCode and toString rely on that without checking.
 */
public final class ImmutableRemTransaction extends RemTransaction {
  private final String sdkId;
  private final String userId;
  private final String clientId;
  private final String transactionId;
  private final String initiatingAction;
  private final long startTime;
  private final long endTime;
  private final String ssoTtlRemaining;
  private final String networkType;
  private final String userJwt;
  private final String userScope;
  private final String userEntitlement;
  private final String status;
  private final String errorCode;
  private final String errorDescription;
  /**
   * Held as the same ArrayList reference that was passed to the builder or to withActions. No copy
   * is made here.
   */
  private final ArrayList<RemAction> actions;

  /**
   * Does no checks of its own. Callers must supply non-null references, and all callers shown do.
   */
  private ImmutableRemTransaction(
      String sdkId,
      String userId,
      String clientId,
      String transactionId,
      String initiatingAction,
      long startTime,
      long endTime,
      String ssoTtlRemaining,
      String networkType,
      String userJwt,
      String userScope,
      String userEntitlement,
      String status,
      String errorCode,
      String errorDescription,
      ArrayList<RemAction> actions) {
    this.sdkId = sdkId;
    this.userId = userId;
    this.clientId = clientId;
    this.transactionId = transactionId;
    this.initiatingAction = initiatingAction;
    this.startTime = startTime;
    this.endTime = endTime;
    this.ssoTtlRemaining = ssoTtlRemaining;
    this.networkType = networkType;
    this.userJwt = userJwt;
    this.userScope = userScope;
    this.userEntitlement = userEntitlement;
    this.status = status;
    this.errorCode = errorCode;
    this.errorDescription = errorDescription;
    this.actions = actions;
  }

  @Override
  public String sdkId() {
    return sdkId;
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
  public String transactionId() {
    return transactionId;
  }

  @Override
  public String initiatingAction() {
    return initiatingAction;
  }

  @Override
  public long startTime() {
    return startTime;
  }

  @Override
  public long endTime() {
    return endTime;
  }

  @Override
  public String ssoTtlRemaining() {
    return ssoTtlRemaining;
  }

  @Override
  public String networkType() {
    return networkType;
  }

  @Override
  public String userJwt() {
    return userJwt;
  }

  @Override
  public String userScope() {
    return userScope;
  }

  @Override
  public String userEntitlement() {
    return userEntitlement;
  }

  @Override
  public String status() {
    return status;
  }

  @Override
  public String errorCode() {
    return errorCode;
  }

  @Override
  public String errorDescription() {
    return errorDescription;
  }

  @Override
  public ArrayList<RemAction> actions() {
    return actions;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RemTransaction#sdkId() sdkId} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for sdkId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRemTransaction withSdkId(String value) {
    // A null argument fails the equals check because String.equals(null) is false. It then reaches
    // requireNonNull and throws NullPointerException("sdkId"), so the current field never has to
    // be null-checked.
    if (this.sdkId.equals(value)) return this;
    String newValue = requireNonNull(value, "sdkId");
    return new ImmutableRemTransaction(
        newValue,
        this.userId,
        this.clientId,
        this.transactionId,
        this.initiatingAction,
        this.startTime,
        this.endTime,
        this.ssoTtlRemaining,
        this.networkType,
        this.userJwt,
        this.userScope,
        this.userEntitlement,
        this.status,
        this.errorCode,
        this.errorDescription,
        this.actions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RemTransaction#userId() userId} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for userId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRemTransaction withUserId(String value) {
    // Same pattern: an equal value returns this, and a null value throws NullPointerException
    // naming the attribute.
    if (this.userId.equals(value)) return this;
    String newValue = requireNonNull(value, "userId");
    return new ImmutableRemTransaction(
        this.sdkId,
        newValue,
        this.clientId,
        this.transactionId,
        this.initiatingAction,
        this.startTime,
        this.endTime,
        this.ssoTtlRemaining,
        this.networkType,
        this.userJwt,
        this.userScope,
        this.userEntitlement,
        this.status,
        this.errorCode,
        this.errorDescription,
        this.actions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RemTransaction#clientId() clientId} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for clientId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRemTransaction withClientId(String value) {
    if (this.clientId.equals(value)) return this;
    String newValue = requireNonNull(value, "clientId");
    return new ImmutableRemTransaction(
        this.sdkId,
        this.userId,
        newValue,
        this.transactionId,
        this.initiatingAction,
        this.startTime,
        this.endTime,
        this.ssoTtlRemaining,
        this.networkType,
        this.userJwt,
        this.userScope,
        this.userEntitlement,
        this.status,
        this.errorCode,
        this.errorDescription,
        this.actions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RemTransaction#transactionId() transactionId} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for transactionId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRemTransaction withTransactionId(String value) {
    if (this.transactionId.equals(value)) return this;
    String newValue = requireNonNull(value, "transactionId");
    return new ImmutableRemTransaction(
        this.sdkId,
        this.userId,
        this.clientId,
        newValue,
        this.initiatingAction,
        this.startTime,
        this.endTime,
        this.ssoTtlRemaining,
        this.networkType,
        this.userJwt,
        this.userScope,
        this.userEntitlement,
        this.status,
        this.errorCode,
        this.errorDescription,
        this.actions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RemTransaction#initiatingAction() initiatingAction} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for initiatingAction
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRemTransaction withInitiatingAction(String value) {
    if (this.initiatingAction.equals(value)) return this;
    String newValue = requireNonNull(value, "initiatingAction");
    return new ImmutableRemTransaction(
        this.sdkId,
        this.userId,
        this.clientId,
        this.transactionId,
        newValue,
        this.startTime,
        this.endTime,
        this.ssoTtlRemaining,
        this.networkType,
        this.userJwt,
        this.userScope,
        this.userEntitlement,
        this.status,
        this.errorCode,
        this.errorDescription,
        this.actions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RemTransaction#startTime() startTime} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for startTime
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRemTransaction withStartTime(long value) {
    // A primitive cannot be null, so no null check is needed. Only an identical long value returns
    // this.
    if (this.startTime == value) return this;
    return new ImmutableRemTransaction(
        this.sdkId,
        this.userId,
        this.clientId,
        this.transactionId,
        this.initiatingAction,
        value,
        this.endTime,
        this.ssoTtlRemaining,
        this.networkType,
        this.userJwt,
        this.userScope,
        this.userEntitlement,
        this.status,
        this.errorCode,
        this.errorDescription,
        this.actions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RemTransaction#endTime() endTime} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for endTime
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRemTransaction withEndTime(long value) {
    // An identical long value returns this. Any other value, including 0 or a negative one, yields
    // a new instance.
    if (this.endTime == value) return this;
    return new ImmutableRemTransaction(
        this.sdkId,
        this.userId,
        this.clientId,
        this.transactionId,
        this.initiatingAction,
        this.startTime,
        value,
        this.ssoTtlRemaining,
        this.networkType,
        this.userJwt,
        this.userScope,
        this.userEntitlement,
        this.status,
        this.errorCode,
        this.errorDescription,
        this.actions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RemTransaction#ssoTtlRemaining() ssoTtlRemaining} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for ssoTtlRemaining
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRemTransaction withSsoTtlRemaining(String value) {
    if (this.ssoTtlRemaining.equals(value)) return this;
    String newValue = requireNonNull(value, "ssoTtlRemaining");
    return new ImmutableRemTransaction(
        this.sdkId,
        this.userId,
        this.clientId,
        this.transactionId,
        this.initiatingAction,
        this.startTime,
        this.endTime,
        newValue,
        this.networkType,
        this.userJwt,
        this.userScope,
        this.userEntitlement,
        this.status,
        this.errorCode,
        this.errorDescription,
        this.actions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RemTransaction#networkType() networkType} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for networkType
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRemTransaction withNetworkType(String value) {
    if (this.networkType.equals(value)) return this;
    String newValue = requireNonNull(value, "networkType");
    return new ImmutableRemTransaction(
        this.sdkId,
        this.userId,
        this.clientId,
        this.transactionId,
        this.initiatingAction,
        this.startTime,
        this.endTime,
        this.ssoTtlRemaining,
        newValue,
        this.userJwt,
        this.userScope,
        this.userEntitlement,
        this.status,
        this.errorCode,
        this.errorDescription,
        this.actions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RemTransaction#userJwt() userJwt} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for userJwt
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRemTransaction withUserJwt(String value) {
    if (this.userJwt.equals(value)) return this;
    String newValue = requireNonNull(value, "userJwt");
    return new ImmutableRemTransaction(
        this.sdkId,
        this.userId,
        this.clientId,
        this.transactionId,
        this.initiatingAction,
        this.startTime,
        this.endTime,
        this.ssoTtlRemaining,
        this.networkType,
        newValue,
        this.userScope,
        this.userEntitlement,
        this.status,
        this.errorCode,
        this.errorDescription,
        this.actions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RemTransaction#userScope() userScope} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for userScope
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRemTransaction withUserScope(String value) {
    if (this.userScope.equals(value)) return this;
    String newValue = requireNonNull(value, "userScope");
    return new ImmutableRemTransaction(
        this.sdkId,
        this.userId,
        this.clientId,
        this.transactionId,
        this.initiatingAction,
        this.startTime,
        this.endTime,
        this.ssoTtlRemaining,
        this.networkType,
        this.userJwt,
        newValue,
        this.userEntitlement,
        this.status,
        this.errorCode,
        this.errorDescription,
        this.actions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RemTransaction#userEntitlement() userEntitlement} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for userEntitlement
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRemTransaction withUserEntitlement(String value) {
    if (this.userEntitlement.equals(value)) return this;
    String newValue = requireNonNull(value, "userEntitlement");
    return new ImmutableRemTransaction(
        this.sdkId,
        this.userId,
        this.clientId,
        this.transactionId,
        this.initiatingAction,
        this.startTime,
        this.endTime,
        this.ssoTtlRemaining,
        this.networkType,
        this.userJwt,
        this.userScope,
        newValue,
        this.status,
        this.errorCode,
        this.errorDescription,
        this.actions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RemTransaction#status() status} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for status
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRemTransaction withStatus(String value) {
    if (this.status.equals(value)) return this;
    String newValue = requireNonNull(value, "status");
    return new ImmutableRemTransaction(
        this.sdkId,
        this.userId,
        this.clientId,
        this.transactionId,
        this.initiatingAction,
        this.startTime,
        this.endTime,
        this.ssoTtlRemaining,
        this.networkType,
        this.userJwt,
        this.userScope,
        this.userEntitlement,
        newValue,
        this.errorCode,
        this.errorDescription,
        this.actions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RemTransaction#errorCode() errorCode} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for errorCode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRemTransaction withErrorCode(String value) {
    if (this.errorCode.equals(value)) return this;
    String newValue = requireNonNull(value, "errorCode");
    return new ImmutableRemTransaction(
        this.sdkId,
        this.userId,
        this.clientId,
        this.transactionId,
        this.initiatingAction,
        this.startTime,
        this.endTime,
        this.ssoTtlRemaining,
        this.networkType,
        this.userJwt,
        this.userScope,
        this.userEntitlement,
        this.status,
        newValue,
        this.errorDescription,
        this.actions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RemTransaction#errorDescription() errorDescription} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for errorDescription
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRemTransaction withErrorDescription(String value) {
    if (this.errorDescription.equals(value)) return this;
    String newValue = requireNonNull(value, "errorDescription");
    return new ImmutableRemTransaction(
        this.sdkId,
        this.userId,
        this.clientId,
        this.transactionId,
        this.initiatingAction,
        this.startTime,
        this.endTime,
        this.ssoTtlRemaining,
        this.networkType,
        this.userJwt,
        this.userScope,
        this.userEntitlement,
        this.status,
        this.errorCode,
        newValue,
        this.actions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RemTransaction#actions() actions} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actions
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRemTransaction withActions(ArrayList<RemAction> value) {
    // Reference comparison, not List.equals. A different list with the same elements still
    // produces a new instance, which equals() then reports as equal to this one.
    if (this.actions == value) return this;
    ArrayList<RemAction> newValue = requireNonNull(value, "actions");
    return new ImmutableRemTransaction(
        this.sdkId,
        this.userId,
        this.clientId,
        this.transactionId,
        this.initiatingAction,
        this.startTime,
        this.endTime,
        this.ssoTtlRemaining,
        this.networkType,
        this.userJwt,
        this.userScope,
        this.userEntitlement,
        this.status,
        this.errorCode,
        this.errorDescription,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableRemTransaction} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    // A null argument fails instanceof and returns false. Subclasses cannot exist because the
    // class is final, so the cast below always succeeds.
    if (this == another) return true;
    return another instanceof ImmutableRemTransaction
        && equalTo((ImmutableRemTransaction) another);
  }

  /**
   * Dereferences this instance's fields without null checks, relying on the non-null invariant of
   * the class. The long fields compare with ==; the list compares element by element through
   * List.equals.
   */
  private boolean equalTo(ImmutableRemTransaction another) {
    return sdkId.equals(another.sdkId)
        && userId.equals(another.userId)
        && clientId.equals(another.clientId)
        && transactionId.equals(another.transactionId)
        && initiatingAction.equals(another.initiatingAction)
        && startTime == another.startTime
        && endTime == another.endTime
        && ssoTtlRemaining.equals(another.ssoTtlRemaining)
        && networkType.equals(another.networkType)
        && userJwt.equals(another.userJwt)
        && userScope.equals(another.userScope)
        && userEntitlement.equals(another.userEntitlement)
        && status.equals(another.status)
        && errorCode.equals(another.errorCode)
        && errorDescription.equals(another.errorDescription)
        && actions.equals(another.actions);
  }

  /**
   * Computes a hash code from attributes: {@code sdkId}, {@code userId}, {@code clientId}, {@code transactionId}, {@code initiatingAction}, {@code startTime}, {@code endTime}, {@code ssoTtlRemaining}, {@code networkType}, {@code userJwt}, {@code userScope}, {@code userEntitlement}, {@code status}, {@code errorCode}, {@code errorDescription}, {@code actions}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // 527 is 31 * 17, so the seed is 31 and each attribute folds in as h * 17 + hash. After two
    // attributes, h = (527 + a) * 17 + b, where a and b are the first two hashes. Overflow wraps
    // silently, as int arithmetic does. Reordering these lines changes every hash value but stays
    // consistent with equals.
    int h = 527 + sdkId.hashCode();
    h = h * 17 + userId.hashCode();
    h = h * 17 + clientId.hashCode();
    h = h * 17 + transactionId.hashCode();
    h = h * 17 + initiatingAction.hashCode();
    // Folds the 64-bit value into 32 bits by xoring the high half into the low half. For 5, the
    // high half is 0, giving 5. For 0x1_0000_0001L, 1 ^ 1 gives 0.
    h = h * 17 + (int) (startTime ^ (startTime >>> 32));
    h = h * 17 + (int) (endTime ^ (endTime >>> 32));
    h = h * 17 + ssoTtlRemaining.hashCode();
    h = h * 17 + networkType.hashCode();
    h = h * 17 + userJwt.hashCode();
    h = h * 17 + userScope.hashCode();
    h = h * 17 + userEntitlement.hashCode();
    h = h * 17 + status.hashCode();
    h = h * 17 + errorCode.hashCode();
    h = h * 17 + errorDescription.hashCode();
    // Uses List.hashCode, which depends on element order and element hashCodes. If the list
    // changes after construction, this value changes too.
    h = h * 17 + actions.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code RemTransaction} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Every attribute is printed as stored, in field order, wrapped as RemTransaction{...}.
    StringBuilder builder = new StringBuilder("RemTransaction{");
    builder.append("sdkId=").append(sdkId);
    builder.append(", ");
    builder.append("userId=").append(userId);
    builder.append(", ");
    builder.append("clientId=").append(clientId);
    builder.append(", ");
    builder.append("transactionId=").append(transactionId);
    builder.append(", ");
    builder.append("initiatingAction=").append(initiatingAction);
    builder.append(", ");
    builder.append("startTime=").append(startTime);
    builder.append(", ");
    builder.append("endTime=").append(endTime);
    builder.append(", ");
    builder.append("ssoTtlRemaining=").append(ssoTtlRemaining);
    builder.append(", ");
    builder.append("networkType=").append(networkType);
    builder.append(", ");
    builder.append("userJwt=").append(userJwt);
    builder.append(", ");
    builder.append("userScope=").append(userScope);
    builder.append(", ");
    builder.append("userEntitlement=").append(userEntitlement);
    builder.append(", ");
    builder.append("status=").append(status);
    builder.append(", ");
    builder.append("errorCode=").append(errorCode);
    builder.append(", ");
    builder.append("errorDescription=").append(errorDescription);
    builder.append(", ");
    // Appends the list through its own toString, so each RemAction is printed by its own toString.
    builder.append("actions=").append(actions);
    return builder.append("}").toString();
  }

  /**
   * Creates an immutable copy of a {@link RemTransaction} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RemTransaction instance
   */
  public static ImmutableRemTransaction copyOf(RemTransaction instance) {
    // Returns an existing instance unchanged instead of copying it. Any other implementation is
    // read through its accessors.
    if (instance instanceof ImmutableRemTransaction) {
      return (ImmutableRemTransaction) instance;
    }
    // Throws NullPointerException for a null instance, or if any accessor returns null. build()
    // cannot fail here because from() sets all sixteen attributes.
    return ImmutableRemTransaction.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableRemTransaction ImmutableRemTransaction}.
   * @return A new ImmutableRemTransaction builder
   */
  public static ImmutableRemTransaction.Builder builder() {
    return new ImmutableRemTransaction.Builder();
  }

  /**
   * Returns its argument so it can be used inline in assignments. The message is only the
   * attribute name, e.g. "userId".
   */
  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * Builds instances of type {@link ImmutableRemTransaction ImmutableRemTransaction}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * One bit per attribute, numbered in field order from sdkId at 0x1 to actions at 0x8000. A new
     * attribute needs the next free bit, and the starting mask below must include it.
     */
    private static final long INIT_BIT_ACTIONS = 0x8000L;
    private static final long INIT_BIT_CLIENT_ID = 0x4L;
    private static final long INIT_BIT_END_TIME = 0x40L;
    private static final long INIT_BIT_ERROR_CODE = 0x2000L;
    private static final long INIT_BIT_ERROR_DESCRIPTION = 0x4000L;
    private static final long INIT_BIT_INITIATING_ACTION = 0x10L;
    private static final long INIT_BIT_NETWORK_TYPE = 0x100L;
    private static final long INIT_BIT_SDK_ID = 0x1L;
    private static final long INIT_BIT_SSO_TTL_REMAINING = 0x80L;
    private static final long INIT_BIT_START_TIME = 0x20L;
    private static final long INIT_BIT_STATUS = 0x1000L;
    private static final long INIT_BIT_TRANSACTION_ID = 0x8L;
    private static final long INIT_BIT_USER_ENTITLEMENT = 0x800L;
    private static final long INIT_BIT_USER_ID = 0x2L;
    private static final long INIT_BIT_USER_JWT = 0x200L;
    private static final long INIT_BIT_USER_SCOPE = 0x400L;
    /**
     * All sixteen bits start set, meaning nothing is initialized yet. Each setter clears its bit,
     * and build() requires the mask to reach 0.
     */
    private long initBits = 0xffffL;

    private String sdkId;
    private String userId;
    private String clientId;
    private String transactionId;
    private String initiatingAction;
    /**
     * Defaults to 0 but still counts as unset until startTime() is called. Its bit, not the value,
     * decides whether it was given.
     */
    private long startTime;
    private long endTime;
    private String ssoTtlRemaining;
    private String networkType;
    private String userJwt;
    private String userScope;
    private String userEntitlement;
    private String status;
    private String errorCode;
    private String errorDescription;
    private ArrayList<RemAction> actions;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RemTransaction} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(RemTransaction instance) {
      // Throws before any field is touched when instance is null.
      requireNonNull(instance, "instance");
      // Copies in field order. If an accessor returns null, the matching setter throws partway
      // through, and the attributes copied so far stay set on this builder.
      sdkId(instance.sdkId());
      userId(instance.userId());
      clientId(instance.clientId());
      transactionId(instance.transactionId());
      initiatingAction(instance.initiatingAction());
      startTime(instance.startTime());
      endTime(instance.endTime());
      ssoTtlRemaining(instance.ssoTtlRemaining());
      networkType(instance.networkType());
      userJwt(instance.userJwt());
      userScope(instance.userScope());
      userEntitlement(instance.userEntitlement());
      status(instance.status());
      errorCode(instance.errorCode());
      errorDescription(instance.errorDescription());
      // Stores the same list reference the instance returns.
      actions(instance.actions());
      return this;
    }

    /**
     * Initializes the value for the {@link RemTransaction#sdkId() sdkId} attribute.
     * @param sdkId The value for sdkId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder sdkId(String sdkId) {
      // Calling a setter again overwrites the earlier value. The bit is already clear, so clearing
      // it again has no further effect.
      this.sdkId = requireNonNull(sdkId, "sdkId");
      // Clears only this attribute's bit, e.g. 0xffff becomes 0xfffe.
      initBits &= ~INIT_BIT_SDK_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link RemTransaction#userId() userId} attribute.
     * @param userId The value for userId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder userId(String userId) {
      this.userId = requireNonNull(userId, "userId");
      initBits &= ~INIT_BIT_USER_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link RemTransaction#clientId() clientId} attribute.
     * @param clientId The value for clientId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder clientId(String clientId) {
      this.clientId = requireNonNull(clientId, "clientId");
      initBits &= ~INIT_BIT_CLIENT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link RemTransaction#transactionId() transactionId} attribute.
     * @param transactionId The value for transactionId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder transactionId(String transactionId) {
      this.transactionId = requireNonNull(transactionId, "transactionId");
      initBits &= ~INIT_BIT_TRANSACTION_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link RemTransaction#initiatingAction() initiatingAction} attribute.
     * @param initiatingAction The value for initiatingAction 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder initiatingAction(String initiatingAction) {
      this.initiatingAction = requireNonNull(initiatingAction, "initiatingAction");
      initBits &= ~INIT_BIT_INITIATING_ACTION;
      return this;
    }

    /**
     * Initializes the value for the {@link RemTransaction#startTime() startTime} attribute.
     * @param startTime The value for startTime 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder startTime(long startTime) {
      // No null check applies to a primitive, so any long value, including 0, marks the attribute
      // as set.
      this.startTime = startTime;
      initBits &= ~INIT_BIT_START_TIME;
      return this;
    }

    /**
     * Initializes the value for the {@link RemTransaction#endTime() endTime} attribute.
     * @param endTime The value for endTime 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder endTime(long endTime) {
      // Marks endTime as set even when the value is 0. No ordering against startTime is checked
      // here.
      this.endTime = endTime;
      initBits &= ~INIT_BIT_END_TIME;
      return this;
    }

    /**
     * Initializes the value for the {@link RemTransaction#ssoTtlRemaining() ssoTtlRemaining} attribute.
     * @param ssoTtlRemaining The value for ssoTtlRemaining 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder ssoTtlRemaining(String ssoTtlRemaining) {
      this.ssoTtlRemaining = requireNonNull(ssoTtlRemaining, "ssoTtlRemaining");
      initBits &= ~INIT_BIT_SSO_TTL_REMAINING;
      return this;
    }

    /**
     * Initializes the value for the {@link RemTransaction#networkType() networkType} attribute.
     * @param networkType The value for networkType 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder networkType(String networkType) {
      this.networkType = requireNonNull(networkType, "networkType");
      initBits &= ~INIT_BIT_NETWORK_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link RemTransaction#userJwt() userJwt} attribute.
     * @param userJwt The value for userJwt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder userJwt(String userJwt) {
      this.userJwt = requireNonNull(userJwt, "userJwt");
      initBits &= ~INIT_BIT_USER_JWT;
      return this;
    }

    /**
     * Initializes the value for the {@link RemTransaction#userScope() userScope} attribute.
     * @param userScope The value for userScope 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder userScope(String userScope) {
      this.userScope = requireNonNull(userScope, "userScope");
      initBits &= ~INIT_BIT_USER_SCOPE;
      return this;
    }

    /**
     * Initializes the value for the {@link RemTransaction#userEntitlement() userEntitlement} attribute.
     * @param userEntitlement The value for userEntitlement 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder userEntitlement(String userEntitlement) {
      this.userEntitlement = requireNonNull(userEntitlement, "userEntitlement");
      initBits &= ~INIT_BIT_USER_ENTITLEMENT;
      return this;
    }

    /**
     * Initializes the value for the {@link RemTransaction#status() status} attribute.
     * @param status The value for status 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder status(String status) {
      this.status = requireNonNull(status, "status");
      initBits &= ~INIT_BIT_STATUS;
      return this;
    }

    /**
     * Initializes the value for the {@link RemTransaction#errorCode() errorCode} attribute.
     * @param errorCode The value for errorCode 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder errorCode(String errorCode) {
      this.errorCode = requireNonNull(errorCode, "errorCode");
      initBits &= ~INIT_BIT_ERROR_CODE;
      return this;
    }

    /**
     * Initializes the value for the {@link RemTransaction#errorDescription() errorDescription} attribute.
     * @param errorDescription The value for errorDescription 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder errorDescription(String errorDescription) {
      this.errorDescription = requireNonNull(errorDescription, "errorDescription");
      initBits &= ~INIT_BIT_ERROR_DESCRIPTION;
      return this;
    }

    /**
     * Initializes the value for the {@link RemTransaction#actions() actions} attribute.
     * @param actions The value for actions 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder actions(ArrayList<RemAction> actions) {
      // Keeps the given list itself, not a copy.
      this.actions = requireNonNull(actions, "actions");
      initBits &= ~INIT_BIT_ACTIONS;
      return this;
    }

    /**
     * Builds a new {@link ImmutableRemTransaction ImmutableRemTransaction}.
     * @return An immutable instance of RemTransaction
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableRemTransaction build() {
      // Any bit still set means that attribute's setter was never called. For example, leaving
      // only actions unset gives initBits 0x8000.
      if (initBits != 0) {
        // The builder stays usable after this exception. The missing setters can be called and
        // build() retried.
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // Each call returns a new instance with the builder's current values. The builder can be
      // changed and built again.
      return new ImmutableRemTransaction(
          sdkId,
          userId,
          clientId,
          transactionId,
          initiatingAction,
          startTime,
          endTime,
          ssoTtlRemaining,
          networkType,
          userJwt,
          userScope,
          userEntitlement,
          status,
          errorCode,
          errorDescription,
          actions);
    }

    /**
     * Lists missing names in field order, whatever order the setters were called in. If startTime
     * and endTime were never set, the message ends with "[startTime, endTime]".
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_SDK_ID) != 0) attributes.add("sdkId");
      if ((initBits & INIT_BIT_USER_ID) != 0) attributes.add("userId");
      if ((initBits & INIT_BIT_CLIENT_ID) != 0) attributes.add("clientId");
      if ((initBits & INIT_BIT_TRANSACTION_ID) != 0) attributes.add("transactionId");
      if ((initBits & INIT_BIT_INITIATING_ACTION) != 0) attributes.add("initiatingAction");
      if ((initBits & INIT_BIT_START_TIME) != 0) attributes.add("startTime");
      if ((initBits & INIT_BIT_END_TIME) != 0) attributes.add("endTime");
      if ((initBits & INIT_BIT_SSO_TTL_REMAINING) != 0) attributes.add("ssoTtlRemaining");
      if ((initBits & INIT_BIT_NETWORK_TYPE) != 0) attributes.add("networkType");
      if ((initBits & INIT_BIT_USER_JWT) != 0) attributes.add("userJwt");
      if ((initBits & INIT_BIT_USER_SCOPE) != 0) attributes.add("userScope");
      if ((initBits & INIT_BIT_USER_ENTITLEMENT) != 0) attributes.add("userEntitlement");
      if ((initBits & INIT_BIT_STATUS) != 0) attributes.add("status");
      if ((initBits & INIT_BIT_ERROR_CODE) != 0) attributes.add("errorCode");
      if ((initBits & INIT_BIT_ERROR_DESCRIPTION) != 0) attributes.add("errorDescription");
      if ((initBits & INIT_BIT_ACTIONS) != 0) attributes.add("actions");
      // Appends the list through List.toString, which gives the bracketed, comma-separated form.
      return "Cannot build RemTransaction, some of required attributes are not set " + attributes;
    }
  }
}
