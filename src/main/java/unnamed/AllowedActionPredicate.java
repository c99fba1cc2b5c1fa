/*
 * A stateless predicate that refuses every action string. INSTANCE is the one shared object. The
 * and, negate and or overrides only call the interface defaults, so they combine this predicate
 * like any other.
 */
package unnamed;

import androidx.core.util.Predicate;

public final class AllowedActionPredicate implements Predicate {

    /**
     * Shared instance; the class keeps no state.
     */
    public static final AllowedActionPredicate INSTANCE = new AllowedActionPredicate();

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

    /**
     * Any non-String argument throws ClassCastException at the cast, so only Strings and null
     * reach the false result.
     */
    @Override
    public final boolean test(Object o) {
        // A null argument passes the cast.
        String value = (String) o;
        // As IntentSanitizer.Builder's default lambda, which allows nothing.
        return false;
    }
}
