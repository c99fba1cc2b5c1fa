package unnamed;

import com.qualato.audiorecorder.data.FileRepository;
import com.qualato.audiorecorder.data.Prefs;
import com.qualato.audiorecorder.data.database.LocalRepository;

/** SKELETON: the main-screen issue fills it. */
public class PlaybackPresenterImpl implements PlaybackPresenter {
    public PlaybackPresenterImpl(LocalRepository localRepository, FileRepository fileRepository, ServiceState trashWorker,
                                 ServiceState recordsWorker, Prefs prefs, NotificationHelper notificationHelper,
                                 AudioSessionState recordingUseCase) {
    }

    @Override
    public void clear() {
    }
}
