/*
 * Plays the selected record with one MediaPlayer on the main thread. A null player means stopped.
 * startPlayback creates and prepares a player only when none exists, so after pausePlayback the
 * same player resumes where it was. stopPlayback, completion and setRecord all release the player,
 * so the next start begins from the top. The attached view hears onPlaybackStart, onPlaybackStop
 * and onSeek.
 */
package unnamed;

import android.media.MediaPlayer;

import com.qualato.audiorecorder.app.util.exception.AppException;
import com.qualato.audiorecorder.data.FileRepository;
import com.qualato.audiorecorder.data.Prefs;
import com.qualato.audiorecorder.data.database.LocalRepository;
import com.qualato.audiorecorder.data.database.Record;

import java.io.IOException;

/**
 * Plays the record's file with a MediaPlayer, on the main thread.
 */
public class PlaybackPresenterImpl implements PlaybackPresenter {

    public RecordPlayerView view;
    public Record record;
    public MediaPlayer player;

    /**
     * Playback needs none of the container's arguments.
     */
    public PlaybackPresenterImpl(LocalRepository localRepository, FileRepository fileRepository, ServiceState trashWorker,
                                 ServiceState recordsWorker, Prefs prefs, NotificationHelper notificationHelper,
                                 AudioSessionState recordingUseCase) {
    }

    @Override
    public void attachView(RecordPlayerView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void clear() {
        // Stopping before detaching lets the view still hear onPlaybackStop.
        stopPlayback();
        detachView();
    }

    @Override
    public void setRecord(int index, Record record) {
        // Switching records always releases the old player first, so a new player is built for the
        // new path.
        stopPlayback();
        this.record = record;
        if (view != null) {
            view.setIndex(index);
        }
    }

    @Override
    public Record getRecord() {
        return record;
    }

    @Override
    public void startPlayback() throws AppException {
        if (record == null) {
            return;
        }
        if (player == null) {
            player = new MediaPlayer();
            try {
                player.setDataSource(record.path);
                // Synchronous prepare, so it blocks the calling thread until the file is ready.
                player.prepare();
            } catch (IOException e) {
                // A failed open frees the player and leaves the field null, so a later start tries
                // again from scratch.
                player.release();
                player = null;
                throw new AppException(AppException.PLAYER_ERROR, e);
            }
            // On completion the player is released, so the view hears onPlaybackStop and the next
            // start plays from 0.
            player.setOnCompletionListener(mp -> stopPlayback());
            player.setOnSeekCompleteListener(mp -> {
                if (view != null) {
                    view.onSeek(mp.getCurrentPosition());
                }
            });
        }
        // Resumes a paused player, or starts a freshly prepared one from the top.
        player.start();
        if (view != null) {
            view.onPlaybackStart();
        }
    }

    @Override
    public void pausePlayback() {
        // Pausing a stopped or already-paused player does nothing.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void stopPlayback() {
        if (player != null) {
            // onPlaybackStop is sent only when a player existed, so a repeated stop does not
            // notify the view twice.
            player.release();
            player = null;
            if (view != null) {
                view.onPlaybackStop();
            }
        }
    }

    @Override
    public void seekTo(int position) {
        if (player != null) {
            // With no player the seek is dropped, since position lives only in the player.
            player.seekTo(position);
        }
    }

    @Override
    public long getCurrentPosition() {
        // Reports 0 while stopped.
        return player != null ? player.getCurrentPosition() : 0;
    }
}
