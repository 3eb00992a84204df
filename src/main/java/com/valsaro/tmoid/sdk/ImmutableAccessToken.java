package com.valsaro.tmoid.sdk;

import com.valsaro.tmoid.sdk.impl.userInfoDetails.UserInfoDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Value class whose fourteen attributes are all required. The constructor is private, so every
 * instance comes from Builder.build() or a with-method. Each of those has already rejected null
 * for every reference attribute, so no field of a built instance is ever null.
 */
public final class ImmutableAccessToken extends AccessToken {
    private final String token;
    private final String tokenType;
    private final int tokenTtl;
    private final String ssoSessionId;
    private final String ssoSessionTtl;
    private final String scope;
    private final String uuid;
    private final String tmobileId;
    private final String session_number;
    private final String refresh_token;
    private final HashMap<String, String> idTokens;
    private final UserInfoDetails userInfoDetails;
    private final UserInput userInput;
    private final String firstName;

    /**
     * Performs no checks of its own and stores every argument as passed, including the idTokens
     * map, which is kept by reference rather than copied. Callers must supply non-null values;
     * build() and the with-methods guarantee this.
     */
    private ImmutableAccessToken(
            String token,
            String tokenType,
            int tokenTtl,
            String ssoSessionId,
            String ssoSessionTtl,
            String scope,
            String uuid,
            String tmobileId,
            String session_number,
            String refresh_token,
            HashMap<String, String> idTokens,
            UserInfoDetails userInfoDetails,
            UserInput userInput,
            String firstName) {
        this.token = token;
        this.tokenType = tokenType;
        this.tokenTtl = tokenTtl;
        this.ssoSessionId = ssoSessionId;
        this.ssoSessionTtl = ssoSessionTtl;
        this.scope = scope;
        this.uuid = uuid;
        this.tmobileId = tmobileId;
        this.session_number = session_number;
        this.refresh_token = refresh_token;
        this.idTokens = idTokens;
        this.userInfoDetails = userInfoDetails;
        this.userInput = userInput;
        this.firstName = firstName;
    }

    /**
     * @return The value of the {@code token} attribute
     */
    @Override
    public String token() {
        return token;
    }

    /**
     * @return The value of the {@code tokenType} attribute
     */
    @Override
    public String tokenType() {
        return tokenType;
    }

    /**
     * @return The value of the {@code tokenTtl} attribute
     */
    @Override
    public int tokenTtl() {
        return tokenTtl;
    }

    /**
     * @return The value of the {@code ssoSessionId} attribute
     */
    @Override
    public String ssoSessionId() {
        return ssoSessionId;
    }

    /**
     * @return The value of the {@code ssoSessionTtl} attribute
     */
    @Override
    public String ssoSessionTtl() {
        return ssoSessionTtl;
    }

    /**
     * @return The value of the {@code scope} attribute
     */
    @Override
    public String scope() {
        return scope;
    }

    /**
     * @return The value of the {@code uuid} attribute
     */
    @Override
    public String uuid() {
        return uuid;
    }

    /**
     * @return The value of the {@code tmobileId} attribute
     */
    @Override
    public String tmobileId() {
        return tmobileId;
    }

    /**
     * @return The value of the {@code session_number} attribute
     */
    @Override
    public String session_number() {
        return session_number;
    }

    /**
     * @return The value of the {@code refresh_token} attribute
     */
    @Override
    public String refresh_token() {
        return refresh_token;
    }

    /**
     * @return The value of the {@code idTokens} attribute
     */
    @Override
    public HashMap<String, String> idTokens() {
        return idTokens;
    }

    /**
     * @return The value of the {@code userInfoDetails} attribute
     */
    @Override
    public UserInfoDetails userInfoDetails() {
        return userInfoDetails;
    }

    /**
     * @return The value of the {@code userInput} attribute
     */
    @Override
    public UserInput userInput() {
        return userInput;
    }

