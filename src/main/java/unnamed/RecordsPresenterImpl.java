/*
 * Connects the main screen to the records list, playback, recording and bookmarks. loadRecord
 * reads all records on recordsWorker, stores them on the main thread, and selects one through
 * selectItem, which hands it to the shared PlaybackPresenter. Most getters read from the playback
 * presenter. Recording commands go out as AudioRecordService intents, and the RecordingListener
 * callbacks update the view. Bookmarks are JSON lists in private files named by record id, read
 * and written on recordsWorker, except when a mark is removed from the open dialog. Results after
 * a thread hop reach the view only if one is still attached.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualato.audiorecorder.R;
import com.qualato.audiorecorder.VoiceApp;
import com.qualato.audiorecorder.activity.RecordInfoActivity;
import com.qualato.audiorecorder.app.audio.RecordInfo;
import com.qualato.audiorecorder.app.util.exception.AppException;
import com.qualato.audiorecorder.data.FileRepository;
import com.qualato.audiorecorder.data.Prefs;
import com.qualato.audiorecorder.data.database.LocalRepository;
import com.qualato.audiorecorder.data.database.Record;
import com.qualato.audiorecorder.data.database.RecordMark;
import com.qualato.audiorecorder.services.AudioRecordService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's presenter. The records list is the count and one selected record, which the
 * container's PlaybackPresenter holds and plays. Recording runs in AudioRecordService, which this
 * drives by intents and hears through the container's AudioManager. Repository work runs on the
 * workers; its results reach the view on the main thread, while one is attached.
 */
public class RecordsPresenterImpl implements RecordsPresenter, RecordingListener {

    public final LocalRepository localRepository;
    public final ServiceState recordsWorker;
    public final ServiceState trashWorker;
    public final Prefs prefs;
    public final PlaybackPresenter playback;
    public final Context context;
    /**
     * Null while detached. Every posted result checks it before touching the view.
     */
    public RecordView view;
    /**
     * Replaced as a whole by loadRecord. selectItem indexes into it, so positions refer to the
     * last load.
     */
    public List<Record> records = new ArrayList<>();
    /**
     * The adapter of the last bookmarks dialog. removeFromBookmarks needs showBookmarks to have
     * set it.
     */
    public BookmarkAdapter bookmarks;

    /**
     * fileRepository, encoderFactory and recordingUseCase are not needed: recording runs in
     * AudioRecordService.
     */
    public RecordsPresenterImpl(LocalRepository localRepository, FileRepository fileRepository, ServiceState recordsWorker,
                                ServiceState trashWorker, EncoderFactory encoderFactory, AudioSessionState recordingUseCase,
                                Prefs prefs) {
        this.localRepository = localRepository;
        this.recordsWorker = recordsWorker;
        this.trashWorker = trashWorker;
        this.prefs = prefs;
        this.context = VoiceApp.getInstance();
        // The playback presenter is taken from the container once, and every selection goes
        // through it.
        this.playback = VoiceApp.getInstance().getAppContainer().getPlaybackPresenter();
    }

    public AudioManager recorder() {
        // Looked up in the container on every call rather than kept in a field.
        return VoiceApp.getInstance().getAppContainer().getAudioManager();
    }

    @Override
    public void attachView(RecordView view) {
        this.view = view;
        playback.attachView(view);
        // The listener is added before the state check, so events that follow the sync below are
        // not missed.
        recorder().addRecordingListener(this);
        // A screen attached while a recording already runs, for example after recreation, is
        // brought back to the recording state.
        if (recorder().isRecording() || recorder().isPaused()) {
            view.onRecordStart();
            view.setRecordingPaused(recorder().isPaused());
        }
    }

    @Override
    public void detachView() {
        recorder().removeRecordingListener(this);
        playback.detachView();
        view = null;
    }

    @Override
    public void clear() {
        detachView();
    }

