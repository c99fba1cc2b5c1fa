package com.qualato.audiorecorder.data;

import com.qualato.audiorecorder.app.util.exception.AppException;

import java.io.File;

/**
 * Where record files live.
 */
public interface FileRepository {

    /**
     * A new, empty file for the next recording, with the given extension.
     */
    File provideRecordFile(String extension) throws AppException;

    boolean deleteRecordFile(String path);

    /**
     * Renames the file at path to newName (its extension kept); null when that fails.
     */
    File renameFile(String path, String newName);
}
