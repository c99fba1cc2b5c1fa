/*
 * Checks two helpers. LongRange has inclusive bounds, equality and an empty form. invokeSafely
 * returns an invocation's result, or, if the invocation throws, a WrappedException carrying the
 * invocation's name and the thrown error.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

public class KotlinTest {

    @Test
    public void longRange() {
        LongRange range = new LongRange(1, 5);
        // Both ends are inclusive: 1 and 5 are in range, 0 and 6 are not.
        assertTrue(range.contains(1L) && range.contains(5L));
        assertFalse(range.contains(0L) || range.contains(6L));
        assertEquals("1..5", range.toString());
        assertEquals(new LongRange(1, 5), range);
        assertEquals(new LongRange(1, 5).hashCode(), range.hashCode());
        assertNotEquals(new LongRange(1, 4), range);

        // A start above the end gives an empty range equal to the shared EMPTY, whose hash code is
        // -1.
        LongRange empty = new LongRange(5, 2);
        assertTrue(empty.isEmpty());
        assertEquals(LongRange.Companion.getEMPTY(), empty);
        assertEquals(-1, empty.hashCode());
    }

    @Test
    public void invokeSafelyWrapsAFailureNamedAfterTheInvocation() {
        Task done = new Task("done");
        // The result comes back as the same instance and isFailure reports false for it.
        Task ok = MainDispatchersKt.invokeSafely(invocation("ok", null, done), Collections.emptyList());
        assertSame(done, ok);
        assertFalse(MainDispatchersKt.isFailure(ok));

        IllegalStateException failure = new IllegalStateException();
        // The exception escapes invoke but is caught, so the call returns a failure instead of
        // throwing.
        Task failed = MainDispatchersKt.invokeSafely(invocation("load", failure, null), Collections.emptyList());
        assertTrue(MainDispatchersKt.isFailure(failed));
        assertEquals("load", ((WrappedException) failed).getMsg());
        assertSame(failure, ((WrappedException) failed).getError());
    }

    /**
     * Builds an invocation that throws failure when it is non-null and otherwise returns result;
     * the args list is ignored.
     */
    private static Invocation invocation(String name, RuntimeException failure, Task result) {
        return new Invocation() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public Task invoke(List<? extends Invocation> args) {
                if (failure != null) {
                    throw failure;
                }
                return result;
            }
        };
    }
}
