/*
 * Raw sources and sinks come from a socket or an InputStream, and bufferSource or bufferSink wrap
 * them. Once a stream is wrapped, reads and writes should go through the buffered wrapper, since
 * it may hold bytes the raw stream no longer has.
 */
package unnamed;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * Static entry points that forward to okio's Okio. No state is held here; each call
 * returns a new wrapper.
 */
public final class OkioKt {

    /**
     * Delegates to Okio's check for the AssertionError that Android can raise from getsockname.
     */
    public static final boolean isSocketError(AssertionError e) {
        return Okio.isAndroidGetsocknameError(e);
    }

    public static final BufferedSink bufferSink(Sink sink) {
        return Okio.buffer(sink);
    }

    public static final Sink socketSink(Socket socket) throws IOException {
        return Okio.sink(socket);
    }

    public static final BufferedSource bufferSource(Source source) {
        return Okio.buffer(source);
    }

    public static final Source inputStreamSource(InputStream inputStream) {
        return Okio.source(inputStream);
    }

    public static final Source socketSource(Socket socket) throws IOException {
        return Okio.source(socket);
    }
}
