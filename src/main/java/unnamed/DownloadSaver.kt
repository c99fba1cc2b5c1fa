/*
 * Copies files into the shared Downloads folder and reports progress, cancellation and outcome
 * through callbacks. On Android Q and later each file gets a new MediaStore Downloads row, which a
 * stream copy fills and which is deleted again on cancel or failure; older releases copy into the
 * public Downloads directory through FileUtils. saveAll runs one of these per file and folds the
 * results into one batch progress value and one summary message.
 */
package unnamed

import android.annotation.TargetApi
import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileInputStream
import java.io.IOException

object DownloadSaver {

  /**
   * Every failure before the copy reports unable_to_save, except a name already in Downloads,
   * which reports file_exists_in_downloads and inserts nothing.
   */
  @JvmStatic
  @TargetApi(Build.VERSION_CODES.Q)
  fun saveToDownloads(context: Context, sourceFile: File, callback: DownloadCallback?) {
    val fileName = sourceFile.name
    if (sourceFile.exists()) {
      val mimeType = sourceFile.mimeType
      if (!existsInDownloads(context, fileName)) {
        context.contentResolver.apply {
          var values = ContentValues().apply {
            put(MediaStore.Downloads.DISPLAY_NAME, fileName)
            put(MediaStore.Downloads.MIME_TYPE, mimeType)
            put(MediaStore.Downloads.RELATIVE_PATH,
                Environment.DIRECTORY_DOWNLOADS)
          }

          var uri = insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
          if (uri != null) {
            try {
              openOutputStream(uri)?.also { outputStream ->
                FileInputStream(sourceFile).buffered().use { inputStream -> outputStream.use {
                  // Progress is measured against this starting size: for 25000 bytes and a
                  // 10240-byte buffer it reads 40, 81, then 100; a zero-length file skips the loop
                  // and goes straight to success.
                  val total = inputStream.available()
                  var written = 0
                  var canceled = false
                  var buffer = ByteArray(10240)
                  while (inputStream.available() > 0) {
                    // Cancellation is polled once per chunk, so it takes effect between chunks,
                    // never partway through a write.
                    canceled = callback?.isCancelled() ?: false
                    if (canceled) break

                    if (inputStream.available() < buffer.size) {
                      buffer = ByteArray(inputStream.available())
                    }

                    written += inputStream.read(buffer, 0, buffer.size)
                    outputStream.write(buffer)
                    callback?.onProgress((written * 100f / total).toInt())
                  }

                  outputStream
                      .let { it.flush(); it }
                      .let { it.close(); it }
                      .also { inputStream.close() }

                  // A canceled copy deletes its MediaStore row before onCanceled, so the
                  // half-written entry does not remain.
                  if (canceled) {
                    delete(uri, null, null)
                    callback?.onCanceled()
                  } else {
                    callback?.onSuccess(context.resources.getString(R.string.saved_to_downloads_folder, fileName))
                  }
                } }
              } ?: run {
                delete(uri, null, null)
                callback?.onError(context.resources.getString(R.string.unable_to_save, fileName))
              }
            } catch (e: IOException) {
              Logger.logError(e)
              // Removes the inserted row so a failed copy leaves no entry behind.
              delete(uri, null, null)
              callback?.onError(context.resources.getString(R.string.unable_to_save, fileName))
            }
          } else callback?.onError(context.resources.getString(R.string.unable_to_save, fileName))
        }
      } else callback?.onError(context.resources.getString(R.string.file_exists_in_downloads, fileName))
    } else callback?.onError(context.resources.getString(R.string.unable_to_save, fileName))
  }

