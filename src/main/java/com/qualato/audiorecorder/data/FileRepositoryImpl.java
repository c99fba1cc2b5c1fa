/*
 * Hands out new record files in a "records" folder inside the app's files directory, named
 * Record-1, Record-2 and so on. It also deletes and renames those files. A single shared instance
 * is created on the first getInstance call.
 */
package com.qualato.audiorecorder.data;

import android.content.Context;

import com.qualato.audiorecorder.app.util.exception.AppException;

import java.io.File;
import java.io.IOException;

/**
 * Record files are kept in the app's private "records" folder.
 */
public class FileRepositoryImpl implements FileRepository {

    public static final String RECORDS_DIR = "records";
    public static final String RECORD_FILE_PREFIX = "Record-";

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built object. The
     * first caller's context and prefs are kept; arguments passed to later calls are ignored.
     */
    public static volatile FileRepositoryImpl instance;

    public final File recordingDir;
    public final Prefs prefs;

    public FileRepositoryImpl(Context context, Prefs prefs) {
        this.recordingDir = new File(context.getFilesDir(), RECORDS_DIR);
        this.prefs = prefs;
    }

    public static FileRepositoryImpl getInstance(Context context, Prefs prefs) {
        if (instance == null) {
            synchronized (FileRepositoryImpl.class) {
                if (instance == null) {
                    instance = new FileRepositoryImpl(context, prefs);
                }
            }
        }
        return instance;
    }

    @Override
    public File provideRecordFile(String extension) throws AppException {
        // Creates the folder when it is missing, and fails with CANT_CREATE_FILE if that does not
        // work.
        if (!recordingDir.isDirectory() && !recordingDir.mkdirs()) {
            throw new AppException(AppException.CANT_CREATE_FILE);
        }
        try {
            // createNewFile returns false when the name is already taken, so the loop moves to the
            // next number. If Record-1.m4a and Record-2.m4a exist, the result is Record-3.m4a.
            for (int n = 1; ; n++) {
                File file = new File(recordingDir, RECORD_FILE_PREFIX + n + "." + extension);
                if (file.createNewFile()) {
                    return file;
                }
            }
        } catch (IOException e) {
            throw new AppException(AppException.CANT_CREATE_FILE, e);
        }
    }

    @Override
    public boolean deleteRecordFile(String path) {
        // A null path returns false without touching the disk.
        return path != null && new File(path).delete();
    }

    @Override
    public File renameFile(String path, String newName) {
        File file = new File(path);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Keeps everything from the last dot on. Renaming "Record-3.m4a" to "Talk" gives
        // "Talk.m4a"; a name with no dot gets no extension.
        File renamed = new File(file.getParentFile(), newName + (dot >= 0 ? name.substring(dot) : ""));
        // Returns null when the target name already exists or renameTo fails, so an existing file
        // is never overwritten.
        return !renamed.exists() && file.renameTo(renamed) ? renamed : null;
    }
}
