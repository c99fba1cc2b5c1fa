/*
 * Immutable value for one recording row, shared by the records and trash tables and built by the
 * recorder when a recording is saved.
 */
package com.qualato.audiorecorder.data.database;

/**
 * One saved recording: a row of the records or the trash table.
 */
public class Record {

    /**
     * Id for a record not yet stored; the recorder builds each new record with it before
     * insertRecord stores it.
     */
    public static final int NO_ID = -1;

    public final int id;
    public final String name;
    public final long duration;
    /**
     * Wall-clock milliseconds at save time, as the recorder sets it from System.currentTimeMillis.
     */
    public final long created;
    public final String path;
    public final String format;
    /**
     * Bytes of the audio file, which the recorder takes from File.length after the encoder is
     * closed.
     */
    public final long size;
    public final int sampleRate;
    public final int channelCount;
    public final int bitrate;

    public Record(int id, String name, long duration, long created, String path, String format,
                  long size, int sampleRate, int channelCount, int bitrate) {
        this.id = id;
        this.name = name;
        this.duration = duration;
        this.created = created;
        this.path = path;
        this.format = format;
        this.size = size;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitrate = bitrate;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Milliseconds.
     */
    public long getDuration() {
        return duration;
    }

    public long getCreated() {
        return created;
    }

    public String getPath() {
        return path;
    }

    public String getFormat() {
        return format;
    }

    public long getSize() {
        return size;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public int getBitrate() {
        return bitrate;
    }
}
