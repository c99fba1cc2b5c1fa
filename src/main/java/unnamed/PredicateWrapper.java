package unnamed;

import androidx.core.util.Predicate;

/**
 * Delegates test to the wrapped predicate. The combinators wrap this object, not
 * the inner predicate.
 */
public final class PredicateWrapper implements Predicate {
    public final Predicate predicate;

    public PredicateWrapper(Predicate predicate) {
        this.predicate = predicate;
    }

    @Override
    public Predicate and(Predicate predicate) {
        return Predicate.super.and(predicate);
    }

    @Override
    public Predicate negate() {
        return Predicate.super.negate();
    }

    @Override
    public Predicate or(Predicate predicate) {
        return Predicate.super.or(predicate);
    }

    @Override
    public final boolean test(Object o) {
        return predicate.test(o);
    }
}
