/*
 * Checks the URI predicates against one content URI, and their composition through the Predicate
 * default methods and, or and negate. It also checks PredicateWrapper, which answers test through
 * the predicate it wraps.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import androidx.core.util.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PredicatesTest {
    private static final String AUTHORITY = "com.example.files";

    @Test
    public void uriPredicatesTestTheAuthority() {
        // The URI's authority is the same string the accepting predicates are built with.
        Uri uri = Uri.parse("content://" + AUTHORITY + "/a.txt");
        assertTrue(new ContentUriPredicate(AUTHORITY).test(uri));
        assertTrue(new FileUriPredicate(AUTHORITY).test(uri));
        assertFalse(new PackageUriPredicate("other").test(uri));
        assertFalse(new SchemeUriPredicate("content").test(uri));

        // and needs both sides, so one rejecting predicate makes it false; or needs only one.
        assertTrue(new ContentUriPredicate(AUTHORITY).and(new FileUriPredicate(AUTHORITY)).test(uri));
        assertFalse(new ContentUriPredicate(AUTHORITY).and(new PackageUriPredicate("other")).test(uri));
        assertTrue(new SchemeUriPredicate("other").or(new PackageUriPredicate(AUTHORITY)).test(uri));
        assertTrue(new PackageUriPredicate("other").negate().test(uri));
    }

    @Test
    public void wrapperTestsThroughTheWrappedPredicate() {
        Predicate<Object> isA = "a"::equals;
        PredicateWrapper wrapper = new PredicateWrapper(isA);
        assertTrue(wrapper.test("a"));
        assertFalse(wrapper.test("b"));
        assertTrue(wrapper.negate().test("b"));
        assertTrue(wrapper.and(wrapper).test("a"));
        // AllowedActionPredicate.INSTANCE rejects "a", so and with it fails, while or with the
        // wrapper passes.
        assertFalse(wrapper.and(AllowedActionPredicate.INSTANCE).test("a"));
        assertTrue(AllowedActionPredicate.INSTANCE.or(wrapper).test("a"));
        // or rejects a null argument while composing, before any test runs.
        assertThrows(NullPointerException.class, () -> wrapper.or(null));
    }
}
