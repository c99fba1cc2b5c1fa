package com.qualato.audiorecorder.app.audio.records;

import com.qualato.audiorecorder.data.database.Record;

/**
 * A row of a records list: the record, with its name as the row's title.
 */
public class RecordItem extends Record {

    public RecordItem(Record r) {
        super(r.id, r.name, r.duration, r.created, r.path, r.format, r.size, r.sampleRate, r.channelCount, r.bitrate);
    }

    public String getTitle() {
        return name;
    }
}
