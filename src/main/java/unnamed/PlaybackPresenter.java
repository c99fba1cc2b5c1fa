package unnamed;

import com.qualato.audiorecorder.app.util.exception.AppException;
import com.qualato.audiorecorder.data.database.Record;

/**
 * The player of the main screen's selected record. Its view hears onPlaybackStart /
 * onPlaybackStop when playback starts and ends, onSeek when a seek is done and setIndex when the
 * player takes a record.
 */
public interface PlaybackPresenter extends RecordPresenter<RecordPlayerView> {

    /**
     * Takes record, at index of the records list (null and -1: none); playback of the last one stops.
     */
    void setRecord(int index, Record record);

    Record getRecord();

    /**
     * Starts the record from the top, or goes on from where it was paused.
     */
    void startPlayback() throws AppException;

    void pausePlayback();

    void stopPlayback();

    /**
     * Milliseconds; only while a playback is started or paused.
     */
    void seekTo(int position);

    long getCurrentPosition();
}
