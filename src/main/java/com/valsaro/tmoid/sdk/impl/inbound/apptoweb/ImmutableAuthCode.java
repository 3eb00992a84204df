package com.valsaro.tmoid.sdk.impl.inbound.apptoweb;

import com.valsaro.tmoid.sdk.UserInput;

import java.util.ArrayList;
import java.util.List;

/**
 * Value holder for an auth code result. Every field is non-null: the only constructor is private
 * and is reached only from Builder.build and the with-methods, which all reject null. Changes
 * never mutate an instance; the with-methods return a new one.
 */
public final class ImmutableAuthCode extends AuthCode {
  private final String code;
  private final String ssoSessionId;
  private final String ssoSessionTtl;
  private final String uuid;
  private final String session_number;
  private final UserInput userInput;
  private final String statusCode;
  private final String redirectUri;
  private final String refreshToken;

  /**
   * Stores the arguments as given, with no checks, so every caller must already have rejected
   * nulls.
   */
  private ImmutableAuthCode(
      String code,
      String ssoSessionId,
      String ssoSessionTtl,
      String uuid,
      String session_number,
      UserInput userInput,
      String statusCode,
      String redirectUri,
      String refreshToken) {
    this.code = code;
    this.ssoSessionId = ssoSessionId;
    this.ssoSessionTtl = ssoSessionTtl;
    this.uuid = uuid;
    this.session_number = session_number;
    this.userInput = userInput;
    this.statusCode = statusCode;
    this.redirectUri = redirectUri;
    this.refreshToken = refreshToken;
  }
  
  /**
   * The lexical value of the code attribute.
   * @return the code
   */
  @Override
  public String code() {
    return code;
  }
  
  /**
   * The lexical value of the ssoSessionId attribute.
   * @return the ssoSessionId
   */
  @Override
  public String ssoSessionId() {
    return ssoSessionId;
  }
  
  /**
   * The lexical value of the ssoSessionTtl attribute.
   * @return the ssoSessionTtl
   */
  @Override
  public String ssoSessionTtl() {
    return ssoSessionTtl;
  }
  
  /**
   * The lexical value of the uuid attribute.
   * @return the uuid
   */
  @Override
  public String uuid() {
    return uuid;
  }
  
  /**
   * The lexical value of the session_number attribute.
   * @return the session_number
   */
  @Override
  public String session_number() {
    return session_number;
  }
  
  /**
   * The lexical value of the userInput attribute.
   * @return the userInput
   */
  @Override
  public UserInput userInput() {
    return userInput;
  }
  
  /**
   * The lexical value of the statusCode attribute.
   * @return the statusCode
   */
  @Override
  public String statusCode() {
    return statusCode;
  }
  
  /**
   * The lexical value of the redirectUri attribute.
   * @return the redirectUri
   */
  @Override
  public String redirectUri() {
    return redirectUri;
  }
  
  /**
   * The lexical value of the refreshToken attribute.
   * @return the refreshToken
   */
  @Override
  public String refreshToken() {
    return refreshToken;
  }
  
