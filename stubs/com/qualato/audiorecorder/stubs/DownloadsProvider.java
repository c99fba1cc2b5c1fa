package com.qualato.audiorecorder.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the system's MediaStore Downloads provider (authority "media") under Robolectric,
 * which has none. The tests and the app-start runner register it; the app's manifest does not.
 * It does what DownloadSaver asks of MediaStore.Downloads.EXTERNAL_CONTENT_URI: insert, a query of
 * DISPLAY_NAME, openFile and delete; each entry's bytes are a file in the cache dir.
 */
public class DownloadsProvider extends ContentProvider {

    public final Map<Long, String> names = new LinkedHashMap<>();
    public long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    public File file(Uri uri) {
        return new File(getContext().getCacheDir(), "download-" + ContentUris.parseId(uri));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = nextId++;
        names.put(id, values.getAsString(MediaStore.Downloads.DISPLAY_NAME));
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Downloads.DISPLAY_NAME});
        for (String name : names.values()) {
            cursor.addRow(new Object[]{name});
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        file(uri).delete();
        return names.remove(ContentUris.parseId(uri)) != null ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