    /**
     * Loads the records again and keeps the selected one where it is still there.
     */
    @Override
    public void refreshList() {
        Record selected = playback.getRecord();
        // With no selection NO_ID is passed, so the first record gets selected. Both callbacks are
        // empty, so a vanished selection falls back to the first record without an error.
        loadRecord(selected != null ? selected.id : Record.NO_ID, new ResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Saves the record's file (at path) to Downloads under its own name.
     */
    @Override
    public void saveRecord(long recordId, String version, String path) {
        // Called directly, so a view must be attached. The result is shown from the callback on
        // the main thread.
        view.showProgress();
        DownloadCallback callback = new DownloadCallback() {
            @Override
            public boolean isCancelled() {
                // This save cannot be cancelled, and its progress is not shown.
                return false;
            }

            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onSuccess(String message) {
                AppUtils.postOnMainThread(() -> {
                    if (view != null) {
                        view.hideProgress();
                        view.showToast(message);
                    }
                });
            }

            @Override
            public void onCanceled() {
            }

            @Override
            public void onError(String message) {
                AppUtils.postOnMainThread(() -> {
                    if (view != null) {
                        view.hideProgress();
                        view.showMessage(message);
                    }
                });
            }
        };
        recordsWorker.postRunnable(() -> {
            // The save path is chosen by API level, and both paths report through the same
            // callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                DownloadSaver.saveToDownloads(context, new File(path), callback);
            } else {
                DownloadSaver.saveLegacy(context, new File(path), callback);
            }
        });
    }

    @Override
    public void startPlayback() {
        try {
            playback.startPlayback();
        } catch (AppException e) {
            // showError posts to the main thread and shows the error message.
            showError(e);
        }
    }

    @Override
    public void pausePlayback() {
        playback.pausePlayback();
    }

    @Override
    public void stopPlayback() {
        playback.stopPlayback();
    }

    @Override
    public void setPlaybackPosition(int progress) {
        playback.seekTo(progress);
    }

    @Override
    public long getCurrentPosition() {
        return playback.getCurrentPosition();
    }

    public void sendToRecorder(String action) {
        // The service receives the action through onStartCommand. State changes come back later
        // through the RecordingListener callbacks.
        context.startService(new Intent(context, AudioRecordService.class).setAction(action));
    }

    @Override
    public void stopRecording() {
        // Sends nothing when idle, so stopping never starts the service just to stop.
        if (recorder().isRecording() || recorder().isPaused()) {
            sendToRecorder(AudioRecordService.ACTION_STOP_RECORDING);
        }
    }

    /**
     * Goes on with a paused recording, or starts one when none runs.
     */
    @Override
    public void resumeRecording() {
        if (recorder().isPaused()) {
            sendToRecorder(AudioRecordService.ACTION_PAUSE_RECORDING);
        } else if (!recorder().isRecording()) {
            // Neither recording nor paused, so a new recording is started.
            sendToRecorder(AudioRecordService.ACTION_START_RECORDING);
        }
    }

    @Override
    public void renameRecord(long id, String version) {
        recordsWorker.postRunnable(() -> {
            try {
                // The id is narrowed to int for the repository. On success, the new name is shown
                // and the list is reloaded, keeping the selection.
                Record renamed = localRepository.renameRecord((int) id, version);
                AppUtils.postOnMainThread(() -> {
                    if (view != null) {
                        view.setName(renamed.name);
                        refreshList();
                    }
                });
            } catch (AppException e) {
                // Called on the worker thread, which is fine because showError posts to the main
                // thread.
                showError(e);
            }
        });
    }

    @Override
    public String getRecordName() {
        Record record = playback.getRecord();
        return record != null ? record.name : null;
    }

    /**
     * Selects the record with this id; an unknown id is shown as an error.
     */
    @Override
    public void setRecordId(long id) {
        loadRecord(id, new ResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
                // loadRecord only reports AppException (FILE_NOT_FOUND), so the cast holds.
                showError((AppException) e);
            }
        });
    }

    @Override
    public void pauseRecording() {
        // Only a recording that runs and is not already paused gets the pause action.
        if (recorder().isRecording() && !recorder().isPaused()) {
            sendToRecorder(AudioRecordService.ACTION_PAUSE_RECORDING);
        }
    }

    @Override
    public void shareRecord() {
        Record record = playback.getRecord();
        if (record != null) {
            view.shareFile(new File(record.path));
        }
    }

    /**
     * Moves the records to the trash.
     */
    @Override
    public void deleteRecords(List<Long> position) {
        trashWorker.postRunnable(() -> {
            try {
                // The ids are deleted one by one. The first failure ends the loop, so the
                // remaining ids stay, and the list is reloaded either way.
                for (long id : position) {
                    localRepository.deleteRecord((int) id);
                }
            } catch (AppException e) {
                showError(e);
            }
            AppUtils.postOnMainThread(() -> {
                if (view != null) {
                    refreshList();
                }
            });
        });
    }

    @Override
    public void selectItem(int position) {
        Record record = records.get(position);
        // setRecord stops the current playback and stores the record. The title and file name
        // below read it back from playback, so this must come first.
        playback.setRecord(position, record);
        view.setVisible(true);
        view.showTitle(getTitle());
        view.showFileName(getFileName());
        view.setSubtitle(TimeUtils.formatTime(record.duration));
        // The record's duration is narrowed to int for the view's seek range.
        view.setMaxDuration((int) record.duration);
    }

    /**
     * LocalRepository.ORDER_BY_*.
     */
    @Override
    public void setSortMode(int sortMode) {
        // The order is stored before the list is reloaded from the repository.
        prefs.setRecordsOrder(sortMode);
        refreshList();
    }

    /**
     * The screen's title is the selected record's name.
     */
    @Override
    public String getTitle() {
        return getRecordName();
    }

    /**
     * The selected record's marks in a dialog over the screen (the view is the screen's activity):
     * BookmarkAdapter saves a note's edit and a delete; a swipe removes a mark too.
     */
    @Override
    public void showBookmarks() {
        // The record is captured on the main thread, so a later change of selection does not
        // switch whose marks are read.
        Record record = playback.getRecord();
        if (record == null) {
            return;
        }
        recordsWorker.postRunnable(() -> {
            List<RecordMark> marks = readBookmarks(record.id);
            AppUtils.postOnMainThread(() -> {
                if (view == null) {
                    return;
                }
                if (marks.isEmpty()) {
                    view.showToast(context.getString(R.string.main_no_bookmarks));
                    return;
                }
                // The dialog needs an activity context, which is why the view is cast. This holds
                // only if the attached view is an activity.
                Context screen = (Context) view;
                RecyclerView list = new RecyclerView(screen);
                list.setLayoutManager(new LinearLayoutManager(screen));
                bookmarks = new BookmarkAdapter(marks, screen);
                list.setAdapter(bookmarks);
                // Swipes in either direction remove a mark. Drags are refused.
                new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.START | ItemTouchHelper.END) {
                    @Override
                    public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
                        return false;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
                        // The adapter position reflects earlier removals, so the correct mark is
                        // taken.
                        removeFromBookmarks(holder.getAdapterPosition());
                    }
                }).attachToRecyclerView(list);
                new AlertDialog.Builder(screen)
                        .setTitle(R.string.main_bookmarks)
                        .setView(list)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            });
        });
    }

    /**
     * Removes the mark at position of the shown list and saves the rest, as BookmarkAdapter does.
     */
    @Override
    public void removeFromBookmarks(int position) {
        // Runs on the calling thread, normally the main thread. The whole remaining list is
        // written over the file of the removed mark's record.
        RecordMark mark = bookmarks.marks.remove(position);
        writeBookmarks(mark.getRecid(), bookmarks.marks);
        bookmarks.notifyDataSetChanged();
    }

    @Override
    public void addBookmark() {
        Record record = playback.getRecord();
        if (record == null) {
            return;
        }
        // The position is read on the main thread, where the player lives, before the work moves
        // to the worker.
        long time = playback.getCurrentPosition();
        recordsWorker.postRunnable(() -> {
            List<RecordMark> marks = readBookmarks(record.id);
            // The new mark has an empty note and is added by reading the record's file, appending,
            // and writing the whole list back.
            marks.add(new RecordMark(record.id, time, ""));
            writeBookmarks(record.id, marks);
            AppUtils.postOnMainThread(() -> {
                if (view != null) {
                    view.showToast(context.getString(R.string.main_bookmark_added));
                }
            });
        });
    }

    /**
     * The record's marks as BookmarkAdapter keeps them in recmark<recid>.data; none when there is no file.
     */
    public List<RecordMark> readBookmarks(int recid) {
        List<RecordMark> marks = new ArrayList<>();
        // Files live in the app's private files dir, which is the same place openFileOutput
        // writes. A read failure is logged and yields the marks read so far, which is normally
        // none.
        File file = new File(context.getFilesDir(), "recmark" + recid + ".data");
        if (file.exists()) {
            try (Reader reader = new FileReader(file)) {
                marks.addAll(new Gson().fromJson(reader, new TypeToken<List<RecordMark>>() {}));
            } catch (IOException e) {
                Logger.logError(e);
            }
        }
        return marks;
    }

    public void writeBookmarks(int recid, List<RecordMark> marks) {
        // MODE_PRIVATE replaces the file, so the list passed in becomes the record's entire set of
        // marks.
        try (FileOutputStream out = context.openFileOutput("recmark" + recid + ".data", Context.MODE_PRIVATE)) {
            out.write(new Gson().toJson(marks).getBytes());
        } catch (IOException e) {
            Logger.logError(e);
        }
    }

    @Override
    public String getFileName() {
        Record record = playback.getRecord();
        return record != null ? new File(record.path).getName() : null;
    }

    @Override
    public void showEmptyState() {
        // Clearing the selection also stops playback, and getTitle then returns null.
        playback.setRecord(-1, null);
        view.setVisible(false);
        view.showTitle(getTitle());
    }

    @Override
    public void showLoading() {
        view.showProgress();
        view.setEnabled(false);
    }

    /**
     * Loads the records, shows their count and selects the record with recordId, else the first.
     */
    @Override
    public void loadRecord(long recordId, ResultCallback cb) {
        if (view != null) {
            // The loading state is only shown if a view is attached. The load itself runs either
            // way.
            showLoading();
        }
        recordsWorker.postRunnable(() -> {
            List<Record> loaded = localRepository.getAllRecords();
            AppUtils.postOnMainThread(() -> {
                // The list is stored even while detached, so a later selectItem indexes the fresh
                // list.
                records = loaded;
                int index = -1;
                for (int i = 0; i < loaded.size(); i++) {
                    if (loaded.get(i).id == recordId) {
                        index = i;
                        break;
                    }
                }
                if (view != null) {
                    view.hideProgress();
                    view.setEnabled(true);
                    view.showCount(loaded.size());
                    if (loaded.isEmpty()) {
                        showEmptyState();
                    } else {
                        // Example: if id 7 sits at index 2, index 2 is selected and onSuccess
                        // runs. If the id is missing, index 0 is selected and onError gets
                        // FILE_NOT_FOUND. An empty list shows the empty state and also reports
                        // FILE_NOT_FOUND.
                        selectItem(Math.max(index, 0));
                    }
                }
                // The callback runs whether or not a view is attached.
                if (index < 0) {
                    cb.onError(new AppException(AppException.FILE_NOT_FOUND));
                } else {
                    cb.onSuccess();
                }
            });
        });
    }

    @Override
    public void showRecordInfo(RecordInfo recordInfo) {
        // The context is the application context, and starting an activity from outside an
        // activity requires FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(RecordInfoActivity.createIntent(context, recordInfo).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * The screen is closed for good: playback stops, and both presenters are let go.
     */
    @Override
    public void closeScreen() {
        // The container drops both presenters, so the next screen gets new ones. This presenter
        // does not detach itself here.
        VoiceApp.getInstance().getAppContainer().releasePlaybackPresenter();
        VoiceApp.getInstance().getAppContainer().releaseRecordsPresenter();
    }

    public void showError(AppException e) {
        // Posting makes it callable from the worker threads. The message is resolved from the
        // exception's code.
        AppUtils.postOnMainThread(() -> {
            if (view != null) {
                view.showMessage(context.getString(ErrorMessages.getMessageResId(e)));
            }
        });
    }

    @Override
    public void onRecordingStarted(File file) {
        if (view != null) {
            view.onRecordStart();
            view.setFilePath(file.getAbsolutePath());
            view.setRecordingPaused(false);
            view.setStatus(context.getString(R.string.main_status_recording));
            // The screen is kept on while recording and turned back off in onRecordingStopped.
            view.setKeepScreenOn(true);
        }
    }

    @Override
    public void onRecordingPaused() {
        if (view != null) {
            view.setRecordingPaused(true);
            view.setStatus(context.getString(R.string.main_status_paused));
        }
    }

    @Override
    public void onRecordingResumed() {
        if (view != null) {
            view.setRecordingPaused(false);
            view.setStatus(context.getString(R.string.main_status_recording));
        }
    }

    @Override
    public void onRecordingProgress(long durationMillis, int amplitude) {
        if (view != null) {
            // The duration is narrowed to int milliseconds for the view.
            view.showDuration((int) durationMillis);
            view.showAmplitude(amplitude);
        }
    }

    /**
     * The new record is selected.
     */
    @Override
    public void onRecordingStopped(Record record) {
        if (view != null) {
            view.onRecordStop();
            view.resetView();
            view.setKeepScreenOn(false);
            // setRecordId reloads the list and selects the new record. This happens only while a
            // view is attached, so a record finished while detached is picked up by the next load.
            setRecordId(record.id);
        }
    }

    @Override
    public void onError(AppException e) {
        showError(e);
    }
}
