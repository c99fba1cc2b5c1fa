package unnamed

import android.webkit.MimeTypeMap
import java.io.File

/**
 * The outcome of saving one file to Downloads.
 */
interface DownloadCallback {
    fun isCancelled(): Boolean
    fun onProgress(percent: Int)
    fun onSuccess(message: String)
    fun onCanceled()
    fun onError(message: String)
}

/**
 * The outcome of DownloadSaver.saveAll: one progress for all files and one summary text.
 */
interface BatchCallback {
    fun isCancelled(): Boolean
    fun fileStarted(name: String)
    fun onProgress(percent: Int)
    fun onSuccess(message: String)
    fun onCanceled()
    fun onError(message: String)
}

/**
 * The MIME type of the file's extension, or audio/<extension> when the platform knows none.
 */
val File.mimeType: String
    get() = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase())
        ?: "audio/$extension"
