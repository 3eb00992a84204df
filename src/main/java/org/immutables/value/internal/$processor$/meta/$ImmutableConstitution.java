/*
 * Implements $Constitution and its nested NameForms and AppliedNameForms as immutable values. Each
 * type keeps its required inputs in final fields and derives other attributes by calling the
 * superclass's own methods. It also offers strict builders, copyOf, and with-methods that return a
 * new instance only when a value actually changes. While a constructor runs, a per-instance
 * InitShim computes each derived attribute once and throws if one derivation loops back to an
 * attribute still in progress; the constructor then drops the shim so accessors read final fields.
 * $ImmutableConstitution takes only protoclass as input, derives five attributes eagerly, and
 * computes nineteen more lazily under a volatile bitmap with double-checked locking.
 */
package org.immutables.value.internal.$processor$.meta;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.internal.$guava$.base.$MoreObjects;
import org.immutables.value.internal.$guava$.base.$Preconditions;
import org.immutables.value.internal.$guava$.collect.$Lists;
import org.immutables.value.internal.$guava$.primitives.$Booleans;

/**
 * Immutable $Constitution built from a single protoclass. implementationVisibility,
 * builderVisibility, implementationPackage, names and hasImmutableInBuilder are fixed in the
 * constructor and take part in equals, hashCode and toString. The nineteen name-form, factory,
 * builder and generics attributes are computed on first call, then cached, and are left out of
 * equality.
 */
@ParametersAreNonnullByDefault
@Immutable
public final class $ImmutableConstitution extends $Constitution {
  /**
   * Non-null only between field initialization and the end of the constructor. The five eager
   * accessors test it to decide whether to ask the shim, which computes and caches on demand, or
   * to return the final field.
   */
  private transient volatile InitShim initShim = new InitShim();

  /**
   * Each lazy attribute owns one distinct bit, and together they fill 0x1 through 0x40000 with no
   * gaps or overlaps. The order does not follow declaration order; for example, typeEnclosing is
   * 0x4000 while typeEnclosingFactory is 0x2000. A new lazy attribute needs the next unused bit
   * (0x80000). Sharing a bit would make the second accessor see its flag already set and return
   * its still-null field.
   */
  private static final long TYPE_DOCUMENT_LAZY_INIT_BIT         = 0x4L;
  private static final long TYPE_MODIFIABLE_LAZY_INIT_BIT       = 0x8L;
  private static final long FACTORY_CREATE_LAZY_INIT_BIT        = 0x10L;
  private static final long TYPE_VALUE_LAZY_INIT_BIT            = 0x20L;
  private static final long TYPE_ABSTRACT_LAZY_INIT_BIT         = 0x40L;
  private static final long TYPE_IMMUTABLE_LAZY_INIT_BIT        = 0x80L;
  private static final long TYPE_IMMUTABLE_ENCLOSING_SIMPLE_NAME_LAZY_INIT_BIT = 0x100L;
  private static final long FACTORY_BUILDER_LAZY_INIT_BIT       = 0x200L;
  private static final long FACTORY_OF_LAZY_INIT_BIT            = 0x400L;
  private static final long FACTORY_INSTANCE_LAZY_INIT_BIT      = 0x800L;
  private static final long FACTORY_COPY_OF_LAZY_INIT_BIT       = 0x1000L;
  private static final long TYPE_WITH_LAZY_INIT_BIT             = 0x8000L;
  private static final long TYPE_BUILDER_LAZY_INIT_BIT          = 0x10000L;
  private static final long TYPE_ENCLOSING_LAZY_INIT_BIT        = 0x4000L;
  private static final long TYPE_ENCLOSING_FACTORY_LAZY_INIT_BIT = 0x2000L;
  private static final long TYPE_IMPLEMENTATION_BUILDER_LAZY_INIT_BIT = 0x20000L;
  private static final long INNER_BUILDER_LAZY_INIT_BIT         = 0x40000L;
  private static final long GENERICS_LAZY_INIT_BIT              = 0x1L;
  private static final long TYPE_PREFERABLY_ABSTRACT_LAZY_INIT_BIT = 0x2L;
  /**
   * A set bit means the matching field already holds a non-null value. Bits are only ever ORed in,
   * never cleared. The write to this volatile field comes after the field assignment, so a thread
   * that sees the bit also sees the value, even though the cached fields are not volatile.
   */
  @SuppressWarnings("Immutable")
  private volatile long lazyInitBitmap;
  /**
   * Per-attribute progress markers used by InitShim. A value of -1 marks a derivation that is
   * currently running, which is how re-entry is detected.
   */
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * The sole input supplied by callers. Everything else is derived from the superclass using this
   * instance.
   */
  private final $Proto.Protoclass protoclass;
  private final $Visibility implementationVisibility;
  private final $Visibility builderVisibility;
  private final String implementationPackage;
  private final $Styles.UsingName.TypeNames names;
  private final boolean hasImmutableInBuilder;
  /**
   * Cache slots for the lazy attributes. They are written only inside synchronized(this), before
   * their bit is set, and are never reassigned afterwards.
   */
  private $Constitution.NameForms typeDocument;
  private $Constitution.NameForms typeModifiable;
  private $Constitution.AppliedNameForms factoryCreate;
  private $Constitution.NameForms typeValue;
  private $Constitution.NameForms typeAbstract;
  private $Constitution.NameForms typeImmutable;
  private String typeImmutableEnclosingSimpleName;
  private $Constitution.AppliedNameForms factoryBuilder;
  private $Constitution.AppliedNameForms factoryOf;
  private $Constitution.AppliedNameForms factoryInstance;
  private $Constitution.AppliedNameForms factoryCopyOf;
  private $Constitution.NameForms typeWith;
  private $Constitution.NameForms typeBuilder;
  private $Constitution.NameForms typeEnclosing;
  private $Constitution.NameForms typeEnclosingFactory;
  private $Constitution.NameForms typeImplementationBuilder;
  private $Constitution.InnerBuilderDefinition innerBuilder;
  private $Generics generics;
  private $Constitution.NameForms typePreferablyAbstract;

