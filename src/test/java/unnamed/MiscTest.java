/*
 * Groups small checks of utility wrappers. It covers Okio sinks and sources over a loopback socket
 * and a byte stream, and the socket-error classifier. It also covers 64-bit hashing, power-of-two
 * rounding, service loading and lifecycle lookup. The last test checks a success check that builds
 * its error lazily, only on failure.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LifecycleRegistryOwner;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.or;

import kotlin.jvm.functions.Function0;
import okio.BufferedSink;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class MiscTest {

    @Test
    public void okioBytesComeBack() throws Exception {
        // Port 0 takes any free loopback port with a backlog of one; the client connects before
        // accept, so accept returns at once.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket client = new Socket(server.getInetAddress(), server.getLocalPort());
             Socket peer = server.accept()) {
            BufferedSink sink = OkioKt.bufferSink(OkioKt.socketSink(client));
            // flush pushes the buffered bytes to the socket; without it the reader would wait for
            // a line that never arrives.
            sink.writeUtf8("hello\n").flush();
            // readUtf8LineStrict needs the trailing newline and returns the line without it.
            assertEquals("hello", OkioKt.bufferSource(OkioKt.socketSource(peer)).readUtf8LineStrict());
        }
        byte[] bytes = "bytes".getBytes(StandardCharsets.UTF_8);
        assertEquals("bytes", OkioKt.bufferSource(OkioKt.inputStreamSource(new ByteArrayInputStream(bytes))).readUtf8());

        // Only an AssertionError with that message and an IOException cause counts; each false
        // case drops one of the two.
        assertTrue(OkioKt.isSocketError(new AssertionError("getsockname failed", new IOException())));
        assertFalse(OkioKt.isSocketError(new AssertionError("getsockname failed")));
        assertFalse(OkioKt.isSocketError(new AssertionError("other", new IOException())));
    }

    @Test
    public void hashAndMath() {
        // These keys share their low 32 bits and differ only above them, and must hash alike.
        assertEquals(HashUtils.hash64(0x12345678L), HashUtils.hash64(0xABCD000012345678L));
        Set<Long> hashes = new HashSet<>();
        // All 0x20000 (131072) consecutive keys from 0 must give distinct hashes.
        for (long k = 0; k < 0x20000; k++) {
            assertTrue(hashes.add(HashUtils.hash64(k)));
        }
        for (long k : new long[] {0, 1, -1, Long.MIN_VALUE, 0x123456789ABCDEFL}) {
            // For each of these inputs, including 0, -1 and Long.MIN_VALUE, fmix64's result has
            // its upper 32 bits clear.
            assertEquals(0, HashUtils.fmix64(k) >>> 32);
        }
        // nextPowerOfTwo rounds up to the smallest power of two not below its input; 0 gives 1,
        // and exact powers such as 8 are kept.
        assertEquals(1, MathUtils.nextPowerOfTwo(0));
        assertEquals(1, MathUtils.nextPowerOfTwo(1));
        assertEquals(8, MathUtils.nextPowerOfTwo(5));
        assertEquals(8, MathUtils.nextPowerOfTwo(8));
        // (1 << 29) + 1 = 536870913 rounds up to 1073741824.
        assertEquals(1 << 30, MathUtils.nextPowerOfTwo((1 << 29) + 1));
    }

    @Test
    public void serviceLoaderYieldsOneDefaultProvider() {
        Iterator<ServiceProvider> providers = ServiceLoaderHelper.loadProviders();
        // Exactly one provider is found, and it is a DefaultProvider.
        assertTrue(providers.next() instanceof DefaultProvider);
        assertFalse(providers.hasNext());
    }

    @Test
    public void lifecycleUtilsReturnsTheOwnersRegistry() {
        LifecycleRegistryOwner owner = new LifecycleRegistryOwner() {
            // createUnsafe builds a registry without the main-thread check.
            final LifecycleRegistry registry = LifecycleRegistry.createUnsafe(this);

            @Override
            public LifecycleRegistry getLifecycle() {
                return registry;
            }
        };
        assertSame(owner.getLifecycle(), LifecycleUtils.getLifecycle(owner));
    }

    @Test
    public void ironSourceErrorIsBuiltAndThrownOnlyOnFailure() {
        AtomicInteger built = new AtomicInteger();
        Function0<IronSourceError> lazyError = () -> {
            built.incrementAndGet();
            return new IronSourceError();
        };
        // On success the error supplier is never called; on failure it runs once and assertThrows
        // expects type or.
        IronSourceErrorKt.requireSuccess(null, true, lazyError);
        assertEquals(0, built.get());
        assertThrows(or.class, () -> IronSourceErrorKt.requireSuccess(null, false, lazyError));
        assertEquals(1, built.get());
    }
}
