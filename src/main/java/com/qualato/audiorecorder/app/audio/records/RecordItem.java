package com.qualato.audiorecorder.app.audio.records;

/**
 * A row of a records list.
 */
public class RecordItem {
    public final int id;
    public final String name;
    public final String path;
    public final long duration;

    public RecordItem(int id, String name, String path, long duration) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /**
     * Milliseconds.
     */
    public long getDuration() {
        return duration;
    }
}
