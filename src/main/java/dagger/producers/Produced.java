/*
 * Represents the outcome of a producer as either a value or a failure, built only through the
 * static successful and failed methods. The private constructor leaves the two nested classes as
 * the only subclasses. Because of that, get() either returns the stored value, which may be null,
 * or throws ExecutionException wrapping the recorded throwable. Both variants implement equals and
 * hashCode over their contents, so outcomes compare by value.
 */
package dagger.producers;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.util.concurrent.ExecutionException;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;

@CheckReturnValue
public abstract class Produced<T> {
    public static <T> Produced<T> successful(@Nullable T value) {
        return new Successful<>(value);
    }

    public static <T> Produced<T> failed(Throwable throwable) {
        // A null throwable is rejected here with NullPointerException before any Failed is built.
        return new Failed<>(Preconditions.checkNotNull(throwable));
    }

    private Produced() {
    }

    public abstract T get() throws ExecutionException;

    private static final class Failed<T> extends Produced<T> {
        private final Throwable throwable;

        private Failed(Throwable throwable) {
            super();
            // The check is repeated so a Failed never holds null, which lets equals and hashCode
            // dereference the throwable without guards.
            this.throwable = Preconditions.checkNotNull(throwable);
        }

        @Override
        public T get() throws ExecutionException {
            throw new ExecutionException(throwable);
        }

        @Override
        public boolean equals(Object obj) {
            boolean result;
            // A Failed never equals a Successful, even one holding the same object, because the
            // instanceof test separates the two variants.
            if (obj == this) {
                result = true;
            } else if (obj instanceof Failed) {
                Produced.Failed<?> that = (Produced.Failed)obj;
                result = this.throwable.equals(that.throwable);
            } else {
                result = false;
            }
            return result;
        }

        @Override
        public int hashCode() {
            return this.throwable.hashCode();
        }
    }

    private static final class Successful<T> extends Produced<T> {
        @Nullable
        private final T value;

        private Successful(@Nullable T value) {
            super();
            this.value = value;
        }

        @Override
        public T get() {
            return this.value;
        }

        @Override
        public boolean equals(Object obj) {
            boolean result;
            if (obj == this) {
                result = true;
            } else if (obj instanceof Successful) {
                Produced.Successful<?> that = (Produced.Successful)obj;
                // Objects.equal treats two nulls as equal, which matches hashCode returning 0 for
                // a null value.
                result = Objects.equal(this.value, that.value);
            } else {
                result = false;
            }
            return result;
        }

        @Override
        public int hashCode() {
            return this.value == null ? 0 : this.value.hashCode();
        }
    }
}
