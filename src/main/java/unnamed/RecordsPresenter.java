/*
 * Contract the records screen drives through a RecordView. It loads and sorts the record list,
 * controls playback and recording of the current record, and edits records by renaming, sharing,
 * deleting and bookmarking. loadRecord reports its outcome through a ResultCallback rather than a
 * return value. AppContainer builds one RecordsPresenterImpl for it and releases it through
 * releaseRecordsPresenter.
 */
package unnamed;

import com.qualato.audiorecorder.app.audio.RecordInfo;

import java.util.List;

public interface RecordsPresenter extends RecordPresenter<RecordView> {
    void refreshList();
    void saveRecord(long recordId, String version, String path);

    void startPlayback();
    void pausePlayback();

    void stopPlayback();

    void setPlaybackPosition(int progress);

    long getCurrentPosition();

    void stopRecording();
    void resumeRecording();


    void renameRecord(long id, String version);
    String getRecordName();
    void setRecordId(long id);

    void pauseRecording();

    void shareRecord();

    void deleteRecords(List<Long> position);

    void selectItem(int position);

    void setSortMode(int sortMode);


    String getTitle();

    void showBookmarks();

    void removeFromBookmarks(int position);

    /**
     * Marks the selected record at the playback position, with no note yet.
     */
    void addBookmark();

    String getFileName();

    void showEmptyState();

    void showLoading();

    void loadRecord(long recordId, ResultCallback cb);

    void showRecordInfo(RecordInfo recordInfo);

    void closeScreen();
}
