package unnamed;

import com.qualato.audiorecorder.data.FileRepository;
import com.qualato.audiorecorder.data.Prefs;
import com.qualato.audiorecorder.data.database.LocalRepository;

/** SKELETON: the recording issue fills it. */
public class AudioManagerImpl implements AudioManager {
    public AudioManagerImpl(Prefs prefs, FileRepository fileRepository, LocalRepository localRepository, EncoderFactory encoderFactory,
                            AudioSessionState recordingUseCase, ServiceState trashWorker, ServiceState recordsWorker,
                            ServiceState ioWorker, ServiceState dbWorker, NotificationHelper notificationHelper) {
    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public void clear() {
    }
}
