package com.valsaro.tmoid.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable implementation of {@link NalOverride}: flags that control the visibility of certain UI elements
 * in the NAL default implementation.
 */
@SuppressWarnings({"all"})
public final class ImmutableNalOverride extends NalOverride {
  private final boolean showKLMI;
  private final boolean showUserId;
  private final boolean showDefaultReturnHeaderImage;
  private final boolean showDefaultReturnHeaderText;
  private final boolean showNotMe;
  private final boolean showGetTmoidButton;
  private final boolean showBackButton;
  // Held by reference. UserCustomDetails has public mutable fields, so edits made to it after
  // building show through userCustomDetails().
  private final UserCustomDetails userCustomDetails;

  // Private, so instances come only from the builder, the with-methods and copyOf. It checks
  // nothing itself. Every caller passes a non-null userCustomDetails, and equalTo and hashCode
  // rely on that.
  private ImmutableNalOverride(
      boolean showKLMI,
      boolean showUserId,
      boolean showDefaultReturnHeaderImage,
      boolean showDefaultReturnHeaderText,
      boolean showNotMe,
      boolean showGetTmoidButton,
      boolean showBackButton,
      UserCustomDetails userCustomDetails) {
    this.showKLMI = showKLMI;
    this.showUserId = showUserId;
    this.showDefaultReturnHeaderImage = showDefaultReturnHeaderImage;
    this.showDefaultReturnHeaderText = showDefaultReturnHeaderText;
    this.showNotMe = showNotMe;
    this.showGetTmoidButton = showGetTmoidButton;
    this.showBackButton = showBackButton;
    this.userCustomDetails = userCustomDetails;
  }

  /**
   * Whether the KLMI section is shown.
   * @return value of {@code showKLMI} attribute
   */
  @Override
  public boolean showKLMI() {
    return showKLMI;
  }

  /**
   * Whether the user's ID is shown.
   * @return value of {@code showUserId} attribute
   */
  @Override
  public boolean showUserId() {
    return showUserId;
  }

  /**
   * Whether the default return header image is shown.
   * @return value of {@code showDefaultReturnHeaderImage} attribute
   */
  @Override
  public boolean showDefaultReturnHeaderImage() {
    return showDefaultReturnHeaderImage;
  }

  /**
   * Whether the default return header text is shown.
   * @return value of {@code showDefaultReturnHeaderText} attribute
   */
  @Override
  public boolean showDefaultReturnHeaderText() {
    return showDefaultReturnHeaderText;
  }

  /**
   * Whether the "not me" option is shown.
   * @return value of {@code showNotMe} attribute
   */
  @Override
  public boolean showNotMe() {
    return showNotMe;
  }

  /**
   * Whether the "get TMO ID" button is shown.
   * @return value of {@code showGetTmoidButton} attribute
   */
  @Override
  public boolean showGetTmoidButton() {
    return showGetTmoidButton;
  }

  /**
   * Whether the back button is shown.
   * @return value of {@code showBackButton} attribute
   */
  @Override
  public boolean showBackButton() {
    return showBackButton;
  }

