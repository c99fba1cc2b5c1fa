/*
 * Maps Record objects to rows of the table a subclass names, using the column constants of
 * SQLiteHelper. Inserts read the stored row back with getItem, and every read goes through query,
 * which builds one Record per cursor row.
 */
package com.qualato.audiorecorder.data.database;

import static com.qualato.audiorecorder.data.database.SQLiteHelper.*;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes Records in one table. Every value goes to SQLite as a parameter.
 */
public abstract class DataSource {

    public final SQLiteHelper dbHelper;
    public final String table;

    public DataSource(SQLiteHelper dbHelper, String table) {
        this.dbHelper = dbHelper;
        this.table = table;
    }

    /**
     * Called for each operation; SQLiteOpenHelper keeps the opened database, so repeated calls
     * reuse it.
     */
    public SQLiteDatabase db() {
        return dbHelper.getWritableDatabase();
    }

    /**
     * Stores the record under its own id, or under a new one when it has Record.NO_ID. Returns the
     * record as stored, or null on failure.
     */
    public Record insertItem(Record record) {
        ContentValues values = new ContentValues();
        // A record with NO_ID leaves the id column out, so SQLite assigns the next id. Any other
        // id is stored as it is, which lets a record keep its id when it moves between tables.
        if (record.id != Record.NO_ID) {
            values.put(COLUMN_ID, record.id);
        }
        values.put(COLUMN_NAME, record.name);
        values.put(COLUMN_DURATION, record.duration);
        values.put(COLUMN_CREATED, record.created);
        values.put(COLUMN_PATH, record.path);
        values.put(COLUMN_FORMAT, record.format);
        values.put(COLUMN_SIZE, record.size);
        values.put(COLUMN_SAMPLE_RATE, record.sampleRate);
        values.put(COLUMN_CHANNEL_COUNT, record.channelCount);
        values.put(COLUMN_BITRATE, record.bitrate);
        // insert returns -1 on failure, which becomes null. Otherwise the row is read back, so the
        // caller receives the record as stored, with its id.
        long id = db().insert(table, null, values);
        return id < 0 ? null : getItem((int) id);
    }

    public Record getItem(int id) {
        // The id is passed as a bound argument, not written into the SQL text.
        List<Record> list = query(COLUMN_ID + " = ?", new String[]{String.valueOf(id)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<Record> getAll(String orderBy) {
        return query(null, null, orderBy);
    }

    /**
     * Writes only the name and the path; all other columns keep their stored values. Returns false
     * when no row has that id.
     */
    public boolean updateItem(Record record) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, record.name);
        values.put(COLUMN_PATH, record.path);
        return db().update(table, values, COLUMN_ID + " = ?", new String[]{String.valueOf(record.id)}) > 0;
    }

    /**
     * Returns false when no row with that id existed.
     */
    public boolean deleteItem(int id) {
        return db().delete(table, COLUMN_ID + " = ?", new String[]{String.valueOf(id)}) > 0;
    }

    public List<Record> query(String selection, String[] args, String orderBy) {
        List<Record> list = new ArrayList<>();
        // A null selection reads every row, and a null orderBy leaves the order to SQLite. The
        // cursor is closed on every exit, and a missing column makes getColumnIndexOrThrow throw.
        try (Cursor c = db().query(table, null, selection, args, null, null, orderBy)) {
            while (c.moveToNext()) {
                list.add(new Record(
                        c.getInt(c.getColumnIndexOrThrow(COLUMN_ID)),
                        c.getString(c.getColumnIndexOrThrow(COLUMN_NAME)),
                        c.getLong(c.getColumnIndexOrThrow(COLUMN_DURATION)),
                        c.getLong(c.getColumnIndexOrThrow(COLUMN_CREATED)),
                        c.getString(c.getColumnIndexOrThrow(COLUMN_PATH)),
                        c.getString(c.getColumnIndexOrThrow(COLUMN_FORMAT)),
                        c.getLong(c.getColumnIndexOrThrow(COLUMN_SIZE)),
                        c.getInt(c.getColumnIndexOrThrow(COLUMN_SAMPLE_RATE)),
                        c.getInt(c.getColumnIndexOrThrow(COLUMN_CHANNEL_COUNT)),
                        c.getInt(c.getColumnIndexOrThrow(COLUMN_BITRATE))));
            }
        }
        return list;
    }
}
