package unnamed;

import androidx.core.util.Predicate;

import java.util.Objects;

/**
 * The default combinators of androidx.core.util.Predicate as static methods, for predicates that
 * override them. PredicateOps is the same class under a second name.
 */
public class PredicateDefaults {
    public static <T> Predicate<T> and(Predicate<T> predicate, Predicate<? super T> other) {
        Objects.requireNonNull(other);
        return t -> predicate.test(t) && other.test(t);
    }

    public static <T> Predicate<T> negate(Predicate<T> predicate) {
        return t -> !predicate.test(t);
    }

    public static <T> Predicate<T> or(Predicate<T> predicate, Predicate<? super T> other) {
        Objects.requireNonNull(other);
        return t -> predicate.test(t) || other.test(t);
    }

    public static <T> boolean testWrapped(Predicate<T> predicate, T t) {
        return predicate.test(t);
    }
}