  /**
   * Copy the current immutable object by setting a value for the
   * associated attribute.
   * A value equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for code
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAuthCode withCode(String value) {
    // A null value never equals the current one, so it falls through to requireNonNull and throws
    // NullPointerException naming "code". An equal value returns this instance instead of a copy.
    if (this.code.equals(value)) return this;
    String newValue = requireNonNull(value, "code");
    return new ImmutableAuthCode(newValue, this.ssoSessionId, this.ssoSessionTtl, this.uuid, this.session_number, this.userInput, this.statusCode, this.redirectUri, this.refreshToken);
  }
  
  /**
   * Copy the current immutable object by setting a value for the
   * associated attribute.
   * A value equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for ssoSessionId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAuthCode withSsoSessionId(String value) {
    // Same rule as withCode: an equal value returns this, and null throws naming the attribute.
    if (this.ssoSessionId.equals(value)) return this;
    String newValue = requireNonNull(value, "ssoSessionId");
    return new ImmutableAuthCode(this.code, newValue, this.ssoSessionTtl, this.uuid, this.session_number, this.userInput, this.statusCode, this.redirectUri, this.refreshToken);
  }
  
  /**
   * Copy the current immutable object by setting a value for the
   * associated attribute.
   * A value equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for ssoSessionTtl
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAuthCode withSsoSessionTtl(String value) {
    // Same rule as withCode: an equal value returns this, and null throws naming the attribute.
    if (this.ssoSessionTtl.equals(value)) return this;
    String newValue = requireNonNull(value, "ssoSessionTtl");
    return new ImmutableAuthCode(this.code, this.ssoSessionId, newValue, this.uuid, this.session_number, this.userInput, this.statusCode, this.redirectUri, this.refreshToken);
  }
  
  /**
   * Copy the current immutable object by setting a value for the
   * associated attribute.
   * A value equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for uuid
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAuthCode withUuid(String value) {
    // Same rule as withCode: an equal value returns this, and null throws naming the attribute.
    if (this.uuid.equals(value)) return this;
    String newValue = requireNonNull(value, "uuid");
    return new ImmutableAuthCode(this.code, this.ssoSessionId, this.ssoSessionTtl, newValue, this.session_number, this.userInput, this.statusCode, this.redirectUri, this.refreshToken);
  }
  
  /**
   * Copy the current immutable object by setting a value for the
   * associated attribute.
   * A value equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for session_number
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAuthCode withSession_number(String value) {
    // Same rule as withCode: an equal value returns this, and null throws naming the attribute.
    if (this.session_number.equals(value)) return this;
    String newValue = requireNonNull(value, "session_number");
    return new ImmutableAuthCode(this.code, this.ssoSessionId, this.ssoSessionTtl, this.uuid, newValue, this.userInput, this.statusCode, this.redirectUri, this.refreshToken);
  }
  
  /**
   * Copy the current immutable object by setting a value for the
   * associated attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for userInput
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAuthCode withUserInput(UserInput value) {
    // Unlike the String attributes, this compares references, so a distinct but equal UserInput
    // still yields a new copy. Null fails this check because the field is never null, and then
    // throws.
    if (this.userInput == value) return this;
    UserInput newValue = requireNonNull(value, "userInput");
    return new ImmutableAuthCode(this.code, this.ssoSessionId, this.ssoSessionTtl, this.uuid, this.session_number, newValue, this.statusCode, this.redirectUri, this.refreshToken);
  }
  
  /**
   * Copy the current immutable object by setting a value for the
   * associated attribute.
   * A value equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for statusCode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAuthCode withStatusCode(String value) {
    // Same rule as withCode: an equal value returns this, and null throws naming the attribute.
    if (this.statusCode.equals(value)) return this;
    String newValue = requireNonNull(value, "statusCode");
    return new ImmutableAuthCode(this.code, this.ssoSessionId, this.ssoSessionTtl, this.uuid, this.session_number, this.userInput, newValue, this.redirectUri, this.refreshToken);
  }
  
  /**
   * Copy the current immutable object by setting a value for the
   * associated attribute.
   * A value equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for redirectUri
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAuthCode withRedirectUri(String value) {
    // Same rule as withCode: an equal value returns this, and null throws naming the attribute.
    if (this.redirectUri.equals(value)) return this;
    String newValue = requireNonNull(value, "redirectUri");
    return new ImmutableAuthCode(this.code, this.ssoSessionId, this.ssoSessionTtl, this.uuid, this.session_number, this.userInput, this.statusCode, newValue, this.refreshToken);
  }
  
  /**
   * Copy the current immutable object by setting a value for the
   * associated attribute.
   * A value equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for refreshToken
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAuthCode withRefreshToken(String value) {
    // Same rule as withCode: an equal value returns this, and null throws naming the attribute.
    if (this.refreshToken.equals(value)) return this;
    String newValue = requireNonNull(value, "refreshToken");
    return new ImmutableAuthCode(this.code, this.ssoSessionId, this.ssoSessionTtl, this.uuid, this.session_number, this.userInput, this.statusCode, this.redirectUri, newValue);
  }
  
  /**
   * Computes a hash code from the code alone, folding case per character, so that it agrees with
   * {@link AuthCode#equals(Object)}, which this class inherits.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 0;
    for (int i = 0; i < code.length(); i++) {
      h = 31 * h + Character.toLowerCase(Character.toUpperCase(code.charAt(i)));
    }
    return h;
  }
  
  /**
   * Prints the immutable value {@code AuthCode} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "AuthCode{"
        + "code=" + code
        + ", ssoSessionId=" + ssoSessionId
        + ", ssoSessionTtl=" + ssoSessionTtl
        + ", uuid=" + uuid
        + ", session_number=" + session_number
        + ", userInput=" + userInput
        + ", statusCode=" + statusCode
        + ", redirectUri=" + redirectUri
        + ", refreshToken=" + refreshToken
        + "}";
  }
  
  /**
   * Creates an immutable copy of a {@link AuthCode} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AuthCode instance
   */
  public static ImmutableAuthCode copyOf(AuthCode instance) {
    // An existing ImmutableAuthCode is returned as is, not copied. Any other AuthCode goes through
    // the builder, so each of its accessors must return non-null or from() throws
    // NullPointerException. A null instance also throws there.
    if (instance instanceof ImmutableAuthCode) {
      return (ImmutableAuthCode) instance;
    }
    return ImmutableAuthCode.builder()
        .from(instance)
        .build();
  }
  
