package unnamed;

import androidx.core.util.Consumer;

import com.qualato.audiorecorder.app.audio.RecordInfo;
import com.qualato.audiorecorder.app.audio.records.RecordItem;
import com.qualato.audiorecorder.app.util.exception.AppException;
import com.qualato.audiorecorder.data.FileRepository;
import com.qualato.audiorecorder.data.database.LocalRepository;
import com.qualato.audiorecorder.data.database.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the trash work on the trash worker, one task at a time, so a restore and a clear never
 * overlap; results reach the view on the main thread, while one is attached.
 */
public class SyncManagerImpl implements SyncManager {

    public final ServiceState trashWorker;
    public final LocalRepository localRepository;
    public RecordTrashView view;

    public SyncManagerImpl(ServiceState recordsWorker, ServiceState trashWorker, FileRepository fileRepository, LocalRepository localRepository) {
        this.trashWorker = trashWorker;
        this.localRepository = localRepository;
    }

    /**
     * Loads the trash afresh on every attach.
     */
    @Override
    public void attachView(RecordTrashView view) {
        this.view = view;
        trashWorker.postRunnable(() -> {
            List<RecordItem> items = new ArrayList<>();
            for (Record r : localRepository.getTrashRecords()) {
                items.add(new RecordItem(r));
            }
            AppUtils.postOnMainThread(() -> {
                if (this.view != null) {
                    this.view.onRecordsLoaded(items);
                    if (items.isEmpty()) {
                        this.view.showEmptyState();
                    } else {
                        this.view.showRecordList();
                    }
                }
            });
        });
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void clear() {
        detachView();
    }

    @Override
    public void clearTrash() {
        runOnTrashWorker(localRepository::emptyTrash, RecordTrashView::onRecordsCleared);
    }

    /**
     * The repository finds the file from the record's row, so path is not needed here.
     */
    @Override
    public void restoreRecord(int id, String path) {
        runOnTrashWorker(() -> localRepository.restoreFromTrash(id), v -> v.onRecordRemoved(id));
    }

    @Override
    public void deleteRecord(int id) {
        runOnTrashWorker(() -> localRepository.removeFromTrash(id), v -> v.onRecordDeleted(id));
    }

    @Override
    public void playRecord(RecordInfo record) {
        if (view != null) {
            view.openRecordInfo(record);
        }
    }

    public interface TrashTask {
        void run() throws AppException;
    }

    /**
     * Runs the task on the trash worker, then tells the view on the main thread: done, or the
     * message of the task's AppException.
     */
    public void runOnTrashWorker(TrashTask task, Consumer<RecordTrashView> done) {
        trashWorker.postRunnable(() -> {
            Consumer<RecordTrashView> result;
            try {
                task.run();
                result = done;
            } catch (AppException e) {
                result = v -> v.showMessage(ErrorMessages.getMessageResId(e));
            }
            Consumer<RecordTrashView> outcome = result;
            AppUtils.postOnMainThread(() -> {
                if (view != null) {
                    outcome.accept(view);
                }
            });
        });
    }
}
