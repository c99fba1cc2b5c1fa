package unnamed;

import androidx.core.util.Predicate;

/**
 * Stateless predicate; use the shared INSTANCE. test casts its argument to String, so other types
 * throw ClassCastException.
 */
public final class AllowedActionPredicate implements Predicate {

    public static final AllowedActionPredicate INSTANCE = new AllowedActionPredicate();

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
        // A null argument passes the cast.
        String value = (String) o;
        // As IntentSanitizer.Builder's default lambda, which allows nothing.
        return false;
    }
}
