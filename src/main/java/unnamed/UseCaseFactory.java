/*
 * Constructs an AudioSessionState from its four collaborators, passing them on in the same order
 * without checks.
 */
package unnamed;

import com.qualato.audiorecorder.data.Prefs;
import com.qualato.audiorecorder.data.database.LocalRepository;

/**
 * Builds the recording use case.
 */
public final class UseCaseFactory {
    public static AudioSessionState create(RecordingEncoder encoder, LocalRepository localRepository, ServiceState recordsWorker, Prefs prefs) {
        return new AudioSessionState(encoder, localRepository, recordsWorker, prefs);
    }
}
