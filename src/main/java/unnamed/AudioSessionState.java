package unnamed;

import com.qualato.audiorecorder.data.Prefs;
import com.qualato.audiorecorder.data.database.LocalRepository;

/** SKELETON: the recording issue fills it. The recording use case. */
public class AudioSessionState {
    public AudioSessionState(RecordingEncoder encoder, LocalRepository localRepository, ServiceState recordsWorker, Prefs prefs) {
    }
}
