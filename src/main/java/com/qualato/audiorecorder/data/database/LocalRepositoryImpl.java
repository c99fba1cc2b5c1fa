/*
 * Stores recordings in the records table and moves them to and from the trash table, keeping the
 * files on disk in step through FileRepository. Deleting moves only the row into trash. Restoring
 * moves it back after checking that its file still exists. Removing from trash deletes the row and
 * then the file. The list order is read from Prefs on each call, and every failure surfaces as an
 * AppException whose type tells the caller which step failed.
 */
package com.qualato.audiorecorder.data.database;

import com.qualato.audiorecorder.app.util.exception.AppException;
import com.qualato.audiorecorder.data.FileRepository;
import com.qualato.audiorecorder.data.Prefs;

import java.io.File;
import java.util.List;

/**
 * Records and trash over their two tables. A record keeps its id in and out of the trash, so its
 * bookmarks (recmark<id>.data) stay with it.
 */
public class LocalRepositoryImpl implements LocalRepository {

    public static volatile LocalRepositoryImpl instance;

    public final RecordsDataSource records;
    public final TrashDataSource trash;
    public final FileRepository fileRepository;
    public final Prefs prefs;

    public LocalRepositoryImpl(RecordsDataSource records, TrashDataSource trash, FileRepository fileRepository, Prefs prefs) {
        this.records = records;
        this.trash = trash;
        this.fileRepository = fileRepository;
        this.prefs = prefs;
    }

    /**
     * Double-checked locking on the volatile field builds one shared instance; arguments passed
     * after the first call are ignored.
     */
    public static LocalRepositoryImpl getInstance(RecordsDataSource records, TrashDataSource trash, FileRepository fileRepository, Prefs prefs) {
        if (instance == null) {
            synchronized (LocalRepositoryImpl.class) {
                if (instance == null) {
                    instance = new LocalRepositoryImpl(records, trash, fileRepository, prefs);
                }
            }
        }
        return instance;
    }

    @Override
    public List<Record> getAllRecords() {
        // Name order ignores case, so "b" sorts after "A"; duration order puts the longest first;
        // any other setting lists newest first, with the higher id first when two rows share a
        // created time.
        switch (prefs.getRecordsOrder()) {
            case ORDER_BY_NAME:
                return records.getAll(SQLiteHelper.COLUMN_NAME + " COLLATE NOCASE ASC");
            case ORDER_BY_DURATION:
                return records.getAll(SQLiteHelper.COLUMN_DURATION + " DESC");
            default:
                return records.getAll(SQLiteHelper.COLUMN_CREATED + " DESC, " + SQLiteHelper.COLUMN_ID + " DESC");
        }
    }

    @Override
    public Record insertRecord(Record record) throws AppException {
        Record stored = records.insertItem(record);
        if (stored == null) {
            throw new AppException(AppException.DATABASE_ERROR);
        }
        return stored;
    }

    @Override
    public Record renameRecord(int id, String newName) throws AppException {
        Record record = records.getItem(id);
        if (record == null) {
            throw new AppException(AppException.CANT_PROCESS_RECORD);
        }
        // The file is renamed first and a new Record is built from the returned path, since
        // Record's fields are final and cannot be changed in place.
        File renamed = fileRepository.renameFile(record.path, newName);
        if (renamed == null) {
            throw new AppException(AppException.CANT_PROCESS_RECORD);
        }
        Record updated = new Record(record.id, newName, record.duration, record.created, renamed.getAbsolutePath(),
                record.format, record.size, record.sampleRate, record.channelCount, record.bitrate);
        if (!records.updateItem(updated)) {
            throw new AppException(AppException.DATABASE_ERROR);
        }
        return updated;
    }

    @Override
    public void deleteRecord(int id) throws AppException {
        // Only the row moves; the audio file stays where it is until removeFromTrash deletes it.
        move(records, trash, id, AppException.CANT_PROCESS_RECORD);
    }

    @Override
    public List<Record> getTrashRecords() {
        return trash.getAll(SQLiteHelper.COLUMN_CREATED + " DESC, " + SQLiteHelper.COLUMN_ID + " DESC");
    }

    @Override
    public Record restoreFromTrash(int id) throws AppException {
        Record record = trash.getItem(id);
        // A missing row skips this check and reaches move, which then throws CANT_RESTORE.
        if (record != null && !new File(record.path).exists()) {
            throw new AppException(AppException.FILE_NOT_FOUND);
        }
        return move(trash, records, id, AppException.CANT_RESTORE);
    }

    @Override
    public void removeFromTrash(int id) throws AppException {
        Record record = trash.getItem(id);
        // The row is deleted before the file, so a failed file delete reports CANT_PROCESS_RECORD
        // after the row has been removed.
        if (record == null || !trash.deleteItem(id)) {
            throw new AppException(AppException.DATABASE_ERROR);
        }
        // A file that is already gone leaves nothing to delete.
        if (new File(record.path).exists() && !fileRepository.deleteRecordFile(record.path)) {
            throw new AppException(AppException.CANT_PROCESS_RECORD);
        }
    }

    @Override
    public void emptyTrash() throws AppException {
        // Rows are removed one by one; the first failure throws and leaves the rest in the trash,
        // while those already removed stay removed.
        for (Record record : trash.getAll(null)) {
            removeFromTrash(record.id);
        }
    }

    /**
     * Moves a row from one table to the other under the same id; failType when it is missing.
     */
    public Record move(DataSource from, DataSource to, int id, int failType) throws AppException {
        Record record = from.getItem(id);
        if (record == null) {
            throw new AppException(failType);
        }
        // Inserting into the target before deleting from the source means a failed insert leaves
        // the row where it was.
        Record moved = to.insertItem(record);
        if (moved == null || !from.deleteItem(id)) {
            throw new AppException(AppException.DATABASE_ERROR);
        }
        return moved;
    }
}
