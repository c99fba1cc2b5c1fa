/*
 * Builds and caches the app's shared objects from one Context: workers, presenters, the audio and
 * sync managers, and the encoder factory. Getters for cached members create their object on first
 * call and keep it in a public field. getPrefs, getFileRepository, getLocalRepository and the
 * data-source getters instead forward to those types' getInstance calls on every call. Getters
 * call one another to meet constructor needs; getAudioManager, for example, pulls in prefs, both
 * repositories, the recording use case, four workers and the notification helper. Each release
 * method clears its cached object and nulls the field, so the next getter call builds a fresh one.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;

import com.qualato.audiorecorder.VoiceApp;
import com.qualato.audiorecorder.data.FileRepository;
import com.qualato.audiorecorder.data.FileRepositoryImpl;
import com.qualato.audiorecorder.data.Prefs;
import com.qualato.audiorecorder.data.PrefsImpl;
import com.qualato.audiorecorder.data.database.LocalRepository;
import com.qualato.audiorecorder.data.database.LocalRepositoryImpl;
import com.qualato.audiorecorder.data.database.RecordsDataSource;
import com.qualato.audiorecorder.data.database.TrashDataSource;

public class AppContainer {

    public final Context context;

    /**
     * Stays null until getEncoderFactory first runs, and is created only there.
     */
    public DefaultEncoderFactory encoderFactory = null;
    /**
     * These four are created by their getters and nulled by the matching release method. A getter
     * call after a release builds a new instance.
     */
    public AudioManager audioManager;
    public RecordsPresenter recordsPresenter;
    public PlaybackPresenter playbackPresenter;
    public SyncManager syncManager;
    /**
     * Each worker is created on its getter's first call, with a name from StringDecryptor.
     * disposeWorkers stops and releases the records, db, io and trash workers; uiWorker is not
     * among them.
     */
    public ServiceState trashWorker;
    public ServiceState recordsWorker;
    public ServiceState dbWorker;
    public ServiceState ioWorker;
    public ServiceState uiWorker;

    public AppContainer(Context context) {
        this.context = context;
    }

    /**
     * The query depends on API level. Display.getState exists only from KITKAT_WATCH (API 20), so
     * older devices fall back to PowerManager. If DisplayManager lists no display, the result is
     * false.
     */
    public static boolean isScreenOn(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            DisplayManager dm = (DisplayManager) context.getSystemService(StringDecryptor.decrypt(-260519410641506L));

            // Any non-private display that is on (or in an unknown state) counts as a lit screen
            for (Display display : dm.getDisplays()) {
                // STATE_UNKNOWN counts as on. A display with FLAG_PRIVATE among its flags is skipped.
                if ((display.getState() == Display.STATE_ON || display.getState() == Display.STATE_UNKNOWN)
                        && (display.getFlags() & Display.FLAG_PRIVATE) == 0) {
                    return true;
                }
            }
            return false;
        }
        return ((PowerManager) context.getSystemService(StringDecryptor.decrypt(-260622489856610L))).isScreenOn();
    }

    /**
     * The message is written at error level only while VoiceApp.isDebug is set; otherwise it is
     * dropped.
     */
    public static void logError(String msg) {
        if (VoiceApp.isDebug) {
            Log.e(StringDecryptor.decrypt(-260175813257826L), msg);
        }
    }

    /**
     * clear runs before the reference is dropped, so the manager can let go of its work. Calling
     * this again, or when nothing was built, does nothing.
     */
    public void releaseSyncManager() {
        if (syncManager != null) {
            syncManager.clear();
            syncManager = null;
        }
    }

    /**
     * Precondition: getRecordsWorker, getDbWorker, getIoWorker and getTrashWorker must each have
     * run first. A field that is still null throws NullPointerException here. Each worker is
     * stopped before it is released. The fields are not nulled, so getters keep returning the
     * released workers.
     */
    public void disposeWorkers() {
        recordsWorker.stop();
        recordsWorker.release();
        dbWorker.stop();
        dbWorker.release();
        ioWorker.stop();
        ioWorker.release();
        trashWorker.stop();
        trashWorker.release();
    }

    /**
     * Builds a new use case on every call, so each presenter and the audio manager get their own.
     * The encoder is chosen from the format setting as it stands at that moment.
     */
    public AudioSessionState getRecordingUseCase() {
        return UseCaseFactory.create(getRecordingEncoder(), getLocalRepository(), getRecordsWorker(), getPrefs());
    }

    /**
     * The field is checked once without a lock and again under a lock on EncoderFactory.class.
     * This way, concurrent first calls create only one DefaultEncoderFactory.
     */
    public EncoderFactory getEncoderFactory() {
        if (encoderFactory == null) {
            synchronized (EncoderFactory.class) {
                if (encoderFactory == null) {
                    encoderFactory = new DefaultEncoderFactory();
                }
            }
        }
        return encoderFactory;
    }

    public RecordingEncoder getRecordingEncoder() {
        // The setting must not be null, since equals is called on it.
        String format = getPrefs().getSettingRecordingFormat();

        // The stored format is compared with three names from StringDecryptor, and the first match
        // wins. Any other value falls through to PcmEncoder, the same encoder as the first branch.
        if (format.equals(StringDecryptor.decrypt(-260596720052834L))) {
            return PcmEncoder.getInstance();
        } else if (format.equals(StringDecryptor.decrypt(-260716979137122L))) {
            return AmrEncoder.getInstance();
        } else if (format.equals(StringDecryptor.decrypt(-260699799267938L))) {
            return AacEncoder.getInstance();
        }
        return PcmEncoder.getInstance();
    }

    public PrefsHelper getPrefsHelper() {
        return PrefsHelper.of(getPrefs());
    }

    public ServiceState getUiWorker() {
        if (uiWorker == null) {
            uiWorker = new ServiceState(StringDecryptor.decrypt(-260562360314466L));
        }
        return uiWorker;
    }

    public FileRepository getFileRepository() {
        return FileRepositoryImpl.getInstance(context, getPrefs());
    }

    public ServiceState getDbWorker() {
        if (dbWorker == null) {
            dbWorker = new ServiceState(StringDecryptor.decrypt(-260407741491810L));
        }
        return dbWorker;
    }

    public ServiceState getRecordsWorker() {
        if (recordsWorker == null) {
            recordsWorker = new ServiceState(StringDecryptor.decrypt(-260253122669154L));
        }
        return recordsWorker;
    }

    public LocalRepository getLocalRepository() {
        return LocalRepositoryImpl.getInstance(
                getRecordsDataSource(),
                getTrashDataSource(),
                getFileRepository(),
                getPrefs());
    }

    /**
     * Built once, with every dependency fetched through its getter. This creates any worker not
     * yet made, and gives the manager its own recording use case.
     */
    public AudioManager getAudioManager() {
        if (audioManager == null) {
            audioManager = new AudioManagerImpl(
                    getPrefs(),
                    getFileRepository(),
                    getLocalRepository(),
                    getEncoderFactory(),
                    getRecordingUseCase(),
                    getTrashWorker(),
                    getRecordsWorker(),
                    getIoWorker(),
                    getDbWorker(),
                    getNotificationHelper());
        }
        return audioManager;
    }

    public Prefs getPrefs() {
        return PrefsImpl.getInstance(context);
    }

    public ServiceState getIoWorker() {
        if (ioWorker == null) {
            ioWorker = new ServiceState(StringDecryptor.decrypt(-260493640837730L));
        }
        return ioWorker;
    }

    public ServiceState getTrashWorker() {
        if (trashWorker == null) {
            trashWorker = new ServiceState(StringDecryptor.decrypt(-260334727047778L));
        }
        return trashWorker;
    }

    public RecordsDataSource getRecordsDataSource() {
        return RecordsDataSource.getInstance(context);
    }

    /**
     * Built once from the same shared workers, repositories and prefs as the audio manager, plus a
     * use case of its own.
     */
    public RecordsPresenter getRecordsPresenter() {
        if (recordsPresenter == null) {
            recordsPresenter = new RecordsPresenterImpl(getLocalRepository(),
                    getFileRepository(),
                    getRecordsWorker(),
                    getTrashWorker(),
                    getEncoderFactory(),
                    getRecordingUseCase(),
                    getPrefs());
        }
        return recordsPresenter;
    }

    public NotificationHelper getNotificationHelper() {
        return NotificationHelper.getInstance(context);
    }

    /**
     * Shares the trash and records workers with the records presenter, so work from both screens
     * runs on the same workers.
     */
    public PlaybackPresenter getPlaybackPresenter() {
        if (playbackPresenter == null) {
            playbackPresenter = new PlaybackPresenterImpl(
                    getLocalRepository(),
                    getFileRepository(),
                    getTrashWorker(),
                    getRecordsWorker(),
                    getPrefs(),
                    getNotificationHelper(),
                    getRecordingUseCase());
        }
        return playbackPresenter;
    }

    public SharedPreferences getSharedPreferences() {
        return PrefsImpl.getSharedPreferencesInstance(context);
    }

    public TrashDataSource getTrashDataSource() {
        return TrashDataSource.getInstance(context);
    }

    /**
     * Gets the same records and trash workers as the presenters, so sync work queues alongside
     * theirs.
     */
    public SyncManager getSyncManager() {
        if (syncManager == null) {
            syncManager = new SyncManagerImpl(getRecordsWorker(),
                    getTrashWorker(),
                    getFileRepository(),
                    getLocalRepository());
        }
        return syncManager;
    }

    /**
     * clear runs before the field is nulled. Calling this when nothing was built does nothing.
     */
    public void releaseAudioManager() {
        if (audioManager != null) {
            audioManager.clear();
            audioManager = null;
        }
    }

    public void releaseRecordsPresenter() {
        if (recordsPresenter != null) {
            recordsPresenter.clear();
            recordsPresenter = null;
        }
    }

    public void releasePlaybackPresenter() {
        if (playbackPresenter != null) {
            playbackPresenter.clear();
            playbackPresenter = null;
        }
    }
}