  @JvmStatic
  fun saveLegacy(context: Context, sourceFile: File, callback: DownloadCallback?) {
    val fileName = sourceFile.name
    // Messages from FileUtils are replaced with this object's own strings naming the source file;
    // a null from uniqueFile reports unable_to_save without copying.
    FileUtils.uniqueFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName)
        ?.also { destFile ->
          FileUtils.copy(sourceFile, destFile,
              object : FileUtils.Listener {
                override fun isCancelled() = callback?.isCancelled() ?: false
                override fun onSuccess(message: String) {
                  callback?.onSuccess(context.resources.getString(R.string.saved_to_downloads_folder, fileName))
                }

                override fun onProgress(progress: Int) {
                  callback?.onProgress(progress)
                }

                override fun onCanceled() {
                  callback?.onCanceled()
                }

                override fun onError(message: String) {
                  callback?.onError(context.resources.getString(R.string.unable_to_save, fileName))
                }
              })
        }
        ?: run { callback?.onError(context.resources.getString(R.string.unable_to_save, fileName)) }
  }

  @JvmStatic
  fun saveAll(context: Context, files: List<File>, callback: BatchCallback?) {
    var success = 0
    var total = 0f
    var progress = 0
    var fail = 0
    files.forEach { total += it.length() }
    // Total becomes hundredths of the batch size, so fileLengthPercent * percent / total is this
    // file's share in batch percent; with files of 300 and 100 bytes total is 4, and 50% of the
    // first gives 3 * 50 / 4 = 37.
    total /= 100f
    files.forEach { f ->
      val fileLengthPercent = f.length() / 100f
      callback?.fileStarted(f.name)
      val downloadCallback = object : DownloadCallback {
        override fun isCancelled() = callback?.isCancelled() ?: false
        override fun onProgress(percent: Int) {
          callback?.onProgress(
              (progress + (fileLengthPercent * percent / total)).toInt())
        }

        // Each finished file adds its whole share to progress (75 for the 300-byte file above), so
        // the next file's progress starts from there.
        override fun onSuccess(message: String) {
          success++
          progress += ((fileLengthPercent * 100) / total).toInt()
          // The summary is sent only once every file has succeeded or failed; onCanceled touches
          // neither counter, so a canceled file never completes this check.
          if (success + fail == files.size) {
            when {
              // A single file keeps its own message, and a null result falls back to it too.
              files.size == 1 -> message
              success == files.size -> context.resources.getQuantityString(
                  R.plurals.download_all_saved_to_downloads, success, success)
              fail == files.size -> context.resources.getQuantityString(R.plurals.download_all_error, fail, fail)
              success > 0 && fail > 0 -> context.getString(R.string.download_all_partial_errot, success, fail)
              else -> null
            }?.let { text -> callback?.onSuccess(text) }
                ?: callback?.onSuccess(message)
          }
        }

        override fun onCanceled() {
          callback?.onCanceled()
        }

        override fun onError(message: String) {
          fail++
          if (success + fail == files.size) {
            // A mixed batch and an all-failed batch both report through onSuccess; only a one-file
            // batch reaches onError.
            when {
              files.size == 1 -> callback?.onError(message)
              success > 0 && fail > 0 -> callback?.onSuccess(
                  context.getString(R.string.download_all_partial_errot, success,
                      fail))
              fail == files.size -> callback?.onSuccess(
                  context.resources.getQuantityString(R.plurals.download_all_error, fail, fail))
            }
          }
        }
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) saveToDownloads(context, f, downloadCallback)
      else saveLegacy(context, f, downloadCallback)
    }
  }

  /**
   * Scans every display name the Downloads query returns and matches ignoring case, so "A.pdf"
   * blocks "a.pdf"; a null or empty cursor gives false.
   */
  @JvmStatic
  @TargetApi(Build.VERSION_CODES.Q)
  fun existsInDownloads(context: Context, name: String): Boolean {
    context.contentResolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
        arrayOf(MediaStore.Downloads.DISPLAY_NAME),
        null, null, null, null).use { cursor ->
      if (cursor != null && cursor.moveToFirst()) {
        do {
          if (name.equals(cursor.getString(0), true)) return true
        } while (cursor.moveToNext())
      }
      return false
    }
  }
}