  /**
   * Creates a builder for {@link ImmutableAuthCode ImmutableAuthCode}.
   * 
   * @return A new ImmutableAuthCode builder
   */
  public static ImmutableAuthCode.Builder builder() {
    return new ImmutableAuthCode.Builder();
  }
  
  /**
   * Builds instances of type {@link ImmutableAuthCode ImmutableAuthCode}.
   */
  public static final class Builder {
    /**
     * One bit per required attribute. A setter clears its bit, and build() refuses while any bit
     * is still set. A new attribute needs its own unused bit here, a matching bit in the initial
     * mask, a clear in its setter and a check in formatRequiredAttributesMessage.
     */
    private static final long INIT_BIT_CODE = 0x1L;
    private static final long INIT_BIT_SSO_SESSION_ID = 0x2L;
    private static final long INIT_BIT_SSO_SESSION_TTL = 0x4L;
    private static final long INIT_BIT_UUID = 0x8L;
    private static final long INIT_BIT_SESSION_NUMBER = 0x10L;
    private static final long INIT_BIT_USER_INPUT = 0x20L;
    private static final long INIT_BIT_STATUS_CODE = 0x40L;
    private static final long INIT_BIT_REDIRECT_URI = 0x80L;
    private static final long INIT_BIT_REFRESH_TOKEN = 0x100L;
    /**
     * 0x1ff has all nine bits above set, meaning nothing is initialized yet. After only code() and
     * uuid(), the mask is 0x1ff & ~0x1 & ~0x8 = 0x1f6.
     */
    private long initBits = 0x1ff;
    
    private String code;
    private String ssoSessionId;
    private String ssoSessionTtl;
    private String uuid;
    private String session_number;
    private UserInput userInput;
    private String statusCode;
    private String redirectUri;
    private String refreshToken;
    
    /**
     * Only reachable through builder().
     */
    private Builder() {
    }
    
