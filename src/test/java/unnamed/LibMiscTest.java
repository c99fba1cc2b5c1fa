package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LifecycleRegistryOwner;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.RewardedInterstitialAd;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.or;
import com.ironsource.t1;

import kotlin.jvm.functions.Function0;
import okio.BufferedSink;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

public class LibMiscTest {
    private static final Ad.LoadAdConfig CONFIG = new Ad.LoadAdConfig() {};
    private static final Ad.LoadConfigBuilder BID_BUILDER = new Ad.LoadConfigBuilder() {};

    @Test
    public void okioBytesComeBack() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket client = new Socket(server.getInetAddress(), server.getLocalPort());
             Socket peer = server.accept()) {
            BufferedSink sink = OkioKt.bufferSink(OkioKt.socketSink(client));
            sink.writeUtf8("hello\n").flush();
            assertEquals("hello", OkioKt.bufferSource(OkioKt.socketSource(peer)).readUtf8LineStrict());
        }
        byte[] bytes = "bytes".getBytes(StandardCharsets.UTF_8);
        assertEquals("bytes", OkioKt.bufferSource(OkioKt.inputStreamSource(new ByteArrayInputStream(bytes))).readUtf8());

        assertTrue(OkioKt.isSocketError(new AssertionError("getsockname failed", new IOException())));
        assertFalse(OkioKt.isSocketError(new AssertionError("getsockname failed")));
        assertFalse(OkioKt.isSocketError(new AssertionError("other", new IOException())));
    }

    @Test
    public void hashAndMath() {
        assertEquals(HashUtils.hash64(0x12345678L), HashUtils.hash64(0xABCD000012345678L));
        for (long k : new long[] {0, 1, -1, Long.MIN_VALUE, 0x123456789ABCDEFL}) {
            assertEquals(0, HashUtils.fmix64(k) >>> 32);
        }
        assertEquals(1, MathUtils.nextPowerOfTwo(0));
        assertEquals(1, MathUtils.nextPowerOfTwo(1));
        assertEquals(8, MathUtils.nextPowerOfTwo(5));
        assertEquals(8, MathUtils.nextPowerOfTwo(8));
        assertEquals(1 << 30, MathUtils.nextPowerOfTwo((1 << 29) + 1));
    }

    @Test
    public void serviceLoaderYieldsOneDefaultProvider() {
        Iterator<ServiceProvider> providers = ServiceLoaderHelper.loadProviders();
        assertTrue(providers.next() instanceof DefaultProvider);
        assertFalse(providers.hasNext());
    }

    @Test
    public void lifecycleUtilsReturnsTheOwnersRegistry() {
        LifecycleRegistryOwner owner = new LifecycleRegistryOwner() {
            final LifecycleRegistry registry = LifecycleRegistry.createUnsafe(this);

            @Override
            public LifecycleRegistry getLifecycle() {
                return registry;
            }
        };
        assertSame(owner.getLifecycle(), LifecycleUtils.getLifecycle(owner));
    }

    @Test
    public void adLoadHelpersForwardToTheBuilder() {
        InterstitialAd.InterstitialAdLoadConfigBuilder interstitial = new InterstitialAd.InterstitialAdLoadConfigBuilder() {
            public Ad.LoadAdConfig build_2() {
                return CONFIG;
            }

            public Ad.LoadConfigBuilder withBid_2(String bid) {
                return "bid".equals(bid) ? BID_BUILDER : null;
            }
        };
        assertSame(CONFIG, AdLoadHelper.buildConfig(interstitial));
        assertSame(BID_BUILDER, AdLoadHelper.withBid(interstitial, "bid"));

        RewardedInterstitialAd.RewardedInterstitialAdLoadConfigBuilder rewarded = new RewardedInterstitialAd.RewardedInterstitialAdLoadConfigBuilder() {
            public Ad.LoadAdConfig build_2() {
                return CONFIG;
            }

            public Ad.LoadConfigBuilder withBid_2(String bid) {
                return "bid".equals(bid) ? BID_BUILDER : null;
            }
        };
        assertSame(CONFIG, RewardedAdLoadHelper.buildConfig(rewarded));
        assertSame(BID_BUILDER, RewardedAdLoadHelper.withBid(rewarded, "bid"));
    }

    @Test
    public void ironSourceErrorIsBuiltAndThrownOnlyOnFailure() {
        AtomicInteger built = new AtomicInteger();
        Function0<IronSourceError> lazyError = () -> {
            built.incrementAndGet();
            return new IronSourceError();
        };
        IronSourceErrorKt.requireSuccess(null, true, lazyError);
        assertEquals(0, built.get());
        assertThrows(or.class, () -> IronSourceErrorKt.requireSuccess(null, false, lazyError));
        assertEquals(1, built.get());
    }

    @Test
    public void adUnitCallbackMustNotBeNull() {
        AdUnitCallbacks.setAdUnitCallback(null, new t1() {});
        NullPointerException e = assertThrows(NullPointerException.class, () -> AdUnitCallbacks.setAdUnitCallback(null, null));
        assertTrue(e.getMessage().contains("adUnitCallback"));
    }
}
