package com.qualato.audiorecorder.app.audio.records;

/**
 * A row of a records list, with what the record's information screen shows.
 */
public class RecordItem {
    public final int id;
    public final String name;
    public final String path;
    public final long duration;
    public final long created;
    public final String format;
    public final long size;
    public final int sampleRate;
    public final int channelCount;
    public final int bitrate;

    public RecordItem(int id, String name, String path, long duration, long created, String format,
                      long size, int sampleRate, int channelCount, int bitrate) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.created = created;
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

    public long getCreated() {
        return created;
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
