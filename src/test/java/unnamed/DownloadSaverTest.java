/*
 * Exercises DownloadSaver's two save paths by recording every callback in order and comparing the
 * whole sequence. The first path copies directly into the public Downloads directory. The second
 * saves a batch through the provider registered under authority "media". Source files are
 * zero-filled files written to the app cache directory.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static java.util.Arrays.asList;

import android.app.Application;
import android.os.Environment;

import com.qualato.audiorecorder.stubs.DownloadsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class DownloadSaverTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Implements both callback interfaces, so one list records single and batch events alike;
     * setting cancel makes isCancelled report true to every later save.
     */
    static class Log implements DownloadCallback, BatchCallback {
        final List<String> log = new ArrayList<>();
        boolean cancel;
        public boolean isCancelled() { return cancel; }
        public void fileStarted(String name) { log.add(name); }
        public void onProgress(int percent) { log.add("p" + percent); }
        public void onSuccess(String message) { log.add("ok " + message); }
        public void onCanceled() { log.add("canceled"); }
        public void onError(String message) { log.add("error " + message); }
    }

    /**
     * Writes size zero bytes to the named file in the cache directory, replacing any earlier
     * content.
     */
    File file(String name, int size) throws Exception {
        return Files.write(new File(app.getCacheDir(), name).toPath(), new byte[size]).toFile();
    }

    @Test
    public void saveLegacyCopiesIntoDownloadsUnderAFreeName() throws Exception {
        File a = file("a.mp3", 20480);
        Log cb = new Log();
        DownloadSaver.saveLegacy(app, a, cb);
        // The second copy finds a.mp3 taken and lands as "a (1).mp3", whose length the last
        // assertion checks.
        DownloadSaver.saveLegacy(app, a, cb);
        // A file that does not exist yields only an error entry, with no progress, and writes
        // nothing.
        DownloadSaver.saveLegacy(app, new File("none.mp3"), cb);
        cb.cancel = true;
        // With cancel set, the save logs only "canceled" and leaves no file, so the directory
        // still holds two entries.
        DownloadSaver.saveLegacy(app, a, cb);
        String ok = "ok a.mp3 saved to Downloads";
        assertEquals(asList("p50", "p100", ok, "p50", "p100", ok, "error Unable to save none.mp3", "canceled"), cb.log);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertEquals(2, dir.list().length);
        assertEquals(20480, new File(dir, "a (1).mp3").length());
    }

    @Test
    public void saveAllReportsOverallProgressAndOneSummary() throws Exception {
        Robolectric.setupContentProvider(DownloadsProvider.class, "media");
        File a = file("a.mp3", 300), b = file("b.mp3", 100), c = file("c.mp3", 100);
        Log cb = new Log();
        DownloadSaver.saveAll(app, asList(a, b), cb);
        // Progress is by bytes over the whole batch: a's 300 of 400 bytes gives 75. Each file's
        // name is logged before its progress.
        assertEquals(asList("a.mp3", "p75", "b.mp3", "p100", "ok 2 files saved to Downloads"), cb.log);
        cb.log.clear();
        // a was already listed by the provider after the first call and now fails, while c
        // succeeds. A failed file adds no progress, so c's 100 of 400 bytes gives 25.
        DownloadSaver.saveAll(app, asList(a, c), cb);
        // Both files fail here, and the summary still arrives through onSuccess.
        DownloadSaver.saveAll(app, asList(a, b), cb);
        // A one-file batch ends with the per-file message rather than a count.
        DownloadSaver.saveAll(app, asList(file("d.mp3", 10)), cb);
        assertEquals(asList("a.mp3", "c.mp3", "p25", "ok 1 saved, 1 failed",
                "a.mp3", "b.mp3", "ok 2 files could not be saved", "d.mp3", "p100", "ok d.mp3 saved to Downloads"), cb.log);
    }
}
