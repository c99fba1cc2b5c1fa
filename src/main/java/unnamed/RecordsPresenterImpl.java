package unnamed;

import com.qualato.audiorecorder.app.audio.RecordInfo;
import com.qualato.audiorecorder.data.FileRepository;
import com.qualato.audiorecorder.data.Prefs;
import com.qualato.audiorecorder.data.database.LocalRepository;

import java.util.List;

/** SKELETON: the main-screen issue fills it. */
public class RecordsPresenterImpl implements RecordsPresenter {
    public RecordsPresenterImpl(LocalRepository localRepository, FileRepository fileRepository, ServiceState recordsWorker,
                                ServiceState trashWorker, EncoderFactory encoderFactory, AudioSessionState recordingUseCase,
                                Prefs prefs) {
    }

    @Override public void attachView(RecordView view) {}
    @Override public void detachView() {}
    @Override public void clear() {}
    @Override public void refreshList() {}
    @Override public void saveRecord(long recordId, String version, String path) {}
    @Override public void startPlayback() {}
    @Override public void pausePlayback() {}
    @Override public void stopPlayback() {}
    @Override public void setPlaybackPosition(int progress) {}
    @Override public long getCurrentPosition() { return 0; }
    @Override public void stopRecording() {}
    @Override public void resumeRecording() {}
    @Override public void renameRecord(long id, String version) {}
    @Override public String getRecordName() { return null; }
    @Override public void setRecordId(long id) {}
    @Override public void pauseRecording() {}
    @Override public void shareRecord() {}
    @Override public void deleteRecords(List<Long> position) {}
    @Override public void selectItem(int position) {}
    @Override public void setSortMode(int sortMode) {}
    @Override public String getTitle() { return null; }
    @Override public void showBookmarks() {}
    @Override public void removeFromBookmarks(int position) {}
    @Override public String getFileName() { return null; }
    @Override public void showEmptyState() {}
    @Override public void showLoading() {}
    @Override public void loadRecord(long recordId, ResultCallback cb) {}
    @Override public void showRecordInfo(RecordInfo recordInfo) {}
    @Override public void closeScreen() {}
}
