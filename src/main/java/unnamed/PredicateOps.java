package unnamed;

/**
 * The combinators of PredicateDefaults under the name the Uri predicates call.
 */
public final class PredicateOps extends PredicateDefaults {
}
