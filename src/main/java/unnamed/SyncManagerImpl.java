package unnamed;

import com.qualato.audiorecorder.app.audio.RecordInfo;
import com.qualato.audiorecorder.data.FileRepository;
import com.qualato.audiorecorder.data.database.LocalRepository;

/** SKELETON: the trash issue fills it. */
public class SyncManagerImpl implements SyncManager {
    public SyncManagerImpl(ServiceState recordsWorker, ServiceState trashWorker, FileRepository fileRepository, LocalRepository localRepository) {
    }

    @Override public void attachView(RecordTrashView view) {}
    @Override public void detachView() {}
    @Override public void clear() {}
    @Override public void clearTrash() {}
    @Override public void restoreRecord(int id, String path) {}
    @Override public void deleteRecord(int id) {}
    @Override public void playRecord(RecordInfo record) {}
}
