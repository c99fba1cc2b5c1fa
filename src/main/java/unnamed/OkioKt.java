package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * Static entry points that forward to JvmOkio and OkioBuffers. No state is held here; each call
 * returns a new wrapper.
 */
public final class OkioKt {

    public static final boolean isSocketError(AssertionError e) {
        return JvmOkio.isSocketError(e);
    }

    public static final BufferedSink bufferSink(Sink sink) {
        return OkioBuffers.buffer(sink);
    }

    /**
     * The socket variants pass on the IOException raised while reading the socket's streams.
     */
    public static final Sink socketSink(Socket socket) throws IOException {
        return JvmOkio.sink(socket);
    }

    public static final BufferedSource bufferSource(Source source) {
        return OkioBuffers.buffer(source);
    }

    public static final Source inputStreamSource(InputStream inputStream) {
        return JvmOkio.source(inputStream);
    }

    public static final Source socketSource(Socket socket) throws IOException {
        return JvmOkio.source(socket);
    }
}
