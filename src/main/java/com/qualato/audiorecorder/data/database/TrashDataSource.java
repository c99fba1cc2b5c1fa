package com.qualato.audiorecorder.data.database;

import android.content.Context;

/**
 * The trash table: records moved to the trash keep their id here until restored or deleted.
 */
public class TrashDataSource extends DataSource {

    public static volatile TrashDataSource instance;

    public TrashDataSource(SQLiteHelper dbHelper) {
        super(dbHelper, SQLiteHelper.TABLE_TRASH);
    }

    public static TrashDataSource getInstance(Context context) {
        if (instance == null) {
            synchronized (TrashDataSource.class) {
                if (instance == null) {
                    instance = new TrashDataSource(SQLiteHelper.getInstance(context));
                }
            }
        }
        return instance;
    }
}
