/*
 * Opens records.db and creates two tables of identical layout from one CREATE TABLE builder, so a
 * row can move between records and trash without conversion. A single instance, built from the
 * application context, is shared by both data sources.
 */
package com.qualato.audiorecorder.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the records table and the trash table share one schema.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "records.db";
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_RECORDS = "records";
    public static final String TABLE_TRASH = "trash";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DURATION = "duration";
    public static final String COLUMN_CREATED = "created";
    public static final String COLUMN_PATH = "path";
    public static final String COLUMN_FORMAT = "format";
    public static final String COLUMN_SIZE = "size";
    public static final String COLUMN_SAMPLE_RATE = "sample_rate";
    public static final String COLUMN_CHANNEL_COUNT = "channel_count";
    public static final String COLUMN_BITRATE = "bitrate";

    public static volatile SQLiteHelper instance;

    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static SQLiteHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SQLiteHelper.class) {
                if (instance == null) {
                    // The application context is kept so that the singleton does not hold on to an
                    // activity that was passed in.
                    instance = new SQLiteHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Name, duration, created and path are NOT NULL, so an insert missing any of them fails, while
     * the audio details may be null. AUTOINCREMENT keeps SQLite from reusing the id of a deleted
     * row within the same table.
     */
    public static String createTable(String table) {
        return "CREATE TABLE " + table + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_NAME + " TEXT NOT NULL, "
                + COLUMN_DURATION + " INTEGER NOT NULL, "
                + COLUMN_CREATED + " INTEGER NOT NULL, "
                + COLUMN_PATH + " TEXT NOT NULL, "
                + COLUMN_FORMAT + " TEXT, "
                + COLUMN_SIZE + " INTEGER, "
                + COLUMN_SAMPLE_RATE + " INTEGER, "
                + COLUMN_CHANNEL_COUNT + " INTEGER, "
                + COLUMN_BITRATE + " INTEGER)";
    }

    /**
     * Runs only when the database file is first created, and makes both tables together.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTable(TABLE_RECORDS));
        db.execSQL(createTable(TABLE_TRASH));
    }

    /**
     * Leaves the tables as they are, so raising DATABASE_VERSION changes no schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
