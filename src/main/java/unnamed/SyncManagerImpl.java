package unnamed;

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
                items.add(new RecordItem(r.id, r.name, r.path, r.duration, r.created, r.format,
                        r.size, r.sampleRate, r.channelCount, r.bitrate));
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
        trashWorker.postRunnable(() -> {
            try {
                localRepository.emptyTrash();
                AppUtils.postOnMainThread(() -> {
                    if (view != null) {
                        view.onRecordsCleared();
                    }
                });
            } catch (AppException e) {
                showError(e);
            }
        });
    }

    /**
     * The repository finds the file from the record's row, so path is not needed here.
     */
    @Override
    public void restoreRecord(int id, String path) {
        trashWorker.postRunnable(() -> {
            try {
                localRepository.restoreFromTrash(id);
                AppUtils.postOnMainThread(() -> {
                    if (view != null) {
                        view.onRecordRemoved(id);
                    }
                });
            } catch (AppException e) {
                showError(e);
            }
        });
    }

    @Override
    public void deleteRecord(int id) {
        trashWorker.postRunnable(() -> {
            try {
                localRepository.removeFromTrash(id);
                AppUtils.postOnMainThread(() -> {
                    if (view != null) {
                        view.onRecordDeleted(id);
                    }
                });
            } catch (AppException e) {
                showError(e);
            }
        });
    }

    @Override
    public void playRecord(RecordInfo record) {
        if (view != null) {
            view.openRecordInfo(record);
        }
    }

    public void showError(AppException e) {
        AppUtils.postOnMainThread(() -> {
            if (view != null) {
                view.showMessage(ErrorMessages.getMessageResId(e));
            }
        });
    }
}
