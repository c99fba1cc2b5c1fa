package unnamed;

import androidx.annotation.StringRes;

import com.qualato.audiorecorder.app.audio.RecordInfo;
import com.qualato.audiorecorder.app.audio.records.RecordItem;

import java.util.List;

/**
 * The trash screen as SyncManager sees it.
 */
public interface RecordTrashView extends RecordPlayerView {

    void onRecordsLoaded(List<RecordItem> list);

    void onRecordsCleared();

    /**
     * id is the deleted record's id.
     */
    void onRecordDeleted(int id);

    /**
     * id is the restored record's id.
     */
    void onRecordRemoved(int id);

    void showEmptyState();

    void showRecordList();

    void showMessage(@StringRes int message);

    void openRecordInfo(RecordInfo record);
}
