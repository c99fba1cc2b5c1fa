package unnamed

import java.io.File
import java.io.IOException

object FileUtils {

    interface Listener {
        fun isCancelled(): Boolean
        fun onSuccess(message: String)
        fun onProgress(progress: Int)
        fun onCanceled()
        fun onError(message: String)
    }

    /**
     * A file in [dir] named [name] that does not exist yet: "a.mp3", then "a (1).mp3", "a (2).mp3".
     * Null when [dir] is missing and cannot be made.
     */
    @JvmStatic
    fun uniqueFile(dir: File?, name: String): File? {
        if (dir == null || !(dir.isDirectory || dir.mkdirs())) return null
        val base = name.substringBeforeLast('.')
        val ext = if (name.contains('.')) "." + name.substringAfterLast('.') else ""
        var file = File(dir, name)
        var n = 1
        while (file.exists()) {
            file = File(dir, "$base (${n++})$ext")
        }
        return file
    }

    /**
     * Copies [source] to [dest] with progress in percent. A cancel or a failure removes [dest].
     */
    @JvmStatic
    fun copy(source: File, dest: File, listener: Listener) {
        try {
            val total = source.length()
            var written = 0L
            source.inputStream().use { input ->
                dest.outputStream().use { output ->
                    val buffer = ByteArray(10240)
                    while (true) {
                        if (listener.isCancelled()) break
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        written += read
                        listener.onProgress(if (total > 0) (written * 100 / total).toInt() else 100)
                    }
                }
            }
            if (written < total) {
                dest.delete()
                listener.onCanceled()
            } else {
                listener.onSuccess(dest.absolutePath)
            }
        } catch (e: IOException) {
            Logger.logError(e)
            dest.delete()
            listener.onError(e.message ?: dest.name)
        }
    }
}
