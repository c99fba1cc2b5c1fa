package unnamed;

import android.net.Uri;

import androidx.core.util.Predicate;

/**
 * Uri predicate that tests the Uri's authority against the stored value. The combinators are
 * Predicate's own.
 */
public final class ContentUriPredicate implements Predicate<Uri> {
    public final String allowedValue;
    public ContentUriPredicate(String allowedValue) {
        this.allowedValue = allowedValue;
    }

    @Override
    public boolean test(Uri uri) {
        // As IntentSanitizer.Builder's lambda for an allowed authority does.
        return allowedValue.equals(uri.getAuthority());
    }

    @Override
    public Predicate<Uri> and(Predicate<? super Uri> other) {
        return Predicate.super.and(other);
    }

    @Override
    public Predicate<Uri> negate() {
        return Predicate.super.negate();
    }

    @Override
    public Predicate<Uri> or(Predicate<? super Uri> other) {
        return Predicate.super.or(other);
    }
}
