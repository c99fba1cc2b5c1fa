package com.qualato.audiorecorder.data.database;

/**
 * A bookmark in a record: its time in milliseconds and a note. Gson writes lists of them to
 * recmark<recid>.data.
 */
public class RecordMark {
    public int recid;
    public long time;
    public String note;

    public RecordMark(int recid, long time, String note) {
        this.recid = recid;
        this.time = time;
        this.note = note;
    }

    public int getRecid() {
        return recid;
    }

    public long getTime() {
        return time;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
