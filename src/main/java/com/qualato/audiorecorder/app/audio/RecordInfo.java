/*
 * Holds one recording's metadata plus a mutable selection flag, and implements Parcelable so it
 * can be passed between components. The metadata covers name, format, path, duration, date, size,
 * channel count, sample rate, bit rate and an encryption flag. writeToParcel packs the fields into
 * four typed arrays, and the Parcel constructor unpacks them in the same order and with the same
 * array lengths.
 */
package com.qualato.audiorecorder.app.audio;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class RecordInfo implements Parcelable {
    public final String path;
    public final String name;
    public final String format;
    public final long duration;
    public final long date;
    public final long fileSize;
    public final int channelCount;
    public final int sampleRate;
    public final int bitRate;
    public final boolean encrypted;
    /**
     * The only mutable field. The field constructor starts it at true, and it is carried through
     * the parcel.
     */
    public boolean selected;

    /**
     * timestamp is stored as date and isEncrypted as encrypted. The argument order differs from
     * the field order, with path coming after timestamp.
     */
    public RecordInfo(String name, String format, long duration, long timestamp, String path, long fileSize, int channelCount, int sampleRate, int bitRate, boolean isEncrypted) {
        this.name = name;
        this.format = format;
        this.duration = duration;
        this.date = timestamp;
        this.path = path;
        this.fileSize = fileSize;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.bitRate = bitRate;
        this.selected = true;
        this.encrypted = isEncrypted;
    }

    public RecordInfo(Parcel in) {
        // Array lengths must match what writeToParcel wrote: 3 strings, 3 longs, 3 ints and 2
        // booleans. Parcel's array readers throw when the written length differs, and the index
        // order must match too, or values land in the wrong fields.
        String[] stringData = new String[3];
        in.readStringArray(stringData);
        name = stringData[0];
        format = stringData[1];
        path = stringData[2];

        long[] longData = new long[3];
        in.readLongArray(longData);
        duration = longData[0];
        date = longData[1];
        fileSize = longData[2];

        int[] intData = new int[3];
        in.readIntArray(intData);
        channelCount = intData[0];
        sampleRate = intData[1];
        bitRate = intData[2];

        boolean[] boolData = new boolean[2];
        in.readBooleanArray(boolData);
        selected = boolData[0];
        encrypted = boolData[1];

    }

    /**
     * Lets the platform rebuild instances from a Parcel. newArray only allocates an empty array.
     */
    public static final Creator<RecordInfo> CREATOR = new Creator<RecordInfo>() {
        public RecordInfo createFromParcel(Parcel in) {
            return new RecordInfo(in);
        }

        public RecordInfo[] newArray(int size) {
            return new RecordInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getFormat() {
        return format;
    }

    public long getDuration() {
        return duration;
    }

    public long getDate() {
        return date;
    }

    public String getPath() {
        return path;
    }

    public int getBitRate() {
        return bitRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public long getFileSize() {
        return fileSize;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dst, int flags) {
        // The order within each array is the contract with the Parcel constructor. For example,
        // the longs go out as duration, date, fileSize and are read back from indices 0, 1 and 2.
        dst.writeStringArray(new String[]{name, format, path});
        dst.writeLongArray(new long[]{duration, date, fileSize});
        dst.writeIntArray(new int[]{channelCount, sampleRate, bitRate});
        dst.writeBooleanArray(new boolean[]{selected, encrypted});
    }
}
