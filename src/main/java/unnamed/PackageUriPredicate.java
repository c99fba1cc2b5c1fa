package unnamed;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

/**
 * Uri predicate that passes the stored value and the Uri to IntentSanitizer.Builder.k. The
 * combinators delegate to PredicateOps.
 */
public final class PackageUriPredicate implements Predicate<Uri> {
    public final String allowedValue;
    public PackageUriPredicate(String allowedValue) {
        this.allowedValue = allowedValue;
    }

    @Override
    public boolean test(Uri uri) {
        return IntentSanitizer.Builder.k(allowedValue, uri);
    }

    @Override
    public Predicate<Uri> and(Predicate<? super Uri> other) {
        // The raw cast drops the wildcard so PredicateOps accepts the argument.
        return PredicateOps.and(this, (Predicate) other);
    }

    @Override
    public Predicate<Uri> negate() {
        return PredicateOps.negate(this);
    }

    @Override
    public Predicate<Uri> or(Predicate<? super Uri> other) {
        return PredicateOps.or(this, (Predicate) other);
    }
}
