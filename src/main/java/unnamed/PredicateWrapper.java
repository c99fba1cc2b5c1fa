package unnamed;

import androidx.core.util.Predicate;

/**
 * Delegates test to the wrapped predicate via testWrapped. The combinators wrap this object, not
 * the inner predicate.
 */
public final class PredicateWrapper implements Predicate {
    public final Predicate predicate;

    public PredicateWrapper(Predicate predicate) {
        this.predicate = predicate;
    }

    @Override
    public Predicate and(Predicate predicate) {
        return PredicateDefaults.and(this, predicate);
    }

    @Override
    public Predicate negate() {
        return PredicateDefaults.negate(this);
    }

    @Override
    public Predicate or(Predicate predicate) {
        return PredicateDefaults.or(this, predicate);
    }

    @Override
    public final boolean test(Object o) {
        return PredicateDefaults.testWrapped(predicate, o);
    }
}
