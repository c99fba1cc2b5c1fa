package unnamed

import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RealConnection
import okio.Sink
import okio.Source

/**
 * Encodes HTTP requests and decodes HTTP responses.
 */
interface RequestCodec {

    /** Returns the connection used by this codec. */
    fun getConnection(): RealConnection?

    /** Returns a sink where the request body can be streamed. */
    fun createRequestBody(request: Request, contentLength: Long): Sink?

    /** Writes the request headers. */
    fun writeRequestHeaders(request: Request)

    /** Flushes the request. */
    fun flushRequest()

    /** Finishes the request. */
    fun finishRequest()

    /** Reads the response headers. */
    fun readResponseHeaders(expectContinue: Boolean): Response.Builder?

    /** Returns a stream that reads the response body.  */
    fun openResponseBody(response: Response): Source

    /** Returns the content length reported by the response. */
    fun reportedContentLength(response: Response): Long

    /** Cancels this stream. */
    fun cancel()
}