    /**
     * @return The value of the {@code firstName} attribute
     */
    @Override
    public String firstName() {
        return firstName;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AccessToken#token() token} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for token
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableAccessToken withToken(String value) {
        // this.token is never null, so this call cannot throw. A null argument compares unequal
        // and then fails in requireNonNull with the message "token". An equal value returns this
        // instead of allocating a copy. The other String with-methods follow the same rule.
        if (this.token.equals(value)) return this;
        String newValue = requireNonNull(value, "token");
        return new ImmutableAccessToken(newValue, this.tokenType, this.tokenTtl, this.ssoSessionId, this.ssoSessionTtl, this.scope, this.uuid, this.tmobileId, this.session_number, this.refresh_token, this.idTokens, this.userInfoDetails, this.userInput, this.firstName);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AccessToken#tokenType() tokenType} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for tokenType
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableAccessToken withTokenType(String value) {
        if (this.tokenType.equals(value)) return this;
        String newValue = requireNonNull(value, "tokenType");
        return new ImmutableAccessToken(this.token, newValue, this.tokenTtl, this.ssoSessionId, this.ssoSessionTtl, this.scope, this.uuid, this.tmobileId, this.session_number, this.refresh_token, this.idTokens, this.userInfoDetails, this.userInput, this.firstName);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AccessToken#tokenTtl() tokenTtl} attribute.
     *
     * @param value A new value for tokenTtl
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableAccessToken withTokenTtl(int value) {
        // Plain int comparison, so there is no null case. Any value, including zero or negative,
        // yields a copy unless it matches the current one.
        if (this.tokenTtl == value) return this;
        return new ImmutableAccessToken(this.token, this.tokenType, value, this.ssoSessionId, this.ssoSessionTtl, this.scope, this.uuid, this.tmobileId, this.session_number, this.refresh_token, this.idTokens, this.userInfoDetails, this.userInput, this.firstName);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AccessToken#ssoSessionId() ssoSessionId} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for ssoSessionId
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableAccessToken withSsoSessionId(String value) {
        if (this.ssoSessionId.equals(value)) return this;
        String newValue = requireNonNull(value, "ssoSessionId");
        return new ImmutableAccessToken(this.token, this.tokenType, this.tokenTtl, newValue, this.ssoSessionTtl, this.scope, this.uuid, this.tmobileId, this.session_number, this.refresh_token, this.idTokens, this.userInfoDetails, this.userInput, this.firstName);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AccessToken#ssoSessionTtl() ssoSessionTtl} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for ssoSessionTtl
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableAccessToken withSsoSessionTtl(String value) {
        if (this.ssoSessionTtl.equals(value)) return this;
        String newValue = requireNonNull(value, "ssoSessionTtl");
        return new ImmutableAccessToken(this.token, this.tokenType, this.tokenTtl, this.ssoSessionId, newValue, this.scope, this.uuid, this.tmobileId, this.session_number, this.refresh_token, this.idTokens, this.userInfoDetails, this.userInput, this.firstName);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AccessToken#scope() scope} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for scope
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableAccessToken withScope(String value) {
        if (this.scope.equals(value)) return this;
        String newValue = requireNonNull(value, "scope");
        return new ImmutableAccessToken(this.token, this.tokenType, this.tokenTtl, this.ssoSessionId, this.ssoSessionTtl, newValue, this.uuid, this.tmobileId, this.session_number, this.refresh_token, this.idTokens, this.userInfoDetails, this.userInput, this.firstName);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AccessToken#uuid() uuid} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for uuid
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableAccessToken withUuid(String value) {
        if (this.uuid.equals(value)) return this;
        String newValue = requireNonNull(value, "uuid");
        return new ImmutableAccessToken(this.token, this.tokenType, this.tokenTtl, this.ssoSessionId, this.ssoSessionTtl, this.scope, newValue, this.tmobileId, this.session_number, this.refresh_token, this.idTokens, this.userInfoDetails, this.userInput, this.firstName);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AccessToken#tmobileId() tmobileId} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for tmobileId
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableAccessToken withTmobileId(String value) {
        if (this.tmobileId.equals(value)) return this;
        String newValue = requireNonNull(value, "tmobileId");
        return new ImmutableAccessToken(this.token, this.tokenType, this.tokenTtl, this.ssoSessionId, this.ssoSessionTtl, this.scope, this.uuid, newValue, this.session_number, this.refresh_token, this.idTokens, this.userInfoDetails, this.userInput, this.firstName);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AccessToken#session_number() session_number} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for session_number
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableAccessToken withSession_number(String value) {
        if (this.session_number.equals(value)) return this;
        String newValue = requireNonNull(value, "session_number");
        return new ImmutableAccessToken(this.token, this.tokenType, this.tokenTtl, this.ssoSessionId, this.ssoSessionTtl, this.scope, this.uuid, this.tmobileId, newValue, this.refresh_token, this.idTokens, this.userInfoDetails, this.userInput, this.firstName);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AccessToken#refresh_token() refresh_token} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for refresh_token
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableAccessToken withRefresh_token(String value) {
        if (this.refresh_token.equals(value)) return this;
        String newValue = requireNonNull(value, "refresh_token");
        return new ImmutableAccessToken(this.token, this.tokenType, this.tokenTtl, this.ssoSessionId, this.ssoSessionTtl, this.scope, this.uuid, this.tmobileId, this.session_number, newValue, this.idTokens, this.userInfoDetails, this.userInput, this.firstName);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AccessToken#idTokens() idTokens} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for idTokens
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableAccessToken withIdTokens(HashMap<String, String> value) {
        // Compares by identity, not contents. A different map holding the same entries still
        // produces a new instance. The new map is stored as passed, not copied.
        if (this.idTokens == value) return this;
        HashMap<String, String> newValue = requireNonNull(value, "idTokens");
        return new ImmutableAccessToken(this.token, this.tokenType, this.tokenTtl, this.ssoSessionId, this.ssoSessionTtl, this.scope, this.uuid, this.tmobileId, this.session_number, this.refresh_token, newValue, this.userInfoDetails, this.userInput, this.firstName);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AccessToken#userInfoDetails() userInfoDetails} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for userInfoDetails
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableAccessToken withUserInfoDetails(UserInfoDetails value) {
        // Identity comparison, so an equal but distinct object still yields a new instance.
        if (this.userInfoDetails == value) return this;
        UserInfoDetails newValue = requireNonNull(value, "userInfoDetails");
        return new ImmutableAccessToken(this.token, this.tokenType, this.tokenTtl, this.ssoSessionId, this.ssoSessionTtl, this.scope, this.uuid, this.tmobileId, this.session_number, this.refresh_token, this.idTokens, newValue, this.userInput, this.firstName);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AccessToken#userInput() userInput} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for userInput
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableAccessToken withUserInput(UserInput value) {
        // Identity comparison, so an equal but distinct object still yields a new instance.
        if (this.userInput == value) return this;
        UserInput newValue = requireNonNull(value, "userInput");
        return new ImmutableAccessToken(this.token, this.tokenType, this.tokenTtl, this.ssoSessionId, this.ssoSessionTtl, this.scope, this.uuid, this.tmobileId, this.session_number, this.refresh_token, this.idTokens, this.userInfoDetails, newValue, this.firstName);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AccessToken#firstName() firstName} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for firstName
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableAccessToken withFirstName(String value) {
        if (this.firstName.equals(value)) return this;
        String newValue = requireNonNull(value, "firstName");
        return new ImmutableAccessToken(this.token, this.tokenType, this.tokenTtl, this.ssoSessionId, this.ssoSessionTtl, this.scope, this.uuid, this.tmobileId, this.session_number, this.refresh_token, this.idTokens, this.userInfoDetails, this.userInput, newValue);
    }

    /**
     * Returns {@link AccessToken#hashCode()}, built from the token alone, so that it agrees with
     * {@link AccessToken#equals(Object)}, which this class inherits.
     *
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Prints the immutable value {@code AccessToken} with attribute values.
     *
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        // The prefix is "AccessToken", not the name of this class. Every attribute is printed with
        // its raw value, and the map and nested objects use their own toString().
        return "AccessToken{"
                + "token=" + token
                + ", tokenType=" + tokenType
                + ", tokenTtl=" + tokenTtl
                + ", ssoSessionId=" + ssoSessionId
                + ", ssoSessionTtl=" + ssoSessionTtl
                + ", scope=" + scope
                + ", uuid=" + uuid
                + ", tmobileId=" + tmobileId
                + ", session_number=" + session_number
                + ", refresh_token=" + refresh_token
                + ", idTokens=" + idTokens
                + ", userInfoDetails=" + userInfoDetails
                + ", userInput=" + userInput
                + ", firstName=" + firstName
                + "}";
    }

    /**
     * Creates an immutable copy of a {@link AccessToken} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     *
     * @param instance The instance to copy
     * @return A copied immutable AccessToken instance
     */
    public static ImmutableAccessToken copyOf(AccessToken instance) {
        // Returns the same object when it is already this class, so callers cannot rely on
        // copyOf() returning a distinct instance. A null argument falls through to the builder,
        // where from() throws NullPointerException with the message "instance".
        if (instance instanceof ImmutableAccessToken) {
            return (ImmutableAccessToken) instance;
        }
        // Every accessor of the source must return non-null for the reference attributes. The
        // first null one makes the builder throw NullPointerException named after that attribute,
        // so the copy is never built.
        return ImmutableAccessToken.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ImmutableAccessToken ImmutableAccessToken}.
     * <pre>
     * ImmutableAccessToken.builder()
     *    .token(String) // required {@link AccessToken#token() token}
     *    .tokenType(String) // required {@link AccessToken#tokenType() tokenType}
     *    .tokenTtl(int) // required {@link AccessToken#tokenTtl() tokenTtl}
     *    .ssoSessionId(String) // required {@link AccessToken#ssoSessionId() ssoSessionId}
     *    .ssoSessionTtl(String) // required {@link AccessToken#ssoSessionTtl() ssoSessionTtl}
     *    .scope(String) // required {@link AccessToken#scope() scope}
     *    .uuid(String) // required {@link AccessToken#uuid() uuid}
     *    .tmobileId(String) // required {@link AccessToken#tmobileId() tmobileId}
     *    .session_number(String) // required {@link AccessToken#session_number() session_number}
     *    .refresh_token(String) // required {@link AccessToken#refresh_token() refresh_token}
     *    .idTokens(HashMap&lt;String, String&gt;) // required {@link AccessToken#idTokens() idTokens}
     *    .userInfoDetails(com.valsaro.tmoid.sdk.impl.userInfoDetails.UserInfoDetails) // required {@link AccessToken#userInfoDetails() userInfoDetails}
     *    .userInput(com.valsaro.tmoid.sdk.UserInput) // required {@link AccessToken#userInput() userInput}
     *    .firstName(String) // required {@link AccessToken#firstName() firstName}
     *    .build();
     * </pre>
     *
     * @return A new ImmutableAccessToken builder
     */
    public static ImmutableAccessToken.Builder builder() {
        return new ImmutableAccessToken.Builder();
    }

    /**
     * Local null check whose exception message is just the attribute name passed in. All the
     * null-rejection paths in this file go through it.
     */
    private static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    /**
     * Builds instances of type {@link ImmutableAccessToken ImmutableAccessToken}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
        /**
         * One bit per attribute, in declaration order. These must stay distinct powers of two that
         * together exactly cover the initial mask.
         */
        private static final long INIT_BIT_TOKEN = 0x1L;
        private static final long INIT_BIT_TOKEN_TYPE = 0x2L;
        private static final long INIT_BIT_TOKEN_TTL = 0x4L;
        private static final long INIT_BIT_SSO_SESSION_ID = 0x8L;
        private static final long INIT_BIT_SSO_SESSION_TTL = 0x10L;
        private static final long INIT_BIT_SCOPE = 0x20L;
        private static final long INIT_BIT_UUID = 0x40L;
        private static final long INIT_BIT_TMOBILE_ID = 0x80L;
        private static final long INIT_BIT_SESSION_NUMBER = 0x100L;
        private static final long INIT_BIT_REFRESH_TOKEN = 0x200L;
        private static final long INIT_BIT_ID_TOKENS = 0x400L;
        private static final long INIT_BIT_USER_INFO_DETAILS = 0x800L;
        private static final long INIT_BIT_USER_INPUT = 0x1000L;
        private static final long INIT_BIT_FIRST_NAME = 0x2000L;
        /**
         * Starts with the fourteen low bits set (0x3fff), one per attribute from 0x1 to 0x2000.
         * Each setter clears its own bit. For example, after token() and tokenType() the value is
         * 0x3ffc. A new attribute needs bit 0x4000 and a start mask of 0x7fff, or build() will
         * never check it.
         */
        private long initBits = 0x3fffL;

        private String token;
        private String tokenType;
        private int tokenTtl;
        private String ssoSessionId;
        private String ssoSessionTtl;
        private String scope;
        private String uuid;
        private String tmobileId;
        private String session_number;
        private String refresh_token;
        private HashMap<String, String> idTokens;
        private UserInfoDetails userInfoDetails;
        private UserInput userInput;
        private String firstName;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code AccessToken} instance.
         * Regular attribute values will be replaced with those from the given instance.
         *
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableAccessToken.Builder from(AccessToken instance) {
            // Copies attributes in declaration order. If an accessor returns null, the attributes
            // copied before it stay set in this builder and the rest keep their earlier values.
            requireNonNull(instance, "instance");
            token(instance.token());
            tokenType(instance.tokenType());
            tokenTtl(instance.tokenTtl());
            ssoSessionId(instance.ssoSessionId());
            ssoSessionTtl(instance.ssoSessionTtl());
            scope(instance.scope());
            uuid(instance.uuid());
            tmobileId(instance.tmobileId());
            session_number(instance.session_number());
            refresh_token(instance.refresh_token());
            idTokens(instance.idTokens());
            userInfoDetails(instance.userInfoDetails());
            userInput(instance.userInput());
            firstName(instance.firstName());
            return this;
        }

        /**
         * Initializes the value for the {@link AccessToken#token() token} attribute.
         *
         * @param token The value for token
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableAccessToken.Builder token(String token) {
            // The null check runs before the bit is cleared. A null argument therefore throws
            // NullPointerException with the message "token" and leaves the builder state
            // unchanged.
            this.token = requireNonNull(token, "token");
            initBits &= ~INIT_BIT_TOKEN;
            return this;
        }

        /**
         * Initializes the value for the {@link AccessToken#tokenType() tokenType} attribute.
         *
         * @param tokenType The value for tokenType
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableAccessToken.Builder tokenType(String tokenType) {
            this.tokenType = requireNonNull(tokenType, "tokenType");
            initBits &= ~INIT_BIT_TOKEN_TYPE;
            return this;
        }

        /**
         * Initializes the value for the {@link AccessToken#tokenTtl() tokenTtl} attribute.
         *
         * @param tokenTtl The value for tokenTtl
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableAccessToken.Builder tokenTtl(int tokenTtl) {
            // The int field already defaults to 0, but build() still fails until this setter is
            // called, because the bit is what marks it as set. Any int value is accepted here,
            // including zero and negatives.
            this.tokenTtl = tokenTtl;
            initBits &= ~INIT_BIT_TOKEN_TTL;
            return this;
        }

        /**
         * Initializes the value for the {@link AccessToken#ssoSessionId() ssoSessionId} attribute.
         *
         * @param ssoSessionId The value for ssoSessionId
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableAccessToken.Builder ssoSessionId(String ssoSessionId) {
            this.ssoSessionId = requireNonNull(ssoSessionId, "ssoSessionId");
            initBits &= ~INIT_BIT_SSO_SESSION_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link AccessToken#ssoSessionTtl() ssoSessionTtl} attribute.
         *
         * @param ssoSessionTtl The value for ssoSessionTtl
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableAccessToken.Builder ssoSessionTtl(String ssoSessionTtl) {
            this.ssoSessionTtl = requireNonNull(ssoSessionTtl, "ssoSessionTtl");
            initBits &= ~INIT_BIT_SSO_SESSION_TTL;
            return this;
        }

        /**
         * Initializes the value for the {@link AccessToken#scope() scope} attribute.
         *
         * @param scope The value for scope
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableAccessToken.Builder scope(String scope) {
            this.scope = requireNonNull(scope, "scope");
            initBits &= ~INIT_BIT_SCOPE;
            return this;
        }

        /**
         * Initializes the value for the {@link AccessToken#uuid() uuid} attribute.
         *
         * @param uuid The value for uuid
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableAccessToken.Builder uuid(String uuid) {
            this.uuid = requireNonNull(uuid, "uuid");
            initBits &= ~INIT_BIT_UUID;
            return this;
        }

        /**
         * Initializes the value for the {@link AccessToken#tmobileId() tmobileId} attribute.
         *
         * @param tmobileId The value for tmobileId
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableAccessToken.Builder tmobileId(String tmobileId) {
            this.tmobileId = requireNonNull(tmobileId, "tmobileId");
            initBits &= ~INIT_BIT_TMOBILE_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link AccessToken#session_number() session_number} attribute.
         *
         * @param session_number The value for session_number
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableAccessToken.Builder session_number(String session_number) {
            this.session_number = requireNonNull(session_number, "session_number");
            initBits &= ~INIT_BIT_SESSION_NUMBER;
            return this;
        }

        /**
         * Initializes the value for the {@link AccessToken#refresh_token() refresh_token} attribute.
         *
         * @param refresh_token The value for refresh_token
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableAccessToken.Builder refresh_token(String refresh_token) {
            this.refresh_token = requireNonNull(refresh_token, "refresh_token");
            initBits &= ~INIT_BIT_REFRESH_TOKEN;
            return this;
        }

        /**
         * Initializes the value for the {@link AccessToken#idTokens() idTokens} attribute.
         *
         * @param idTokens The value for idTokens
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableAccessToken.Builder idTokens(HashMap<String, String> idTokens) {
            this.idTokens = requireNonNull(idTokens, "idTokens");
            initBits &= ~INIT_BIT_ID_TOKENS;
            return this;
        }

        /**
         * Initializes the value for the {@link AccessToken#userInfoDetails() userInfoDetails} attribute.
         *
         * @param userInfoDetails The value for userInfoDetails
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableAccessToken.Builder userInfoDetails(UserInfoDetails userInfoDetails) {
            this.userInfoDetails = requireNonNull(userInfoDetails, "userInfoDetails");
            initBits &= ~INIT_BIT_USER_INFO_DETAILS;
            return this;
        }

        /**
         * Initializes the value for the {@link AccessToken#userInput() userInput} attribute.
         *
         * @param userInput The value for userInput
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableAccessToken.Builder userInput(UserInput userInput) {
            this.userInput = requireNonNull(userInput, "userInput");
            initBits &= ~INIT_BIT_USER_INPUT;
            return this;
        }

        /**
         * Initializes the value for the {@link AccessToken#firstName() firstName} attribute.
         *
         * @param firstName The value for firstName
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableAccessToken.Builder firstName(String firstName) {
            this.firstName = requireNonNull(firstName, "firstName");
            initBits &= ~INIT_BIT_FIRST_NAME;
            return this;
        }

        /**
         * Builds a new {@link ImmutableAccessToken ImmutableAccessToken}.
         *
         * @return An immutable instance of AccessToken
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutableAccessToken build() {
            // Every required setter must have been called at least once; calling one twice simply
            // overwrites the value. Because the bit only clears after the null check passes, a
            // setter that threw leaves its attribute still reported as missing.
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            // Reached only when all fourteen setters have succeeded, so every reference argument
            // here is non-null.
            return new ImmutableAccessToken(
                    token,
                    tokenType,
                    tokenTtl,
                    ssoSessionId,
                    ssoSessionTtl,
                    scope,
                    uuid,
                    tmobileId,
                    session_number,
                    refresh_token,
                    idTokens,
                    userInfoDetails,
                    userInput,
                    firstName);
        }

        private String formatRequiredAttributesMessage() {
            // Lists the missing attributes in declaration order. If only scope and uuid were never
            // set, the message ends with "[scope, uuid]", the standard List string form.
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_TOKEN) != 0) attributes.add("token");
            if ((initBits & INIT_BIT_TOKEN_TYPE) != 0) attributes.add("tokenType");
            if ((initBits & INIT_BIT_TOKEN_TTL) != 0) attributes.add("tokenTtl");
            if ((initBits & INIT_BIT_SSO_SESSION_ID) != 0) attributes.add("ssoSessionId");
            if ((initBits & INIT_BIT_SSO_SESSION_TTL) != 0) attributes.add("ssoSessionTtl");
            if ((initBits & INIT_BIT_SCOPE) != 0) attributes.add("scope");
            if ((initBits & INIT_BIT_UUID) != 0) attributes.add("uuid");
            if ((initBits & INIT_BIT_TMOBILE_ID) != 0) attributes.add("tmobileId");
            if ((initBits & INIT_BIT_SESSION_NUMBER) != 0) attributes.add("session_number");
            if ((initBits & INIT_BIT_REFRESH_TOKEN) != 0) attributes.add("refresh_token");
            if ((initBits & INIT_BIT_ID_TOKENS) != 0) attributes.add("idTokens");
            if ((initBits & INIT_BIT_USER_INFO_DETAILS) != 0) attributes.add("userInfoDetails");
            if ((initBits & INIT_BIT_USER_INPUT) != 0) attributes.add("userInput");
            if ((initBits & INIT_BIT_FIRST_NAME) != 0) attributes.add("firstName");
            return "Cannot build AccessToken, some of required attributes are not set " + attributes;
        }
    }
}