  /**
   * Each eager attribute is taken through the shim in a fixed order. If the superclass's
   * implementationPackage() reads names(), for instance, names is computed at that point and
   * cached, so the later names() call reuses it instead of deriving it a second time.
   */
  private $ImmutableConstitution($Proto.Protoclass protoclass) {
    this.protoclass = protoclass;
    this.implementationVisibility = initShim.implementationVisibility();
    this.builderVisibility = initShim.builderVisibility();
    this.implementationPackage = initShim.implementationPackage();
    this.names = initShim.names();
    this.hasImmutableInBuilder = initShim.hasImmutableInBuilder();
    // From here on, the eager accessors return the final fields. Clearing the shim also releases
    // its memory, because the shim is an inner class that holds the outer instance.
    this.initShim = null;
  }

  
  @Override
  public $Proto.Protoclass protoclass() {
    return protoclass;
  }

  
  /**
   * While construction is in progress, this goes through the shim, so superclass code that calls
   * it gets a computed value rather than a field that is still null. After construction it returns
   * the stored field.
   */
  @Override
  public $Visibility implementationVisibility() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.implementationVisibility()
        : this.implementationVisibility;
  }

  
  @Override
  public $Visibility builderVisibility() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.builderVisibility()
        : this.builderVisibility;
  }

  
  @Override
  public String implementationPackage() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.implementationPackage()
        : this.implementationPackage;
  }

  
  @Override
  public $Styles.UsingName.TypeNames names() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.names()
        : this.names;
  }

  
  @Override
  public boolean hasImmutableInBuilder() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.hasImmutableInBuilder()
        : this.hasImmutableInBuilder;
  }

  
  /**
   * Returns the same instance only when the argument is the identical object; an equal but
   * distinct protoclass still yields a new one. A new instance re-derives every eager attribute
   * and starts with an empty lazy cache. A null argument fails the identity test and is then
   * rejected by checkNotNull.
   */
  public final $ImmutableConstitution withProtoclass($Proto.Protoclass value) {
    if (this.protoclass == value) return this;
    $Proto.Protoclass newValue = $Preconditions.checkNotNull(value, "protoclass");
    return new $ImmutableConstitution(newValue);
  }

  
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof $ImmutableConstitution
        && equalTo(($ImmutableConstitution) another);
  }

  /**
   * Compares only protoclass and the five eagerly derived attributes. Lazily cached values are
   * never consulted, so comparing two instances does not trigger their computation.
   */
  private boolean equalTo($ImmutableConstitution another) {
    return protoclass.equals(another.protoclass)
        && implementationVisibility.equals(another.implementationVisibility)
        && builderVisibility.equals(another.builderVisibility)
        && implementationPackage.equals(another.implementationPackage)
        && names.equals(another.names)
        && hasImmutableInBuilder == another.hasImmutableInBuilder;
  }

  
  /**
   * The hash is seeded with 31 and folded as h = h * 17 + part for each attribute, in the same
   * order equalTo uses. After the first step, h = 527 + protoclass.hashCode(). The int arithmetic
   * wraps silently on overflow, which is harmless for hashing.
   */
  @Override
  public int hashCode() {
    int h = 31;
    h = h * 17 + protoclass.hashCode();
    h = h * 17 + implementationVisibility.hashCode();
    h = h * 17 + builderVisibility.hashCode();
    h = h * 17 + implementationPackage.hashCode();
    h = h * 17 + names.hashCode();
    h = h * 17 + $Booleans.hashCode(hasImmutableInBuilder);
    return h;
  }

  
  /**
   * omitNullValues drops any null entry from the output. Lazy attributes are not printed, so
   * calling toString never forces their computation.
   */
  @Override
  public String toString() {
    return $MoreObjects.toStringHelper("Constitution")
        .omitNullValues()
        .add("protoclass", protoclass)
        .add("implementationVisibility", implementationVisibility)
        .add("builderVisibility", builderVisibility)
        .add("implementationPackage", implementationPackage)
        .add("names", names)
        .add("hasImmutableInBuilder", hasImmutableInBuilder)
        .toString();
  }

  
  /**
   * Double-checked lazy initialization. The unsynchronized read of the volatile bitmap skips
   * locking once the value is cached. The second check inside the lock stops two racing threads
   * from both calling super.generics(). The bit is ORed in only after the field is assigned, so no
   * reader can see the bit without the value.
   */
  @Override
  public $Generics generics() {
    if ((lazyInitBitmap & GENERICS_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & GENERICS_LAZY_INIT_BIT) == 0) {
          // super.generics() does the actual computation on this instance. A null result throws
          // before the bit is set, so a later call will try again.
          this.generics = $Preconditions.checkNotNull(super.generics(), "generics");
          lazyInitBitmap |= GENERICS_LAZY_INIT_BIT;
        }
      }
    }
    return generics;
  }

  
  @Override
  public $Constitution.NameForms typePreferablyAbstract() {
    if ((lazyInitBitmap & TYPE_PREFERABLY_ABSTRACT_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & TYPE_PREFERABLY_ABSTRACT_LAZY_INIT_BIT) == 0) {
          // The same guarded pattern, keyed on bit 0x2. Every lazy accessor below repeats it with
          // its own bit and field, and they all lock on this instance.
          this.typePreferablyAbstract = $Preconditions.checkNotNull(super.typePreferablyAbstract(), "typePreferablyAbstract");
          lazyInitBitmap |= TYPE_PREFERABLY_ABSTRACT_LAZY_INIT_BIT;
        }
      }
    }
    return typePreferablyAbstract;
  }

  
  @Override
  public $Constitution.NameForms typeDocument() {
    if ((lazyInitBitmap & TYPE_DOCUMENT_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & TYPE_DOCUMENT_LAZY_INIT_BIT) == 0) {
          this.typeDocument = $Preconditions.checkNotNull(super.typeDocument(), "typeDocument");
          lazyInitBitmap |= TYPE_DOCUMENT_LAZY_INIT_BIT;
        }
      }
    }
    return typeDocument;
  }

  
  @Override
  public $Constitution.NameForms typeModifiable() {
    if ((lazyInitBitmap & TYPE_MODIFIABLE_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & TYPE_MODIFIABLE_LAZY_INIT_BIT) == 0) {
          this.typeModifiable = $Preconditions.checkNotNull(super.typeModifiable(), "typeModifiable");
          lazyInitBitmap |= TYPE_MODIFIABLE_LAZY_INIT_BIT;
        }
      }
    }
    return typeModifiable;
  }

  
  @Override
  public $Constitution.AppliedNameForms factoryCreate() {
    if ((lazyInitBitmap & FACTORY_CREATE_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & FACTORY_CREATE_LAZY_INIT_BIT) == 0) {
          this.factoryCreate = $Preconditions.checkNotNull(super.factoryCreate(), "factoryCreate");
          lazyInitBitmap |= FACTORY_CREATE_LAZY_INIT_BIT;
        }
      }
    }
    return factoryCreate;
  }

  
  @Override
  public $Constitution.NameForms typeValue() {
    if ((lazyInitBitmap & TYPE_VALUE_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & TYPE_VALUE_LAZY_INIT_BIT) == 0) {
          this.typeValue = $Preconditions.checkNotNull(super.typeValue(), "typeValue");
          lazyInitBitmap |= TYPE_VALUE_LAZY_INIT_BIT;
        }
      }
    }
    return typeValue;
  }

  
  @Override
  public $Constitution.NameForms typeAbstract() {
    if ((lazyInitBitmap & TYPE_ABSTRACT_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & TYPE_ABSTRACT_LAZY_INIT_BIT) == 0) {
          this.typeAbstract = $Preconditions.checkNotNull(super.typeAbstract(), "typeAbstract");
          lazyInitBitmap |= TYPE_ABSTRACT_LAZY_INIT_BIT;
        }
      }
    }
    return typeAbstract;
  }

  
  @Override
  public $Constitution.NameForms typeImmutable() {
    if ((lazyInitBitmap & TYPE_IMMUTABLE_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & TYPE_IMMUTABLE_LAZY_INIT_BIT) == 0) {
          this.typeImmutable = $Preconditions.checkNotNull(super.typeImmutable(), "typeImmutable");
          lazyInitBitmap |= TYPE_IMMUTABLE_LAZY_INIT_BIT;
        }
      }
    }
    return typeImmutable;
  }

  
  /**
   * This is the only lazy attribute that is a plain String. A null from the superclass is rejected
   * just as it is for the name-form attributes.
   */
  @Override
  public String typeImmutableEnclosingSimpleName() {
    if ((lazyInitBitmap & TYPE_IMMUTABLE_ENCLOSING_SIMPLE_NAME_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & TYPE_IMMUTABLE_ENCLOSING_SIMPLE_NAME_LAZY_INIT_BIT) == 0) {
          this.typeImmutableEnclosingSimpleName = $Preconditions.checkNotNull(super.typeImmutableEnclosingSimpleName(), "typeImmutableEnclosingSimpleName");
          lazyInitBitmap |= TYPE_IMMUTABLE_ENCLOSING_SIMPLE_NAME_LAZY_INIT_BIT;
        }
      }
    }
    return typeImmutableEnclosingSimpleName;
  }

  
  @Override
  public $Constitution.AppliedNameForms factoryBuilder() {
    if ((lazyInitBitmap & FACTORY_BUILDER_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & FACTORY_BUILDER_LAZY_INIT_BIT) == 0) {
          this.factoryBuilder = $Preconditions.checkNotNull(super.factoryBuilder(), "factoryBuilder");
          lazyInitBitmap |= FACTORY_BUILDER_LAZY_INIT_BIT;
        }
      }
    }
    return factoryBuilder;
  }

  
  @Override
  public $Constitution.AppliedNameForms factoryOf() {
    if ((lazyInitBitmap & FACTORY_OF_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & FACTORY_OF_LAZY_INIT_BIT) == 0) {
          this.factoryOf = $Preconditions.checkNotNull(super.factoryOf(), "factoryOf");
          lazyInitBitmap |= FACTORY_OF_LAZY_INIT_BIT;
        }
      }
    }
    return factoryOf;
  }

  
  @Override
  public $Constitution.AppliedNameForms factoryInstance() {
    if ((lazyInitBitmap & FACTORY_INSTANCE_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & FACTORY_INSTANCE_LAZY_INIT_BIT) == 0) {
          this.factoryInstance = $Preconditions.checkNotNull(super.factoryInstance(), "factoryInstance");
          lazyInitBitmap |= FACTORY_INSTANCE_LAZY_INIT_BIT;
        }
      }
    }
    return factoryInstance;
  }

  
  @Override
  public $Constitution.AppliedNameForms factoryCopyOf() {
    if ((lazyInitBitmap & FACTORY_COPY_OF_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & FACTORY_COPY_OF_LAZY_INIT_BIT) == 0) {
          this.factoryCopyOf = $Preconditions.checkNotNull(super.factoryCopyOf(), "factoryCopyOf");
          lazyInitBitmap |= FACTORY_COPY_OF_LAZY_INIT_BIT;
        }
      }
    }
    return factoryCopyOf;
  }

  
  @Override
  public $Constitution.NameForms typeEnclosingFactory() {
    if ((lazyInitBitmap & TYPE_ENCLOSING_FACTORY_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & TYPE_ENCLOSING_FACTORY_LAZY_INIT_BIT) == 0) {
          this.typeEnclosingFactory = $Preconditions.checkNotNull(super.typeEnclosingFactory(), "typeEnclosingFactory");
          lazyInitBitmap |= TYPE_ENCLOSING_FACTORY_LAZY_INIT_BIT;
        }
      }
    }
    return typeEnclosingFactory;
  }

  
  @Override
  public $Constitution.NameForms typeEnclosing() {
    if ((lazyInitBitmap & TYPE_ENCLOSING_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & TYPE_ENCLOSING_LAZY_INIT_BIT) == 0) {
          this.typeEnclosing = $Preconditions.checkNotNull(super.typeEnclosing(), "typeEnclosing");
          lazyInitBitmap |= TYPE_ENCLOSING_LAZY_INIT_BIT;
        }
      }
    }
    return typeEnclosing;
  }

  
  @Override
  public $Constitution.NameForms typeWith() {
    if ((lazyInitBitmap & TYPE_WITH_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & TYPE_WITH_LAZY_INIT_BIT) == 0) {
          this.typeWith = $Preconditions.checkNotNull(super.typeWith(), "typeWith");
          lazyInitBitmap |= TYPE_WITH_LAZY_INIT_BIT;
        }
      }
    }
    return typeWith;
  }

  
  @Override
  public $Constitution.NameForms typeBuilder() {
    if ((lazyInitBitmap & TYPE_BUILDER_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & TYPE_BUILDER_LAZY_INIT_BIT) == 0) {
          this.typeBuilder = $Preconditions.checkNotNull(super.typeBuilder(), "typeBuilder");
          lazyInitBitmap |= TYPE_BUILDER_LAZY_INIT_BIT;
        }
      }
    }
    return typeBuilder;
  }

  
  @Override
  public $Constitution.NameForms typeImplementationBuilder() {
    if ((lazyInitBitmap & TYPE_IMPLEMENTATION_BUILDER_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & TYPE_IMPLEMENTATION_BUILDER_LAZY_INIT_BIT) == 0) {
          this.typeImplementationBuilder = $Preconditions.checkNotNull(super.typeImplementationBuilder(), "typeImplementationBuilder");
          lazyInitBitmap |= TYPE_IMPLEMENTATION_BUILDER_LAZY_INIT_BIT;
        }
      }
    }
    return typeImplementationBuilder;
  }

  
  /**
   * The last lazy attribute, and it owns the highest bit, 0x40000. Because it locks on this
   * instance, its computation can call other lazy accessors in the same thread: the monitor is
   * re-entrant.
   */
  @Override
  public $Constitution.InnerBuilderDefinition innerBuilder() {
    if ((lazyInitBitmap & INNER_BUILDER_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & INNER_BUILDER_LAZY_INIT_BIT) == 0) {
          this.innerBuilder = $Preconditions.checkNotNull(super.innerBuilder(), "innerBuilder");
          lazyInitBitmap |= INNER_BUILDER_LAZY_INIT_BIT;
        }
      }
    }
    return innerBuilder;
  }

  /**
   * An instance that is already a $ImmutableConstitution is returned as-is. Any other
   * $Constitution contributes only its protoclass. Every other attribute is recomputed by the new
   * instance's superclass logic rather than copied from the argument.
   */
  public static $ImmutableConstitution copyOf($Constitution instance) {
    if (instance instanceof $ImmutableConstitution) {
      return ($ImmutableConstitution) instance;
    }
    return $ImmutableConstitution.builder()
        .protoclass(instance.protoclass())
        .build();
  }

  
  public static Builder builder() {
    return new Builder();
  }
  

  
  /**
   * Single-use, strict builder. protoclass must be set exactly once before build. It does no
   * synchronization, so each builder should stay on one thread.
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PROTOCLASS = 0x1L;
    /**
     * A bit that is set means a required attribute is still missing. Here 0x1 stands for
     * protoclass, so a fresh builder starts out incomplete.
     */
    private long initBits = 0x1L;

    private $Proto.Protoclass protoclass;

    private Builder() {
    }

    /**
     * A second call throws IllegalStateException, even with the same value. A null argument is
     * rejected before the bit is cleared, so the builder stays unset and reusable after that
     * failure.
     */
    public final Builder protoclass($Proto.Protoclass protoclass) {
      checkNotIsSet(protoclassIsSet(), "protoclass");
      this.protoclass = $Preconditions.checkNotNull(protoclass, "protoclass");
      initBits &= ~INIT_BIT_PROTOCLASS;
      return this;
    }

    /**
     * Throws unless every required bit is cleared. The new instance then derives its eager
     * attributes, so errors from derivation, including init cycles, surface from build.
     */
    public $ImmutableConstitution build() {
      checkOrThrowNotInitialized();
      return new $ImmutableConstitution(protoclass);
    }

    private boolean protoclassIsSet() {
      return (initBits & INIT_BIT_PROTOCLASS) == 0;
    }

    /**
     * Enforces the strict, set-once rule that the attribute setters rely on.
     */
    private void checkNotIsSet(boolean isset, String name) {
      if (isset) {
        throw new IllegalStateException("Builder of Constitution is strict, attribute is already set: " + name);
      }
    }

    private void checkOrThrowNotInitialized() throws  IllegalStateException {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
    }

    /**
     * With protoclass never set, the message ends with the list [protoclass]. It names each
     * missing attribute, not the raw bit value.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = $Lists.newArrayList();
      if (!protoclassIsSet()) attributes.add("protoclass");
      return "Cannot build Constitution, some of required attributes are not set " + attributes;
    }
  }
  

  /**
   * Memoizes the five eager derivations during construction and detects cyclic dependencies among
   * them. It is not synchronized, because it is reachable only from the constructor's thread,
   * before the instance is published.
   */
  private final class InitShim {
    private int implementationVisibilityStage = STAGE_UNINITIALIZED;
    private $Visibility implementationVisibility;

    /**
     * The stage moves from 0 to -1 while computing and then to 1. Reaching this method while the
     * stage is -1 means the superclass derivation called back into itself, directly or through
     * other attributes, and that raises IllegalStateException instead of recursing without end.
     */
    $Visibility implementationVisibility() {
      if (implementationVisibilityStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (implementationVisibilityStage == STAGE_UNINITIALIZED) {
        implementationVisibilityStage = STAGE_INITIALIZING;
        // If the superclass call throws, the stage stays at -1. The exception also aborts the
        // constructor, so that stale stage is never observed.
        this.implementationVisibility = $Preconditions.checkNotNull(
            $ImmutableConstitution.super.implementationVisibility(), "implementationVisibility");
        implementationVisibilityStage = STAGE_INITIALIZED;
      }
      return this.implementationVisibility;
    }

    private int builderVisibilityStage = STAGE_UNINITIALIZED;
    private $Visibility builderVisibility;

    $Visibility builderVisibility() {
      if (builderVisibilityStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (builderVisibilityStage == STAGE_UNINITIALIZED) {
        builderVisibilityStage = STAGE_INITIALIZING;
        this.builderVisibility = $Preconditions.checkNotNull(
            $ImmutableConstitution.super.builderVisibility(), "builderVisibility");
        builderVisibilityStage = STAGE_INITIALIZED;
      }
      return this.builderVisibility;
    }

    private int implementationPackageStage = STAGE_UNINITIALIZED;
    private String implementationPackage;

    String implementationPackage() {
      if (implementationPackageStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (implementationPackageStage == STAGE_UNINITIALIZED) {
        implementationPackageStage = STAGE_INITIALIZING;
        this.implementationPackage = $Preconditions.checkNotNull(
            $ImmutableConstitution.super.implementationPackage(), "implementationPackage");
        implementationPackageStage = STAGE_INITIALIZED;
      }
      return this.implementationPackage;
    }

    private int namesStage = STAGE_UNINITIALIZED;
    private $Styles.UsingName.TypeNames names;

    $Styles.UsingName.TypeNames names() {
      if (namesStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (namesStage == STAGE_UNINITIALIZED) {
        namesStage = STAGE_INITIALIZING;
        this.names = $Preconditions.checkNotNull(
            $ImmutableConstitution.super.names(), "names");
        namesStage = STAGE_INITIALIZED;
      }
      return this.names;
    }

    private int hasImmutableInBuilderStage = STAGE_UNINITIALIZED;
    private boolean hasImmutableInBuilder;

    boolean hasImmutableInBuilder() {
      if (hasImmutableInBuilderStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (hasImmutableInBuilderStage == STAGE_UNINITIALIZED) {
        hasImmutableInBuilderStage = STAGE_INITIALIZING;
        // The value is a primitive boolean, so there is no null check here, unlike the
        // reference-typed attributes.
        this.hasImmutableInBuilder = $ImmutableConstitution.super.hasImmutableInBuilder();
        hasImmutableInBuilderStage = STAGE_INITIALIZED;
      }
      return this.hasImmutableInBuilder;
    }

    /**
     * Lists every attribute whose stage is -1, in declaration order rather than call order. If
     * names led to implementationPackage and back to names, the message would end with
     * cycle[implementationPackage, names].
     */
    private String formatInitCycleMessage() {
      ArrayList<String> attributes = $Lists.newArrayList();
      if (implementationVisibilityStage == STAGE_INITIALIZING) attributes.add("implementationVisibility");
      if (builderVisibilityStage == STAGE_INITIALIZING) attributes.add("builderVisibility");
      if (implementationPackageStage == STAGE_INITIALIZING) attributes.add("implementationPackage");
      if (namesStage == STAGE_INITIALIZING) attributes.add("names");
      if (hasImmutableInBuilderStage == STAGE_INITIALIZING) attributes.add("hasImmutableInBuilder");
      return "Cannot build Constitution, attribute initializers form cycle" + attributes;
    }
  }


  
  /**
   * Immutable name set with four required Strings and a visibility, plus genericArgs and
   * relativeAlreadyQualified. These last two come from the builder when given, or otherwise from
   * the superclass defaults. All six attributes take part in equality and hashing.
   */
  @Immutable
  public static final class NameForms extends $Constitution.NameForms {
    /**
     * Active only in the builder-based constructor, while the two optional attributes are settled.
     * The all-values constructor discards it straight away.
     */
    private transient volatile InitShim initShim = new InitShim();

    private static final int STAGE_UNINITIALIZED = 0;
    private static final int STAGE_INITIALIZING = -1;
    private static final int STAGE_INITIALIZED = 1;
    private final String simple;
    private final String relativeRaw;
    private final String packageOf;
    private final $Visibility visibility;
    private final String genericArgs;
    private final boolean relativeAlreadyQualified;

    /**
     * The four required fields are assigned first, so superclass defaults for the optional
     * attributes can read them. A value set on the builder is seeded into the shim as already
     * initialized, which means the superclass default is never called for it.
     */
    private NameForms(Builder builder) {
      this.simple = builder.simple;
      this.relativeRaw = builder.relativeRaw;
      this.packageOf = builder.packageOf;
      this.visibility = builder.visibility;
      if (builder.genericArgsIsSet()) {
        initShim.genericArgs(builder.genericArgs);
      }
      if (builder.relativeAlreadyQualifiedIsSet()) {
        initShim.relativeAlreadyQualified(builder.relativeAlreadyQualified);
      }
      // This either returns the seeded value or computes the default through the superclass, with
      // cycle detection between genericArgs and relativeAlreadyQualified.
      this.genericArgs = initShim.genericArgs();
      this.relativeAlreadyQualified = initShim.relativeAlreadyQualified();
      this.initShim = null;
    }

    /**
     * Used by the with-methods, which already hold final values for all six attributes. No default
     * is recomputed here, so the values are stored exactly as given.
     */
    private NameForms(
        String simple,
        String relativeRaw,
        String packageOf,
        $Visibility visibility,
        String genericArgs,
        boolean relativeAlreadyQualified) {
      this.simple = simple;
      this.relativeRaw = relativeRaw;
      this.packageOf = packageOf;
      this.visibility = visibility;
      this.genericArgs = genericArgs;
      this.relativeAlreadyQualified = relativeAlreadyQualified;
      this.initShim = null;
    }

    
    @Override
    public String simple() {
      return simple;
    }

    
    @Override
    public String relativeRaw() {
      return relativeRaw;
    }

    
    @Override
    public String packageOf() {
      return packageOf;
    }

    
    @Override
    public $Visibility visibility() {
      return visibility;
    }

    
    /**
     * During construction this routes through the shim, so a superclass default for
     * relativeAlreadyQualified that reads genericArgs receives a computed value rather than null.
     */
    @Override
    public String genericArgs() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.genericArgs()
          : this.genericArgs;
    }

    
    @Override
    public boolean relativeAlreadyQualified() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.relativeAlreadyQualified()
          : this.relativeAlreadyQualified;
    }

    
    /**
     * Returns this when the new value equals the current one. Otherwise it copies the other five
     * attributes unchanged. A null value fails equals, then is rejected by checkNotNull.
     */
    public final $ImmutableConstitution.NameForms withSimple(String value) {
      if (this.simple.equals(value)) return this;
      String newValue = $Preconditions.checkNotNull(value, "simple");
      return new $ImmutableConstitution.NameForms(newValue, this.relativeRaw, this.packageOf, this.visibility, this.genericArgs, this.relativeAlreadyQualified);
    }

    
    public final $ImmutableConstitution.NameForms withRelativeRaw(String value) {
      if (this.relativeRaw.equals(value)) return this;
      String newValue = $Preconditions.checkNotNull(value, "relativeRaw");
      return new $ImmutableConstitution.NameForms(this.simple, newValue, this.packageOf, this.visibility, this.genericArgs, this.relativeAlreadyQualified);
    }

    
    public final $ImmutableConstitution.NameForms withPackageOf(String value) {
      if (this.packageOf.equals(value)) return this;
      String newValue = $Preconditions.checkNotNull(value, "packageOf");
      return new $ImmutableConstitution.NameForms(this.simple, this.relativeRaw, newValue, this.visibility, this.genericArgs, this.relativeAlreadyQualified);
    }

    
    /**
     * Compares by identity, unlike the String-valued with-methods, which use equals.
     */
    public final $ImmutableConstitution.NameForms withVisibility($Visibility value) {
      if (this.visibility == value) return this;
      $Visibility newValue = $Preconditions.checkNotNull(value, "visibility");
      return new $ImmutableConstitution.NameForms(this.simple, this.relativeRaw, this.packageOf, newValue, this.genericArgs, this.relativeAlreadyQualified);
    }

    
    public final $ImmutableConstitution.NameForms withGenericArgs(String value) {
      if (this.genericArgs.equals(value)) return this;
      String newValue = $Preconditions.checkNotNull(value, "genericArgs");
      return new $ImmutableConstitution.NameForms(this.simple, this.relativeRaw, this.packageOf, this.visibility, newValue, this.relativeAlreadyQualified);
    }

    
    /**
     * The value is a primitive, so no null check is needed. An unchanged value returns this.
     */
    public final $ImmutableConstitution.NameForms withRelativeAlreadyQualified(boolean value) {
      if (this.relativeAlreadyQualified == value) return this;
      return new $ImmutableConstitution.NameForms(this.simple, this.relativeRaw, this.packageOf, this.visibility, this.genericArgs, value);
    }

    
    @Override
    public boolean equals(@Nullable Object another) {
      if (this == another) return true;
      return another instanceof $ImmutableConstitution.NameForms
          && equalTo(($ImmutableConstitution.NameForms) another);
    }

    /**
     * Compares all six attributes, including the two that may have come from defaults. Two
     * instances built with and without an explicit value that matches the default are therefore
     * equal.
     */
    private boolean equalTo($ImmutableConstitution.NameForms another) {
      return simple.equals(another.simple)
          && relativeRaw.equals(another.relativeRaw)
          && packageOf.equals(another.packageOf)
          && visibility.equals(another.visibility)
          && genericArgs.equals(another.genericArgs)
          && relativeAlreadyQualified == another.relativeAlreadyQualified;
    }

    
    @Override
    public int hashCode() {
      int h = 31;
      h = h * 17 + simple.hashCode();
      h = h * 17 + relativeRaw.hashCode();
      h = h * 17 + packageOf.hashCode();
      h = h * 17 + visibility.hashCode();
      h = h * 17 + genericArgs.hashCode();
      h = h * 17 + $Booleans.hashCode(relativeAlreadyQualified);
      return h;
    }

    /**
     * Copies all six values explicitly. The result keeps the source's genericArgs and
     * relativeAlreadyQualified instead of re-deriving defaults from the superclass.
     */
    public static $ImmutableConstitution.NameForms copyOf($Constitution.NameForms instance) {
      if (instance instanceof $ImmutableConstitution.NameForms) {
        return ($ImmutableConstitution.NameForms) instance;
      }
      return $ImmutableConstitution.NameForms.builder()
          .simple(instance.simple())
          .relativeRaw(instance.relativeRaw())
          .packageOf(instance.packageOf())
          .visibility(instance.visibility())
          .genericArgs(instance.genericArgs())
          .relativeAlreadyQualified(instance.relativeAlreadyQualified())
          .build();
    }

    
    public static Builder builder() {
      return new Builder();
    }
    

    
    /**
     * Strict builder. Each setter may be called only once. simple, relativeRaw, packageOf and
     * visibility are required, while the other two are optional.
     */
    @NotThreadSafe
    public static final class Builder {
      private static final long INIT_BIT_SIMPLE = 0x1L;
      private static final long INIT_BIT_RELATIVE_RAW = 0x2L;
      private static final long INIT_BIT_PACKAGE_OF = 0x4L;
      private static final long INIT_BIT_VISIBILITY = 0x8L;
      /**
       * Starts at 0xf, with one set bit for each of the four required attributes. Setting simple
       * and visibility only leaves 0xf & ~0x1 & ~0x8 = 0x6, so build reports relativeRaw and
       * packageOf as missing.
       */
      private long initBits = 0xfL;

      private static final long OPT_BIT_GENERIC_ARGS = 0x1L;
      private static final long OPT_BIT_RELATIVE_ALREADY_QUALIFIED = 0x2L;
      /**
       * Optional attributes use the opposite convention, where a set bit means the value was
       * provided. The constructor reads these bits to decide whether to seed the shim or fall back
       * to the default.
       */
      private long optBits;

      private String simple;
      private String relativeRaw;
      private String packageOf;
      private $Visibility visibility;
      private String genericArgs;
      private boolean relativeAlreadyQualified;

      private Builder() {
      }

      public final Builder simple(String simple) {
        checkNotIsSet(simpleIsSet(), "simple");
        this.simple = $Preconditions.checkNotNull(simple, "simple");
        initBits &= ~INIT_BIT_SIMPLE;
        return this;
      }

      public final Builder relativeRaw(String relativeRaw) {
        checkNotIsSet(relativeRawIsSet(), "relativeRaw");
        this.relativeRaw = $Preconditions.checkNotNull(relativeRaw, "relativeRaw");
        initBits &= ~INIT_BIT_RELATIVE_RAW;
        return this;
      }

      public final Builder packageOf(String packageOf) {
        checkNotIsSet(packageOfIsSet(), "packageOf");
        this.packageOf = $Preconditions.checkNotNull(packageOf, "packageOf");
        initBits &= ~INIT_BIT_PACKAGE_OF;
        return this;
      }

      public final Builder visibility($Visibility visibility) {
        checkNotIsSet(visibilityIsSet(), "visibility");
        this.visibility = $Preconditions.checkNotNull(visibility, "visibility");
        initBits &= ~INIT_BIT_VISIBILITY;
        return this;
      }

      /**
       * An explicitly set genericArgs must be non-null. Leaving it unset is the way to get the
       * superclass default.
       */
      public final Builder genericArgs(String genericArgs) {
        checkNotIsSet(genericArgsIsSet(), "genericArgs");
        this.genericArgs = $Preconditions.checkNotNull(genericArgs, "genericArgs");
        optBits |= OPT_BIT_GENERIC_ARGS;
        return this;
      }

      public final Builder relativeAlreadyQualified(boolean relativeAlreadyQualified) {
        checkNotIsSet(relativeAlreadyQualifiedIsSet(), "relativeAlreadyQualified");
        this.relativeAlreadyQualified = relativeAlreadyQualified;
        optBits |= OPT_BIT_RELATIVE_ALREADY_QUALIFIED;
        return this;
      }

      /**
       * Only the four required bits are checked. Missing optional values are filled in by the
       * constructor, whose derivation may itself throw.
       */
      public $ImmutableConstitution.NameForms build() {
        checkOrThrowNotInitialized();
        return new $ImmutableConstitution.NameForms(this);
      }

      private boolean genericArgsIsSet() {
        return (optBits & OPT_BIT_GENERIC_ARGS) != 0;
      }

      private boolean relativeAlreadyQualifiedIsSet() {
        return (optBits & OPT_BIT_RELATIVE_ALREADY_QUALIFIED) != 0;
      }

      private boolean simpleIsSet() {
        return (initBits & INIT_BIT_SIMPLE) == 0;
      }

      private boolean relativeRawIsSet() {
        return (initBits & INIT_BIT_RELATIVE_RAW) == 0;
      }

      private boolean packageOfIsSet() {
        return (initBits & INIT_BIT_PACKAGE_OF) == 0;
      }

      private boolean visibilityIsSet() {
        return (initBits & INIT_BIT_VISIBILITY) == 0;
      }

      private void checkNotIsSet(boolean isset, String name) {
        if (isset) {
          throw new IllegalStateException("Builder of NameForms is strict, attribute is already set: " + name);
        }
      }

      private void checkOrThrowNotInitialized() throws  IllegalStateException {
        if (initBits != 0) {
          throw new IllegalStateException(formatRequiredAttributesMessage());
        }
      }

      /**
       * Missing attributes are listed in the fixed order simple, relativeRaw, packageOf,
       * visibility, whatever order the setters were called in.
       */
      private String formatRequiredAttributesMessage() {
        List<String> attributes = $Lists.newArrayList();
        if (!simpleIsSet()) attributes.add("simple");
        if (!relativeRawIsSet()) attributes.add("relativeRaw");
        if (!packageOfIsSet()) attributes.add("packageOf");
        if (!visibilityIsSet()) attributes.add("visibility");
        return "Cannot build NameForms, some of required attributes are not set " + attributes;
      }
    }
    

    /**
     * Holds each optional attribute's value and stage while the NameForms constructor runs.
     * Setting a value marks it as initialized; reading an uninitialized one computes it from the
     * superclass.
     */
    private final class InitShim {
      private int genericArgsStage = STAGE_UNINITIALIZED;
      private String genericArgs;

      String genericArgs() {
        if (genericArgsStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (genericArgsStage == STAGE_UNINITIALIZED) {
          genericArgsStage = STAGE_INITIALIZING;
          this.genericArgs = $Preconditions.checkNotNull(
              $ImmutableConstitution.NameForms.super.genericArgs(), "genericArgs");
          genericArgsStage = STAGE_INITIALIZED;
        }
        return this.genericArgs;
      }

      /**
       * Seeds an explicit builder value and marks the stage as initialized. The stage guard in the
       * getter then returns it without calling the superclass.
       */
      void genericArgs(String genericArgs) {
        this.genericArgs = genericArgs;
        genericArgsStage = STAGE_INITIALIZED;
      }

      private int relativeAlreadyQualifiedStage = STAGE_UNINITIALIZED;
      private boolean relativeAlreadyQualified;

      boolean relativeAlreadyQualified() {
        if (relativeAlreadyQualifiedStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (relativeAlreadyQualifiedStage == STAGE_UNINITIALIZED) {
          relativeAlreadyQualifiedStage = STAGE_INITIALIZING;
          this.relativeAlreadyQualified = $ImmutableConstitution.NameForms.super.relativeAlreadyQualified();
          relativeAlreadyQualifiedStage = STAGE_INITIALIZED;
        }
        return this.relativeAlreadyQualified;
      }

      void relativeAlreadyQualified(boolean relativeAlreadyQualified) {
        this.relativeAlreadyQualified = relativeAlreadyQualified;
        relativeAlreadyQualifiedStage = STAGE_INITIALIZED;
      }

      /**
       * Lists the optional attributes whose derivation is still in progress, for the cycle error
       * message.
       */
      private String formatInitCycleMessage() {
        ArrayList<String> attributes = $Lists.newArrayList();
        if (genericArgsStage == STAGE_INITIALIZING) attributes.add("genericArgs");
        if (relativeAlreadyQualifiedStage == STAGE_INITIALIZING) attributes.add("relativeAlreadyQualified");
        return "Cannot build NameForms, attribute initializers form cycle" + attributes;
      }
    }
  }
  

  
  /**
   * Immutable pairing of a NameForms with an applied String. simple and isNew are derived from the
   * superclass once in the constructor and stored. Unlike the lazy constitution attributes, they
   * take part in equality and hashing.
   */
  @Immutable
  public static final class AppliedNameForms extends $Constitution.AppliedNameForms {
    private transient volatile InitShim initShim = new InitShim();

    private static final int STAGE_UNINITIALIZED = 0;
    private static final int STAGE_INITIALIZING = -1;
    private static final int STAGE_INITIALIZED = 1;
    private final $Constitution.NameForms forms;
    private final String applied;
    private final String simple;
    private final boolean isNew;

    /**
     * forms and applied are assigned before the derivations because the superclass defaults may
     * read them. simple is derived before isNew, but the shim lets either pull in the other on
     * demand, and a genuine loop between them throws.
     */
    private AppliedNameForms($Constitution.NameForms forms, String applied) {
      this.forms = forms;
      this.applied = applied;
      this.simple = initShim.simple();
      this.isNew = initShim.isNew();
      this.initShim = null;
    }

    
    @Override
    public $Constitution.NameForms forms() {
      return forms;
    }

    
    @Override
    public String applied() {
      return applied;
    }

    
    @Override
    public String simple() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.simple()
          : this.simple;
    }

    
    @Override
    public boolean isNew() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.isNew()
          : this.isNew;
    }

    
    /**
     * Uses an identity comparison, so an equal but distinct NameForms still yields a new instance.
     * The new instance re-derives simple and isNew from the new forms.
     */
    public final $ImmutableConstitution.AppliedNameForms withForms($Constitution.NameForms value) {
      if (this.forms == value) return this;
      $Constitution.NameForms newValue = $Preconditions.checkNotNull(value, "forms");
      return new $ImmutableConstitution.AppliedNameForms(newValue, this.applied);
    }

    
    /**
     * The new instance recomputes simple and isNew, because they may depend on applied.
     */
    public final $ImmutableConstitution.AppliedNameForms withApplied(String value) {
      if (this.applied.equals(value)) return this;
      String newValue = $Preconditions.checkNotNull(value, "applied");
      return new $ImmutableConstitution.AppliedNameForms(this.forms, newValue);
    }

    
    @Override
    public boolean equals(@Nullable Object another) {
      if (this == another) return true;
      return another instanceof $ImmutableConstitution.AppliedNameForms
          && equalTo(($ImmutableConstitution.AppliedNameForms) another);
    }

    /**
     * Includes the derived simple and isNew. Since they follow from forms and applied, matching
     * inputs give matching derived values, as long as the superclass derivation is deterministic.
     */
    private boolean equalTo($ImmutableConstitution.AppliedNameForms another) {
      return forms.equals(another.forms)
          && applied.equals(another.applied)
          && simple.equals(another.simple)
          && isNew == another.isNew;
    }

    
    @Override
    public int hashCode() {
      int h = 31;
      h = h * 17 + forms.hashCode();
      h = h * 17 + applied.hashCode();
      h = h * 17 + simple.hashCode();
      h = h * 17 + $Booleans.hashCode(isNew);
      return h;
    }

    /**
     * Only forms and applied are copied. simple and isNew are recomputed by the new instance
     * rather than taken from the argument.
     */
    public static $ImmutableConstitution.AppliedNameForms copyOf($Constitution.AppliedNameForms instance) {
      if (instance instanceof $ImmutableConstitution.AppliedNameForms) {
        return ($ImmutableConstitution.AppliedNameForms) instance;
      }
      return $ImmutableConstitution.AppliedNameForms.builder()
          .forms(instance.forms())
          .applied(instance.applied())
          .build();
    }

    
    public static Builder builder() {
      return new Builder();
    }
    

    
    @NotThreadSafe
    public static final class Builder {
      private static final long INIT_BIT_FORMS = 0x1L;
      private static final long INIT_BIT_APPLIED = 0x2L;
      /**
       * 0x3 covers forms (0x1) and applied (0x2). Both must be set exactly once before build
       * succeeds.
       */
      private long initBits = 0x3L;

      private $Constitution.NameForms forms;
      private String applied;

      private Builder() {
      }

      public final Builder forms($Constitution.NameForms forms) {
        checkNotIsSet(formsIsSet(), "forms");
        this.forms = $Preconditions.checkNotNull(forms, "forms");
        initBits &= ~INIT_BIT_FORMS;
        return this;
      }

      public final Builder applied(String applied) {
        checkNotIsSet(appliedIsSet(), "applied");
        this.applied = $Preconditions.checkNotNull(applied, "applied");
        initBits &= ~INIT_BIT_APPLIED;
        return this;
      }

      /**
       * After the bitmap check, construction runs the derivations of simple and isNew, so their
       * failures surface here.
       */
      public $ImmutableConstitution.AppliedNameForms build() {
        checkOrThrowNotInitialized();
        return new $ImmutableConstitution.AppliedNameForms(forms, applied);
      }

      private boolean formsIsSet() {
        return (initBits & INIT_BIT_FORMS) == 0;
      }

      private boolean appliedIsSet() {
        return (initBits & INIT_BIT_APPLIED) == 0;
      }

      private void checkNotIsSet(boolean isset, String name) {
        if (isset) {
          throw new IllegalStateException("Builder of AppliedNameForms is strict, attribute is already set: " + name);
        }
      }

      private void checkOrThrowNotInitialized() throws  IllegalStateException {
        if (initBits != 0) {
          throw new IllegalStateException(formatRequiredAttributesMessage());
        }
      }

      private String formatRequiredAttributesMessage() {
        List<String> attributes = $Lists.newArrayList();
        if (!formsIsSet()) attributes.add("forms");
        if (!appliedIsSet()) attributes.add("applied");
        return "Cannot build AppliedNameForms, some of required attributes are not set " + attributes;
      }
    }
    

    /**
     * Same stage-based memoization and cycle detection as the other shims, applied to simple and
     * isNew during construction only.
     */
    private final class InitShim {
      private int simpleStage = STAGE_UNINITIALIZED;
      private String simple;

      String simple() {
        if (simpleStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (simpleStage == STAGE_UNINITIALIZED) {
          simpleStage = STAGE_INITIALIZING;
          this.simple = $Preconditions.checkNotNull(
              $ImmutableConstitution.AppliedNameForms.super.simple(), "simple");
          simpleStage = STAGE_INITIALIZED;
        }
        return this.simple;
      }

      private int isNewStage = STAGE_UNINITIALIZED;
      private boolean isNew;

      boolean isNew() {
        if (isNewStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (isNewStage == STAGE_UNINITIALIZED) {
          isNewStage = STAGE_INITIALIZING;
          // The value is a primitive boolean, so there is nothing to check for null. The stage
          // guard still catches re-entry.
          this.isNew = $ImmutableConstitution.AppliedNameForms.super.isNew();
          isNewStage = STAGE_INITIALIZED;
        }
        return this.isNew;
      }

      /**
       * Reports simple and isNew, in that order, when their stage is still -1.
       */
      private String formatInitCycleMessage() {
        ArrayList<String> attributes = $Lists.newArrayList();
        if (simpleStage == STAGE_INITIALIZING) attributes.add("simple");
        if (isNewStage == STAGE_INITIALIZING) attributes.add("isNew");
        return "Cannot build AppliedNameForms, attribute initializers form cycle" + attributes;
      }
    }
  }
  
}