  /**
   * User's custom details in the NAL default implementation.
   * @return value of {@code userCustomDetails} attribute
   */
  @Override
  public UserCustomDetails userCustomDetails() {
    return userCustomDetails;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NalOverride#showKLMI() showKLMI} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for showKLMI
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNalOverride withShowKLMI(boolean value) {
    // An unchanged value returns this without allocating. A changed one builds a new instance that
    // carries every other field over as it is.
    if (this.showKLMI == value) return this;
    return new ImmutableNalOverride(
        value,
        this.showUserId,
        this.showDefaultReturnHeaderImage,
        this.showDefaultReturnHeaderText,
        this.showNotMe,
        this.showGetTmoidButton,
        this.showBackButton,
        this.userCustomDetails);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NalOverride#showUserId() showUserId} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for showUserId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNalOverride withShowUserId(boolean value) {
    if (this.showUserId == value) return this;
    return new ImmutableNalOverride(
        this.showKLMI,
        value,
        this.showDefaultReturnHeaderImage,
        this.showDefaultReturnHeaderText,
        this.showNotMe,
        this.showGetTmoidButton,
        this.showBackButton,
        this.userCustomDetails);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NalOverride#showDefaultReturnHeaderImage() showDefaultReturnHeaderImage} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for showDefaultReturnHeaderImage
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNalOverride withShowDefaultReturnHeaderImage(boolean value) {
    if (this.showDefaultReturnHeaderImage == value) return this;
    return new ImmutableNalOverride(
        this.showKLMI,
        this.showUserId,
        value,
        this.showDefaultReturnHeaderText,
        this.showNotMe,
        this.showGetTmoidButton,
        this.showBackButton,
        this.userCustomDetails);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NalOverride#showDefaultReturnHeaderText() showDefaultReturnHeaderText} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for showDefaultReturnHeaderText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNalOverride withShowDefaultReturnHeaderText(boolean value) {
    if (this.showDefaultReturnHeaderText == value) return this;
    return new ImmutableNalOverride(
        this.showKLMI,
        this.showUserId,
        this.showDefaultReturnHeaderImage,
        value,
        this.showNotMe,
        this.showGetTmoidButton,
        this.showBackButton,
        this.userCustomDetails);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NalOverride#showNotMe() showNotMe} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for showNotMe
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNalOverride withShowNotMe(boolean value) {
    if (this.showNotMe == value) return this;
    return new ImmutableNalOverride(
        this.showKLMI,
        this.showUserId,
        this.showDefaultReturnHeaderImage,
        this.showDefaultReturnHeaderText,
        value,
        this.showGetTmoidButton,
        this.showBackButton,
        this.userCustomDetails);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NalOverride#showGetTmoidButton() showGetTmoidButton} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for showGetTmoidButton
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNalOverride withShowGetTmoidButton(boolean value) {
    if (this.showGetTmoidButton == value) return this;
    return new ImmutableNalOverride(
        this.showKLMI,
        this.showUserId,
        this.showDefaultReturnHeaderImage,
        this.showDefaultReturnHeaderText,
        this.showNotMe,
        value,
        this.showBackButton,
        this.userCustomDetails);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NalOverride#showBackButton() showBackButton} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for showBackButton
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNalOverride withShowBackButton(boolean value) {
    if (this.showBackButton == value) return this;
    return new ImmutableNalOverride(
        this.showKLMI,
        this.showUserId,
        this.showDefaultReturnHeaderImage,
        this.showDefaultReturnHeaderText,
        this.showNotMe,
        this.showGetTmoidButton,
        value,
        this.userCustomDetails);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NalOverride#userCustomDetails() userCustomDetails} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for userCustomDetails
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNalOverride withUserCustomDetails(UserCustomDetails value) {
    // The reference check runs before the null check. Passing the current object returns this.
    // Passing null falls through, since the current value is never null, and fails below with
    // NullPointerException "userCustomDetails".
    if (this.userCustomDetails == value) return this;
    UserCustomDetails newValue = requireNonNull(value, "userCustomDetails");
    return new ImmutableNalOverride(
        this.showKLMI,
        this.showUserId,
        this.showDefaultReturnHeaderImage,
        this.showDefaultReturnHeaderText,
        this.showNotMe,
        this.showGetTmoidButton,
        this.showBackButton,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableNalOverride} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    // Shortcut for comparing an object with itself. The instanceof below also makes null return
    // false.
    if (this == another) return true;
    // Only another ImmutableNalOverride can be equal. A different NalOverride subclass with the
    // same values is not.
    return another instanceof ImmutableNalOverride
        && equalTo((ImmutableNalOverride) another);
  }

  // UserCustomDetails does not override equals, so the last test is reference identity. Two
  // overrides with the same flags but separately built details objects are unequal.
  private boolean equalTo(ImmutableNalOverride another) {
    return showKLMI == another.showKLMI
        && showUserId == another.showUserId
        && showDefaultReturnHeaderImage == another.showDefaultReturnHeaderImage
        && showDefaultReturnHeaderText == another.showDefaultReturnHeaderText
        && showNotMe == another.showNotMe
        && showGetTmoidButton == another.showGetTmoidButton
        && showBackButton == another.showBackButton
        && userCustomDetails.equals(another.userCustomDetails);
  }

  /**
   * Computes a hash code from attributes: {@code showKLMI}, {@code showUserId}, {@code showDefaultReturnHeaderImage}, {@code showDefaultReturnHeaderText}, {@code showNotMe}, {@code showGetTmoidButton}, {@code showBackButton}, {@code userCustomDetails}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Uses the same fields as equalTo, so equal objects hash alike. 1231 and 1237 are the values
    // Boolean.hashCode gives for true and false. For example, the first step with showKLMI true
    // gives 31 * 17 + 1231 = 1758, and false gives 1764. Later steps overflow int and wrap, which
    // only affects the hash spread.
    int h = 31;
    h = h * 17 + (showKLMI ? 1231 : 1237);
    h = h * 17 + (showUserId ? 1231 : 1237);
    h = h * 17 + (showDefaultReturnHeaderImage ? 1231 : 1237);
    h = h * 17 + (showDefaultReturnHeaderText ? 1231 : 1237);
    h = h * 17 + (showNotMe ? 1231 : 1237);
    h = h * 17 + (showGetTmoidButton ? 1231 : 1237);
    h = h * 17 + (showBackButton ? 1231 : 1237);
    // Identity hash of the details, matching the identity comparison in equalTo.
    h = h * 17 + userCustomDetails.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code NalOverride} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The prefix is the abstract type's name, not this class's. The details print with their own
    // toString, which UserCustomDetails does not override.
    return "NalOverride{"
        + "showKLMI=" + showKLMI
        + ", showUserId=" + showUserId
        + ", showDefaultReturnHeaderImage=" + showDefaultReturnHeaderImage
        + ", showDefaultReturnHeaderText=" + showDefaultReturnHeaderText
        + ", showNotMe=" + showNotMe
        + ", showGetTmoidButton=" + showGetTmoidButton
        + ", showBackButton=" + showBackButton
        + ", userCustomDetails=" + userCustomDetails
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link NalOverride} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable NalOverride instance
   */
  public static ImmutableNalOverride copyOf(NalOverride instance) {
    // Already immutable, so it is returned as is with no copy.
    if (instance instanceof ImmutableNalOverride) {
      return (ImmutableNalOverride) instance;
    }
    // Other subclasses are copied through their accessors. A null instance throws
    // NullPointerException "instance" from Builder.from, and a null userCustomDetails() throws
    // NullPointerException "userCustomDetails".
    return ImmutableNalOverride.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableNalOverride ImmutableNalOverride}.
   * <pre>
   * ImmutableNalOverride.builder()
   *    .showKLMI(boolean) // required {@link NalOverride#showKLMI() showKLMI}
   *    .showUserId(boolean) // required {@link NalOverride#showUserId() showUserId}
   *    .showDefaultReturnHeaderImage(boolean) // required {@link NalOverride#showDefaultReturnHeaderImage() showDefaultReturnHeaderImage}
   *    .showDefaultReturnHeaderText(boolean) // required {@link NalOverride#showDefaultReturnHeaderText() showDefaultReturnHeaderText}
   *    .showNotMe(boolean) // required {@link NalOverride#showNotMe() showNotMe}
   *    .showGetTmoidButton(boolean) // required {@link NalOverride#showGetTmoidButton() showGetTmoidButton}
   *    .showBackButton(boolean) // required {@link NalOverride#showBackButton() showBackButton}
   *    .userCustomDetails(com.valsaro.tmoid.sdk.UserCustomDetails) // required {@link NalOverride#userCustomDetails() userCustomDetails}
   *    .build();
   * </pre>
   * @return A new ImmutableNalOverride builder
   */
  public static ImmutableNalOverride.Builder builder() {
    return new ImmutableNalOverride.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableNalOverride ImmutableNalOverride}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * One bit per required attribute, eight in all. A new attribute needs its own bit and a wider
     * starting mask in initBits.
     */
    private static final long INIT_BIT_SHOW_KLMI = 0x1L;
    private static final long INIT_BIT_SHOW_USER_ID = 0x2L;
    private static final long INIT_BIT_SHOW_DEFAULT_RETURN_HEADER_IMAGE = 0x4L;
    private static final long INIT_BIT_SHOW_DEFAULT_RETURN_HEADER_TEXT = 0x8L;
    private static final long INIT_BIT_SHOW_NOT_ME = 0x10L;
    private static final long INIT_BIT_SHOW_GET_TMOID_BUTTON = 0x20L;
    private static final long INIT_BIT_SHOW_BACK_BUTTON = 0x40L;
    private static final long INIT_BIT_USER_CUSTOM_DETAILS = 0x80L;
    /**
     * 0xff has all eight bits set, meaning nothing is initialized yet. Each setter clears its bit
     * and build accepts only 0. After only showKLMI and showUserId, initBits is 0xfc and six names
     * are reported missing.
     */
    private long initBits = 0xffL;

    private boolean showKLMI;
    private boolean showUserId;
    private boolean showDefaultReturnHeaderImage;
    private boolean showDefaultReturnHeaderText;
    private boolean showNotMe;
    private boolean showGetTmoidButton;
    private boolean showBackButton;
    private UserCustomDetails userCustomDetails;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code NalOverride} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(NalOverride instance) {
      // Checked before any accessor is read, so a null instance leaves the builder untouched.
      requireNonNull(instance, "instance");
      showKLMI(instance.showKLMI());
      showUserId(instance.showUserId());
      showDefaultReturnHeaderImage(instance.showDefaultReturnHeaderImage());
      showDefaultReturnHeaderText(instance.showDefaultReturnHeaderText());
      showNotMe(instance.showNotMe());
      showGetTmoidButton(instance.showGetTmoidButton());
      showBackButton(instance.showBackButton());
      // If this throws on null details, the seven flags are already copied and the builder stays
      // partly filled.
      userCustomDetails(instance.userCustomDetails());
      return this;
    }

    /**
     * Initializes the value for the {@link NalOverride#showKLMI() showKLMI} attribute.
     * @param showKLMI The value for showKLMI 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder showKLMI(boolean showKLMI) {
      this.showKLMI = showKLMI;
      // Calling a setter again overwrites the value, and the bit stays cleared.
      initBits &= ~INIT_BIT_SHOW_KLMI;
      return this;
    }

    /**
     * Initializes the value for the {@link NalOverride#showUserId() showUserId} attribute.
     * @param showUserId The value for showUserId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder showUserId(boolean showUserId) {
      this.showUserId = showUserId;
      initBits &= ~INIT_BIT_SHOW_USER_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link NalOverride#showDefaultReturnHeaderImage() showDefaultReturnHeaderImage} attribute.
     * @param showDefaultReturnHeaderImage The value for showDefaultReturnHeaderImage 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder showDefaultReturnHeaderImage(boolean showDefaultReturnHeaderImage) {
      this.showDefaultReturnHeaderImage = showDefaultReturnHeaderImage;
      initBits &= ~INIT_BIT_SHOW_DEFAULT_RETURN_HEADER_IMAGE;
      return this;
    }

    /**
     * Initializes the value for the {@link NalOverride#showDefaultReturnHeaderText() showDefaultReturnHeaderText} attribute.
     * @param showDefaultReturnHeaderText The value for showDefaultReturnHeaderText 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder showDefaultReturnHeaderText(boolean showDefaultReturnHeaderText) {
      this.showDefaultReturnHeaderText = showDefaultReturnHeaderText;
      initBits &= ~INIT_BIT_SHOW_DEFAULT_RETURN_HEADER_TEXT;
      return this;
    }

    /**
     * Initializes the value for the {@link NalOverride#showNotMe() showNotMe} attribute.
     * @param showNotMe The value for showNotMe 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder showNotMe(boolean showNotMe) {
      this.showNotMe = showNotMe;
      initBits &= ~INIT_BIT_SHOW_NOT_ME;
      return this;
    }

    /**
     * Initializes the value for the {@link NalOverride#showGetTmoidButton() showGetTmoidButton} attribute.
     * @param showGetTmoidButton The value for showGetTmoidButton 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder showGetTmoidButton(boolean showGetTmoidButton) {
      this.showGetTmoidButton = showGetTmoidButton;
      initBits &= ~INIT_BIT_SHOW_GET_TMOID_BUTTON;
      return this;
    }

    /**
     * Initializes the value for the {@link NalOverride#showBackButton() showBackButton} attribute.
     * @param showBackButton The value for showBackButton 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder showBackButton(boolean showBackButton) {
      this.showBackButton = showBackButton;
      initBits &= ~INIT_BIT_SHOW_BACK_BUTTON;
      return this;
    }

    /**
     * Initializes the value for the {@link NalOverride#userCustomDetails() userCustomDetails} attribute.
     * @param userCustomDetails The value for userCustomDetails 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder userCustomDetails(UserCustomDetails userCustomDetails) {
      // Null is rejected before the bit is cleared, so a failed call still counts the attribute as
      // missing.
      this.userCustomDetails = requireNonNull(userCustomDetails, "userCustomDetails");
      initBits &= ~INIT_BIT_USER_CUSTOM_DETAILS;
      return this;
    }

    /**
     * Builds a new {@link ImmutableNalOverride ImmutableNalOverride}.
     * @return An immutable instance of NalOverride
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableNalOverride build() {
      // Any remaining bit means a setter was never called. The default false of an unset flag is
      // not taken as a value.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableNalOverride(
          showKLMI,
          showUserId,
          showDefaultReturnHeaderImage,
          showDefaultReturnHeaderText,
          showNotMe,
          showGetTmoidButton,
          showBackButton,
          userCustomDetails);
    }

    /**
     * Names are listed in declaration order. This is only called when initBits is non-zero, so the
     * list is never empty.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_SHOW_KLMI) != 0) attributes.add("showKLMI");
      if ((initBits & INIT_BIT_SHOW_USER_ID) != 0) attributes.add("showUserId");
      if ((initBits & INIT_BIT_SHOW_DEFAULT_RETURN_HEADER_IMAGE) != 0) attributes.add("showDefaultReturnHeaderImage");
      if ((initBits & INIT_BIT_SHOW_DEFAULT_RETURN_HEADER_TEXT) != 0) attributes.add("showDefaultReturnHeaderText");
      if ((initBits & INIT_BIT_SHOW_NOT_ME) != 0) attributes.add("showNotMe");
      if ((initBits & INIT_BIT_SHOW_GET_TMOID_BUTTON) != 0) attributes.add("showGetTmoidButton");
      if ((initBits & INIT_BIT_SHOW_BACK_BUTTON) != 0) attributes.add("showBackButton");
      if ((initBits & INIT_BIT_USER_CUSTOM_DETAILS) != 0) attributes.add("userCustomDetails");
      return "Cannot build NalOverride, some of required attributes are not set " + attributes;
    }
  }

  // Returns its argument so it can be used inline in assignments. The message is just the
  // attribute name.
  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }
}
