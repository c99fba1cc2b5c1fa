package com.qualato.audiorecorder.data.database;

import com.qualato.audiorecorder.app.util.exception.AppException;

import java.util.List;

/**
 * The saved records and the trash.
 */
public interface LocalRepository {

    int ORDER_BY_DATE = 0;
    int ORDER_BY_NAME = 1;
    int ORDER_BY_DURATION = 2;

    /**
     * The records in the order the settings hold (ORDER_BY_*).
     */
    List<Record> getAllRecords();

    /**
     * Stores a new record; the result carries its id.
     */
    Record insertRecord(Record record) throws AppException;

    /**
     * Renames the record and its file.
     */
    Record renameRecord(int id, String newName) throws AppException;

    /**
     * Moves the record to the trash; its file stays where it is.
     */
    void deleteRecord(int id) throws AppException;

    List<Record> getTrashRecords();

    /**
     * Puts the record back among the records, under its id.
     */
    Record restoreFromTrash(int id) throws AppException;

    /**
     * Deletes the trashed record and its file forever.
     */
    void removeFromTrash(int id) throws AppException;

    void emptyTrash() throws AppException;
}
