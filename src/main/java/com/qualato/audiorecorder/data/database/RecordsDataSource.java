/*
 * Binds the shared DataSource logic to the records table, with one instance per process.
 */
package com.qualato.audiorecorder.data.database;

import android.content.Context;

/**
 * The records table: the recordings that the main screen lists.
 */
public class RecordsDataSource extends DataSource {

    public static volatile RecordsDataSource instance;

    public RecordsDataSource(SQLiteHelper dbHelper) {
        super(dbHelper, SQLiteHelper.TABLE_RECORDS);
    }

    /**
     * Built once under the class lock; the helper it wraps is the app-wide SQLiteHelper singleton.
     */
    public static RecordsDataSource getInstance(Context context) {
        if (instance == null) {
            synchronized (RecordsDataSource.class) {
                if (instance == null) {
                    instance = new RecordsDataSource(SQLiteHelper.getInstance(context));
                }
            }
        }
        return instance;
    }
}