    /**
     * Fill a builder with attribute values from the provided {@code AuthCode} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableAuthCode.Builder from(AuthCode instance) {
      // Calls every setter, so all nine bits get cleared and any earlier values in this builder
      // are overwritten. A null accessor result throws part way through, leaving only the
      // attributes copied before it.
      requireNonNull(instance, "instance");
      code(instance.code());
      ssoSessionId(instance.ssoSessionId());
      ssoSessionTtl(instance.ssoSessionTtl());
      uuid(instance.uuid());
      session_number(instance.session_number());
      userInput(instance.userInput());
      statusCode(instance.statusCode());
      redirectUri(instance.redirectUri());
      refreshToken(instance.refreshToken());
      return this;
    }
    
    /**
     * Initializes the value for the {@link AuthCode#code() code} attribute.
     * @param code The value for code 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableAuthCode.Builder code(String code) {
      // Null is rejected before the bit is cleared, so a failed call leaves the attribute marked
      // unset. Calling a setter again replaces the value, and the bit stays cleared.
      this.code = requireNonNull(code, "code");
      initBits &= ~INIT_BIT_CODE;
      return this;
    }
    
    /**
     * Initializes the value for the {@link AuthCode#ssoSessionId() ssoSessionId} attribute.
     * @param ssoSessionId The value for ssoSessionId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableAuthCode.Builder ssoSessionId(String ssoSessionId) {
      this.ssoSessionId = requireNonNull(ssoSessionId, "ssoSessionId");
      initBits &= ~INIT_BIT_SSO_SESSION_ID;
      return this;
    }
    
    /**
     * Initializes the value for the {@link AuthCode#ssoSessionTtl() ssoSessionTtl} attribute.
     * @param ssoSessionTtl The value for ssoSessionTtl 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableAuthCode.Builder ssoSessionTtl(String ssoSessionTtl) {
      this.ssoSessionTtl = requireNonNull(ssoSessionTtl, "ssoSessionTtl");
      initBits &= ~INIT_BIT_SSO_SESSION_TTL;
      return this;
    }
    
    /**
     * Initializes the value for the {@link AuthCode#uuid() uuid} attribute.
     * @param uuid The value for uuid 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableAuthCode.Builder uuid(String uuid) {
      this.uuid = requireNonNull(uuid, "uuid");
      initBits &= ~INIT_BIT_UUID;
      return this;
    }
    
    /**
     * Initializes the value for the {@link AuthCode#session_number() session_number} attribute.
     * @param session_number The value for session_number 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableAuthCode.Builder session_number(String session_number) {
      this.session_number = requireNonNull(session_number, "session_number");
      initBits &= ~INIT_BIT_SESSION_NUMBER;
      return this;
    }
    
    /**
     * Initializes the value for the {@link AuthCode#userInput() userInput} attribute.
     * @param userInput The value for userInput 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableAuthCode.Builder userInput(UserInput userInput) {
      this.userInput = requireNonNull(userInput, "userInput");
      initBits &= ~INIT_BIT_USER_INPUT;
      return this;
    }
    
    /**
     * Initializes the value for the {@link AuthCode#statusCode() statusCode} attribute.
     * @param statusCode The value for statusCode 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableAuthCode.Builder statusCode(String statusCode) {
      this.statusCode = requireNonNull(statusCode, "statusCode");
      initBits &= ~INIT_BIT_STATUS_CODE;
      return this;
    }
    
    /**
     * Initializes the value for the {@link AuthCode#redirectUri() redirectUri} attribute.
     * @param redirectUri The value for redirectUri 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableAuthCode.Builder redirectUri(String redirectUri) {
      this.redirectUri = requireNonNull(redirectUri, "redirectUri");
      initBits &= ~INIT_BIT_REDIRECT_URI;
      return this;
    }
    
    /**
     * Initializes the value for the {@link AuthCode#refreshToken() refreshToken} attribute.
     * @param refreshToken The value for refreshToken 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableAuthCode.Builder refreshToken(String refreshToken) {
      this.refreshToken = requireNonNull(refreshToken, "refreshToken");
      initBits &= ~INIT_BIT_REFRESH_TOKEN;
      return this;
    }
    
    /**
     * Builds a new {@link ImmutableAuthCode ImmutableAuthCode}.
     * @return An immutable instance of AuthCode
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableAuthCode build() {
      // Any remaining bit means a required attribute was never set. The builder is not reset, so
      // calling build() again yields another instance with the same values.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableAuthCode(code, ssoSessionId, ssoSessionTtl, uuid, session_number, userInput, statusCode, redirectUri, refreshToken);
    }
    
    /**
     * Lists missing attributes in declaration order. For example, mask 0x1f6 gives [ssoSessionId,
     * ssoSessionTtl, session_number, userInput, statusCode, redirectUri, refreshToken].
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_CODE) != 0) attributes.add("code");
      if ((initBits & INIT_BIT_SSO_SESSION_ID) != 0) attributes.add("ssoSessionId");
      if ((initBits & INIT_BIT_SSO_SESSION_TTL) != 0) attributes.add("ssoSessionTtl");
      if ((initBits & INIT_BIT_UUID) != 0) attributes.add("uuid");
      if ((initBits & INIT_BIT_SESSION_NUMBER) != 0) attributes.add("session_number");
      if ((initBits & INIT_BIT_USER_INPUT) != 0) attributes.add("userInput");
      if ((initBits & INIT_BIT_STATUS_CODE) != 0) attributes.add("statusCode");
      if ((initBits & INIT_BIT_REDIRECT_URI) != 0) attributes.add("redirectUri");
      if ((initBits & INIT_BIT_REFRESH_TOKEN) != 0) attributes.add("refreshToken");
      return "Cannot build AuthCode, some of required attributes are not set " + attributes;
    }
  }
  
  /**
   * The message is the attribute name, so the exception shows which attribute was null.
   */
  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }
}
