/*
 * Lists the trash screen's actions that a presenter bound to RecordTrashView offers on top of
 * RecordPresenter.
 */
package unnamed;

import com.qualato.audiorecorder.app.audio.RecordInfo;

/** The trash screen's presenter. */
public interface SyncManager extends RecordPresenter<RecordTrashView> {
    void clearTrash();

    void restoreRecord(int id, String path);

    void deleteRecord(int id);

    void playRecord(RecordInfo record);
}
